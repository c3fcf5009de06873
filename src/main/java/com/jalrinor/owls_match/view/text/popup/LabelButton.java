/*
 * A touchable sprite with an optional centered text label that dims to 0.6 alpha while held and
 * fades back to 1 afterwards. isTouched both reports a press and plays the click sound once per
 * press through the pressed flag, which checkPress clears when the touch ends, so subclasses
 * calling isTouched after super.update hear no second click.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LabelButton extends SceneActor {
    private TextLabel label = null;
    private boolean disabled = false;
    /**
     * True from the first isTouched of a press until an update sees no touch.
     */
    private boolean pressed = false;

    public LabelButton() {
        super();
    }

    public LabelButton(TextureRegion region) {
        super();
        setRegion(region);
    }

    private void animateGrow() {
        if (getAlpha() < 1f) {
            // Adds 0.025 per scaled update, so from the pressed 0.6 it takes 16 updates at
            // deltaScale 1 to return to 1.
            setAlpha(getAlpha() + Globals.deltaScale * 0.025f);

            if (getAlpha() > 1) {
                setAlpha(1);
            }
        }
    }

    private void checkPress() {
        if (isTouched()) {
            setAlpha(0.6f);
        }
        else if (pressed) {
            pressed = false;
        }
    }

    @Override
    public void update() {
        super.update();

        if (disabled) {
            // Disabled buttons skip press checks and the fade-up, so an alpha set while disabling
            // stays as is.
            return;
        }

        checkPress();
        animateGrow();
    }

    public TextLabel getLabel() {
        return label;
    }

    public boolean isTouched() {
        if (disabled || !isPressedInside()) {
            return false;
        }

        // Play the click sound only once per press.
        if (!pressed) {
            AudioManager.playSound(AudioManager.clickSound);
            pressed = true;
        }

        return true;
    }

    public void setDisabled(boolean v) {
        this.disabled = v;
    }

    public void setDisabled(boolean disabled, boolean gray) {
        setDisabled(disabled);

        if (disabled) {
            setAlpha(0.6f);
        }
    }

    public void setLabel(BitmapFont font, String text) {
        setLabelAt(font, text, 0.5f, 0.5f);
    }

    public void setLabelAt(BitmapFont font, String text, float centerX, float centerY) {
        // Default tint 0xe1d7bfff matches TextLabel's own default color.
        setLabelColored(font, text, centerX, centerY, 0xe1d7bfff);
    }

    public void setLabelColored(BitmapFont font, String text, float centerX, float centerY, int rgba) {
        // The label is created once and reused, so repeated calls change font, text and color
        // without adding children.
        if (label == null) {
            label = new TextLabel(font, text);
            label.setColor(rgba);
            addChild(label);
        }
        else {
            label.setFont(font);
            label.setText(text);
            label.setColor(rgba);
        }

        label.setCenterPosition(centerX, centerY);
    }

    public void setLabelReversed(String text, BitmapFont font, float centerX, float centerY) {
        // Same as setLabelAt, with text and font in reversed argument order.
        setLabelAt(font, text, centerX, centerY);
    }
}
