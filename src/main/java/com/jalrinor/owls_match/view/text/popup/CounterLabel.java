package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.core.item.ItemHelper;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class CounterLabel extends LabelButton {
    private int value = 0;
    private TextLabel label2;
    private float labelX, labelY;
    private float speed = 1.0f;
    private boolean active = false;
    private int lastValue = -1;

    public CounterLabel(float width, int value) {
        super();

        setup(width, value);
    }

    private void setup(float width, int value) {
        this.value = value;

        setRegion(ItemHelper.getIcon(value));

        setSize(getWidthUnit() * width, width * getWidthUnit());
    }

    // Swings the icon between -20 and 20 degrees while active.
    private void updateBounce() {
        if (active) {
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

        if (label2 != null) {
            int newVal = GameProgress.getInstance().getItem(value);
            if (newVal != lastValue) {
                lastValue = newVal;

                label2.setText("" + newVal);
                label2.setCenterPosition(labelX, labelY);
            }
        }
    }

    public void initLabel(BitmapFont font, float centerX, float centerY) {
        addBackSprite(UiRegions.shopItemB, 0.45f, centerX, centerY);

        label2 = new TextLabel(font, "0");
        addChild(label2);

        label2.setCenterPosition(centerX, centerY);

        labelX = centerX;
        labelY = centerY;
    }

    public int getValue() { return value; }

    public void setActive(boolean active) { this.active = active; }
}
