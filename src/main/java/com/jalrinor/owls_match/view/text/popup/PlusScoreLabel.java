/*
 * A +100 button with a coin and caption, added to the given parent, that sets pending ad action 0
 * when pressed and then hides itself. It starts hidden when AdManager reports no ad can be shown.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.scene.SceneActor;

public class PlusScoreLabel extends LabelButton {

    public PlusScoreLabel(SceneActor parent, float scale) {
        setRegion(UiRegions.button);

        parent.addChild(this);

        scaleToWidth(scale);
        setLabelReversed("+100", FontAssets.mediumFont, 0.35f, 0.45f);

        addCoin();
        addLabel(FontAssets.largeFont, GameStrings.videoText[GameStrings.language], 0.5f, -0.25f);

        if (!AdManager.canShowAd()) {
            hide();
        }
    }

    private void hide() {
        setAlpha(0);
        // Disabling makes isTouched return false, so a hidden button ignores touches.
        setDisabled(true);
    }

    private void addCoin() {
        SceneActor coin = new SceneActor(UiRegions.coin);
        addChild(coin);

        coin.scaleToHeight(0.7f);
        coin.setCenterY(0.5f);

        // Places the coin past the label's right edge plus a gap of 5% of the button width; it
        // reads getLabel(), so setLabelReversed must run first.
        coin.setLocalX(getLabel().getLocalX() + getWidth() * 0.05f + getLabel().getWidth());
    }

    @Override
    public void update() {
        super.update();

        if (isTouched()) {
            AdManager.setPendingAction(0);
            hide();
        }
    }
}
