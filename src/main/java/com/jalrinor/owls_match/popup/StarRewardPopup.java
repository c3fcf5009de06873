/*
 * Pre-level briefing showing the one-based level number, the task, a play button and, past level
 * index 6, a video button offering extra turns. The task is either a goal progress bar or a target
 * score. In onFinished, play closes the popup and the video button queues pending action 3 on
 * AdManager. Once GameState.movesRewarded turns true, six turns go to the slot found with id 1,
 * the bonus sound plays, and the popup closes.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.goal.GoalTracker;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.ui.board.item.view.ScoreBar;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

public class StarRewardPopup extends Popup {

    /**
     * Level slots, searched in onFinished with findSlot(1) to add the rewarded turns.
     */
    private SlotList slots;
    private LabelButton videoButton;

    public StarRewardPopup(int levelIndex, GoalTracker goals, int targetScore, SlotList slots) {
        super(0.8f);
        this.slots = slots;

        // Index 0 reads as level 1.
        String title = GameStrings.levelText[GameStrings.language].replace("%", "" + (levelIndex + 1));
        addColoredLabel(FontAssets.outlinedFont, title, 0.5f, 0.076f, 0xE1D7BFFF);

        addTask(goals, targetScore);
        addButtons();
    }

    private void addButtons() {
        content = addLabeledIcon(UiRegions.button, GameStrings.playText[GameStrings.language].toUpperCase() + "!", FontAssets.hugeFont, 0.33f, 0.5f, 0.83f);

        // Reads the level from GameState, not from the levelIndex argument. Without a video
        // button, play moves to y 0.78.
        if (GameState.getInstance().level > 6) {
            videoButton = addIcon(UiRegions.button, 0.4f, 0.5f, 0.65f);
            // The "6" here must match addRemaining(6) in onFinished.
            videoButton.setLabelAt(FontAssets.mediumFont, GameStrings.turnsBonusText[GameStrings.language].replace("%", "6"), 0.4f, 0.5f);
            videoButton.addSprite(UiRegions.starIcon, 0.2f, 0.8f, 0.5f);
        } else {
            content.setCenterY(0.78f);
        }
    }

    private void addTask(GoalTracker goals, int targetScore) {

        addLabel(FontAssets.outlinedFont, GameStrings.taskText[GameStrings.language], 0.5f, 0.24f).setColor(0xE1D7BFFF);

        SceneActor badge = addSprite(UiRegions.resultBanner, 0.8f, 0.5f, 0.44f);
        // A non-zero completed-goal count shows a progress bar over the banner; zero shows the
        // target score as text.
        if (goals.countCompleted() != 0) {
            ScoreBar bar = new ScoreBar(goals, badge, 0.9f, 0.6f, FontAssets.mediumFont);
            bar.setCenterPosition(0.5f, 0.46f);
        } else {
            badge.addLabel(FontAssets.hugeFont, "" + targetScore, 0.5f, 0.46f);
        }
    }

    @Override
    protected void onFinished() {

        if (content.isTouched()) {
            close();
        }

        // Null-checked because the button exists only past level 6.
        if (videoButton != null && videoButton.isTouched()) {
            if (AdManager.canShowAd()) {
                AdManager.setPendingAction(3);
            } else {
                EffectManager.getInstance().addActor(new MessageDialog(GameStrings.rewardVideoNotReadyMessage[GameStrings.language]));
            }
        }

        if (GameState.getInstance().movesRewarded) {
            slots.findSlot(1).addRemaining(6);
            // Cleared after use so the reward is applied once.
            GameState.getInstance().movesRewarded = false;
            AudioManager.playSound(AudioManager.bonusTimeSound);
            close();
        }
    }
}
