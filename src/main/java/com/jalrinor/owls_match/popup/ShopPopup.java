/*
 * Out-of-moves dialog with a defeat title. When canAddMove is true, it offers six more moves for
 * 100 gold, four more through a reward video, and map and retry icons; otherwise it shows a
 * try-again banner with only map and retry. The video path is asynchronous. Touching the video
 * button sets pending action 1 on AdManager. On a later frame, GameState.movesRewarded turns true,
 * and the popup adds four moves to the shared Slot and closes.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.slot.Slot;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.ui.stat.StatBadge;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

public class ShopPopup extends Popup {

    /**
     * videoButton and buyMovesButton stay null when canAddMove is false, which is why onFinished
     * null-checks them.
     */
    private LabelButton mapButton;
    private LabelButton retryButton;
    private LabelButton buyMovesButton;
    private LabelButton videoButton;
    private boolean soundPlayed = false;

    /**
     * Slot of the running level whose remaining count is raised by purchases or rewards; it is
     * held by reference from the caller.
     */
    private Slot moves;

    public ShopPopup(boolean canAddMove, Slot levelMoves) {
        moves = levelMoves;

        // Uses the no-argument Popup constructor, so region, size and position are set here,
        // centred at y 0.5 rather than 0.475.
        setRegion(UiRegions.widePanel);
        scaleToWidth(0.75f);
        setCenterPosition(0.5f, 0.5f);

        addColoredLabel(FontAssets.outlinedFont, GameStrings.defeatText[GameStrings.language].toUpperCase(), 0.5f, 0.076f, 0xE1D7BFFF);

        if (canAddMove) {
            // The badge is attached to this popup and centred at y 1.25.
            new StatBadge(this, 0.5f).setCenterPosition(0.5f, 1.25f);

            addSprite(UiRegions.resultBanner, 0.45f, 0.5f, 0.22f).addLabel(FontAssets.mediumFont, GameStrings.moreTurnsText[GameStrings.language].toUpperCase(), 0.5f, 0.5f);

            mapButton = addIcon(UiRegions.levelsIcon, 0.2f, 0.35f, 0.8f);
            retryButton = addIcon(UiRegions.restartIcon, 0.2f, 0.65f, 0.8f);

            buyMovesButton = addIcon(UiRegions.badgeC, 0.25f, 0.5f, 0.45f);
            // This "+6" must match the addRemaining(6) in onFinished.
            buyMovesButton.setLabel(FontAssets.hugeFont, "+6");

            SceneActor cost = buyMovesButton.addBackSprite(UiRegions.resultStar, 0.75f, 0.5f, 1.15f);

            // The "100" shown must match the 100-gold check and spend in onFinished.
            cost.addLabel(FontAssets.mediumFont, "100", 0.35f, 0.5f);
            cost.addSprite(UiRegions.coin, 0.3f, 0.7f, 0.5f);
            // Built at x 0.5 and then moved to 0.675, so it sits beside the video button at 0.325.
            buyMovesButton.setCenterX(0.675f);

            videoButton = addIcon(UiRegions.badgeC, 0.25f, 0.325f, 0.45f);
            // This "+4" must match the addRemaining(4) in the reward branch.
            videoButton.setLabel(FontAssets.hugeFont, "+4");

            SceneActor star = videoButton.addBackSprite(UiRegions.resultStar, 0.75f, 0.5f, 1.15f);
            star.addLabel(FontAssets.mediumFont, GameStrings.videoText[GameStrings.language], 0.5f, 0.5f);

        } else {
            addSprite(UiRegions.resultBanner, 0.65f, 0.5f, 0.35f).addLabel(FontAssets.hugeFont, GameStrings.tryAgainText[GameStrings.language].toUpperCase(), 0.5f, 0.5f);

            mapButton = addIcon(UiRegions.levelsIcon, 0.25f, 0.35f, 0.7f);
            retryButton = addIcon(UiRegions.restartIcon, 0.25f, 0.65f, 0.7f);
        }

    }

    @Override
    protected void onFinished() {

        // Checked before anything else, including the failure sound. The flag is cleared so the
        // four moves are added once, and the method returns so no button is handled this frame.
        if (GameState.getInstance().movesRewarded) {
            GameState.getInstance().movesRewarded = false;
            moves.addRemaining(4);
            close();
            return;
        }

        // The flag keeps the failure sound to the first shown frame.
        if (!soundPlayed) {
            AudioManager.playSound(AudioManager.levelFailedSound);
            soundPlayed = true;
        }

        if (mapButton.isTouched()) {
            SceneTransition.getInstance().changeScene(2);
        }

        // Retry restarts the current mode and level through GameState without calling close()
        // here.
        if (retryButton.isTouched()) {
            GameState.getInstance().startLevel(GameState.getInstance().mode, GameState.getInstance().level);
        }

        if (videoButton != null) {
            if (videoButton.isTouched()) {
                if (AdManager.canShowAd()) {
                    // Only queues pending action 1; the moves come later through
                    // GameState.movesRewarded.
                    AdManager.setPendingAction(1);
                } else {
                    EffectManager.getInstance().addActor(new MessageDialog(GameStrings.rewardVideoNotReadyMessage[GameStrings.language]));
                }
            }
        }

        if (buyMovesButton != null) {
            if (buyMovesButton.isTouched()) {
                // With 120 gold, this leaves 20 and adds 6 moves; with 99, it shows the
                // not-enough-coins message.
                if (GameProgress.getInstance().getGold() >= 100) {
                    GameProgress.getInstance().spendGold(100);
                    AudioManager.playSound(AudioManager.buySound);

                    moves.addRemaining(6);
                    close();
                } else {
                    EffectManager.getInstance().addActor(new MessageDialog(GameStrings.notEnoughCoinsText[GameStrings.language]));
                }
            }
        }
    }
}
