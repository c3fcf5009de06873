/*
 * A button showing a booster's icon with a count badge that follows the player's stored quantity
 * of that booster. Each update swings the icon while active and polls GameProgress, changing the
 * badge text and re-centering it only when the count differs from the last one seen. No count
 * shows until initLabel has been called.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.core.item.ItemHelper;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class CounterLabel extends LabelButton {
    private int booster = 0;
    private TextLabel countLabel;
    private float labelX, labelY;
    private float speed = 1.0f;
    private boolean active = false;
    /**
     * Starts at -1 so the first polled count, being non-negative, counts as a change.
     */
    private int lastCount = -1;

    public CounterLabel(float width, int booster) {
        super();

        setup(width, booster);
    }

    private void setup(float width, int booster) {
        this.booster = booster;

        setRegion(ItemHelper.getIcon(booster));

        // Square: both sides are width multiples of getWidthUnit().
        setSize(getWidthUnit() * width, width * getWidthUnit());
    }

    // Swings the icon between -20 and 20 degrees while active.
    private void updateBounce() {
        if (active) {
            // Turns one degree per update, unscaled by deltaScale; the sign flips only after
            // passing 20 either way, so at rotation 20 it reaches 21 and then heads back.
            addRotation(speed);

            if (getRotation() > 20 && speed > 0) {
                speed = -speed;
            }

            if (getRotation() < -20 && speed < 0) {
                speed = -speed;
            }
        }
        else {
            setRotation(0);
        }
    }

    @Override
    public void update() {
        super.update();

        updateBounce();

        if (countLabel != null) {
            int count = GameProgress.getInstance().getItem(booster);
            if (count != lastCount) {
                lastCount = count;

                countLabel.setText("" + count);
                // Re-centers because the new text may change the label's width.
                countLabel.setCenterPosition(labelX, labelY);
            }
        }
    }

    public void initLabel(BitmapFont font, float centerX, float centerY) {
        addBackSprite(UiRegions.shopItemB, 0.45f, centerX, centerY);

        countLabel = new TextLabel(font, "0");
        addChild(countLabel);

        countLabel.setCenterPosition(centerX, centerY);

        labelX = centerX;
        labelY = centerY;
    }

    public int getBooster() { return booster; }

    public void setActive(boolean active) { this.active = active; }
}
