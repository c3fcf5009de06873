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

    private LabelButton closeButton;
    private LabelButton confirmButton;
    private LabelButton buy100Button;
    private LabelButton buyExtraButton;
    private boolean soundPlayed = false;

    private Slot progress;

    public ShopPopup(boolean canAddMove, Slot levelProgress) {
        progress = levelProgress;

        setRegion(UiRegions.widePanel);
        scaleToWidth(0.75f);
        setCenterPosition(0.5f, 0.5f);

        addAlignedLabel(FontAssets.outlinedFont, GameStrings.defeatText[GameStrings.language].toUpperCase(), 0.5f, 0.076f, 0xE1D7BFFF);

        if (canAddMove) {
            new StatBadge(this, 0.5f).setCenterPosition(0.5f, 1.25f);

            addSprite(UiRegions.resultBanner, 0.45f, 0.5f, 0.22f).addLabel(FontAssets.mediumFont, GameStrings.moreTurnsText[GameStrings.language].toUpperCase(), 0.5f, 0.5f);

            closeButton = addIcon(UiRegions.levelsIcon, 0.2f, 0.35f, 0.8f);
            confirmButton = addIcon(UiRegions.restartIcon, 0.2f, 0.65f, 0.8f);

            buy100Button = addIcon(UiRegions.badgeC, 0.25f, 0.5f, 0.45f);
            buy100Button.setLabel(FontAssets.hugeFont, "+6");

            SceneActor cost = buy100Button.addBackSprite(UiRegions.resultStar, 0.75f, 0.5f, 1.15f);

            cost.addLabel(FontAssets.mediumFont, "100", 0.35f, 0.5f);
            cost.addSprite(UiRegions.shopItemC, 0.3f, 0.7f, 0.5f);
            buy100Button.setCenterX(0.675f);

            buyExtraButton = addIcon(UiRegions.badgeC, 0.25f, 0.325f, 0.45f);
            buyExtraButton.setLabel(FontAssets.hugeFont, "+4");

            SceneActor star = buyExtraButton.addBackSprite(UiRegions.resultStar, 0.75f, 0.5f, 1.15f);
            star.addLabel(FontAssets.mediumFont, GameStrings.videoText[GameStrings.language], 0.5f, 0.5f);

        } else {
            addSprite(UiRegions.resultBanner, 0.65f, 0.5f, 0.35f).addLabel(FontAssets.hugeFont, GameStrings.tryAgainText[GameStrings.language].toUpperCase(), 0.5f, 0.5f);

            closeButton = addIcon(UiRegions.levelsIcon, 0.25f, 0.35f, 0.7f);
            confirmButton = addIcon(UiRegions.restartIcon, 0.25f, 0.65f, 0.7f);
        }

    }

    @Override
    protected void onFinished() {

        if (GameState.getInstance().movesRewarded) {
            GameState.getInstance().movesRewarded = false;
            progress.addRemaining(4);
            close();
            return;
        }

        if (!soundPlayed) {
            AudioManager.playSound(AudioManager.levelFailedSound);
            soundPlayed = true;
        }

        if (closeButton.isTouched()) {
            SceneTransition.getInstance().changeScene(2);
        }

        if (confirmButton.isTouched()) {
            GameState.getInstance().startLevel(GameState.getInstance().mode, GameState.getInstance().level);
        }

        if (buyExtraButton != null) {
            if (buyExtraButton.isTouched()) {
                if (AdManager.canShowAd()) {
                    AdManager.setPendingAction(1);
                } else {
                    EffectManager.getInstance().addActor(new MessageDialog(GameStrings.rewardVideoNotReadyMessage[GameStrings.language]));
                }
            }
        }

        if (buy100Button != null) {
            if (buy100Button.isTouched()) {
                if (GameProgress.getInstance().getGold() >= 100) {
                    GameProgress.getInstance().spendGold(100);
                    AudioManager.playSound(AudioManager.buySound);

                    progress.addRemaining(6);
                    close();
                } else {
                    EffectManager.getInstance().addActor(new MessageDialog(GameStrings.notEnoughCoinsText[GameStrings.language]));
                }
            }
        }
    }
}
