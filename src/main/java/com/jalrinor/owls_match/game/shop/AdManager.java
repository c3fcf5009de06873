/*
 * Coordinates rewarded ads with the activity. setActivity must be called before canShowAd or
 * setPendingAction, which dereference it. setPendingAction stores a reward code and asks the
 * activity to show a rewarded ad. runPendingAction later stamps the show time and applies the
 * reward for that code. canShowAd blocks another ad for 10 seconds after that stamp.
 */
package com.jalrinor.owls_match.game.shop;

import com.jalrinor.owls_match.MainActivity;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.popup.ScoreDialog;

import java.util.Calendar;

public class AdManager {

    private static long lastShowTime = 0;
    private static MainActivity activity;
    public static int pendingAction = 0;

    public static boolean canShowAd() {
        try {
            long now = Calendar.getInstance().getTimeInMillis();
            // lastShowTime starts at 0, so the first check passes the time gate.
            long elapsed = now - lastShowTime;
            if (elapsed <= 10000) { return false; }
        } catch (Exception e) {
            return false;
        }
        if (activity.isRewardReady()) { return true;}
        return false;
    }

    public static void setActivity(MainActivity a) { activity = a; }

    public static int getAdType() { return 0; }

    public static void setPendingAction(int a) {
        pendingAction = a;
        activity.postShowRewarded();
    }

    public static void runPendingAction() {
        try {
            // Stamped before the reward is applied, so the 10-second cooldown starts from this
            // call.
            lastShowTime = Calendar.getInstance().getTimeInMillis();
        } catch (Exception e) { e.printStackTrace(); }
        // Code 0 gives 100 gold and shows a ScoreDialog. Codes 1 and 3 set movesRewarded, and code
        // 2 sets bonusUnlocked. Any other code changes nothing. pendingAction is left as it was.
        switch (pendingAction) {
            case 0:
                GameProgress.getInstance().giveGold(100);
                EffectManager.getInstance().addEffect(new ScoreDialog(100));
                break;
            case 1:
            case 3:
                GameState.getInstance().movesRewarded = true;
                break;
            case 2:
                GameState.getInstance().bonusUnlocked = true;
                break;
        }
    }

    public static float interstitialCooldown = 1200;

}
