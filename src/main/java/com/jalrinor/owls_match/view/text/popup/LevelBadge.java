/*
 * A coin-icon badge attached to the given parent, with a smaller coin child on its right and the
 * level number in outlined font placed left of that circle.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.view.text.TextLabel;

public class LevelBadge extends LabelButton {
    private TextLabel levelLabel;
    private SceneActor circle;
    private int level;

    public LevelBadge(SceneActor parent, float scale, int level) {
        super();
        this.level = level;

        parent.addChild(this);

        setRegion(UiRegions.coinIcon);
        scaleToWidth(scale);

        addCircle();
        addLevelNumber();
    }

    private void addCircle() {
        circle = new SceneActor(UiRegions.coin);
        addChild(circle);

        circle.scaleToHeight(0.5f);
        circle.setCenterPosition(0.7f, 0.5f);
    }

    private void addLevelNumber() {
        levelLabel = addLabel(FontAssets.outlinedFont, level + "", 0.5f, 0.47f);
        // Puts the number's right edge a quarter circle-width before the circle: circle x 60,
        // width 40, label width 20 gives 60-20-10 = 30; addCircle must run first.
        levelLabel.setLocalX(circle.getLocalX() - levelLabel.getWidth() - circle.getWidth() * 0.25f);
    }
}
