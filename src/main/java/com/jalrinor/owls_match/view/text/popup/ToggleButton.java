/*
 * A label button that toggles between full opacity and a dimmed 0.55 alpha on each press inside
 * it, playing a click sound; setOn sets either state directly.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.text.AudioManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ToggleButton extends LabelButton {
    public ToggleButton(TextureRegion region) {
        super();

        setRegion(region);
        setDisabled(true);
    }

    private void toggleScale() {
        // The exact float match relies on 0.55f being the same constant written here and in setOn,
        // and any other alpha is treated as on and gets dimmed.
        if (getEffectiveAlpha() == 0.55f) {
            setAlpha(1f);
        }
        else {
            setAlpha(0.55f);
        }
    }

    @Override
    public boolean isTouched() {
        if (isPressedInside()) {
            AudioManager.playSound(AudioManager.clickSound);
            toggleScale();

            return true;
        }
        return false;
    }

    public void setOn(boolean value) {
        float alpha = 0.55f;
        if (value) {
            alpha = 1f;
        }

        setAlpha(alpha);
    }
}
