/*
 * A text label in the outlined font that drifts along y at a speed set from screen height, slows
 * down each update, then fades out and kills itself once its alpha reads 0.
 */
package com.jalrinor.owls_match.view.text;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.text.FontAssets;

public class DriftingLabel extends TextLabel {
    private float drift = 0.0f;

    public DriftingLabel(String text, float x, float y) {
        super(text, FontAssets.outlinedFont);
        setLocalPosition(x, y);
        drift = Globals.screenHeight * -0.006f;
    }

    @Override
    public void update() {
        super.update();
        translate(0, drift * Globals.deltaScale);

        // Slow the drift down, then fade out and remove the label once it stopped.
        drift *= 0.92f;
        // Snaps the speed to zero below 0.1; at screen height 800 the start speed -4.8 gets there
        // after about 47 updates, since the 0.92 decay ignores deltaScale.
        if (Math.abs(drift) <= 0.1f) {
            drift = 0;
        }
        if (drift == 0) {
            setAlpha(getAlpha() - 0.025f * Globals.deltaScale);
        }
        if (getAlpha() == 0) {
            kill();
        }
    }
}
