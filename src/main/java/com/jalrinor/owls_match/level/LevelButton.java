/*
 * Shows a booster item as an icon with a price badge above it and a "you have" count below, and
 * lets the player buy one unit with gold. The constructor attaches the actor to its parent, sizes
 * it from the booster icon, then builds the badge and the count label. Each update refreshes the
 * count from the shared GameProgress store. When the badge is touched, it either spends gold and
 * adds one item or shows a not-enough-coins dialog.
 */
package com.jalrinor.owls_match.level;

import com.jalrinor.owls_match.core.item.ItemHelper;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.LevelBadge;
import com.jalrinor.owls_match.popup.MessageDialog;

public class LevelButton extends SceneActor {

    private LevelBadge buyButton;
    private TextLabel countLabel;
    /**
     * Booster id, used to look up the icon and cost and to read or add this item's count in
     * GameProgress.
     */
    private int booster = 0;

    public LevelButton(SceneActor parent, float width, int booster) {
        this.booster = booster;

        parent.addChild(this);
        setRegion(ItemHelper.getIcon(booster));
        scaleToWidth(width);

        createBuyButton();
        createCountLabel();
    }

    private void createBuyButton() {
        buyButton = new LevelBadge(this, 0.9f, ItemHelper.getCost(booster));
        buyButton.setCenterPosition(0.5f, 1.34f);
    }

    private void createCountLabel()  {
        SceneActor back = addBackSprite(UiRegions.resultStar, 0.75f, 0.5f, -0.1f);

        countLabel = new TextLabel(FontAssets.mediumFont, "");
        back.addChild(countLabel);
        updateLabel();
    }

    private void updateLabel() {
        // The label is rebuilt every frame, so it follows count changes made here or anywhere else
        // without any callback.
        countLabel.setText(GameStrings.youHavePrefix[GameStrings.language] + GameProgress.getInstance().getItem(booster));
        countLabel.setCenterPosition(0.5f, 0.4f);
    }

    @Override
    public void update() {
        super.update();
        updateLabel();

        if (buyButton.isTouched()) {
            // The cost is read again at purchase time rather than cached from construction.
            int cost = ItemHelper.getCost(booster);
            // The check uses >=, so an exact balance is enough: with 50 gold and a cost of 50, the
            // purchase goes through and leaves 0.
            if (GameProgress.getInstance().getGold() >= cost) {
                GameProgress.getInstance().spendGold(cost);
                GameProgress.getInstance().addItem(booster, 1);
                AudioManager.playSound(AudioManager.buySound);
            } else {
                EffectManager.getInstance().addActor(new MessageDialog(GameStrings.notEnoughCoinsText[GameStrings.language], 0.75f, FontAssets.outlinedFont));
            }
        }
    }
}
