/*
 * Builds an enlarged owl sprite with two registered frames, 1 blue and 2 green, then shows
 * whichever frame the caller passes in.
 */
package com.jalrinor.owls_match.sprite.variant;

import com.jalrinor.owls_match.textures.GridRegions;
import com.jalrinor.owls_match.sprite.FramedSprite;

public class Chick extends FramedSprite {

    public Chick(int frame) {
        setMode(2);
        disableBreathing();
        setScale(1.2f);

        configure(false, false, false, true, true, false, false, 0);

        putFrame(1, GridRegions.gridOwlBlue);
        putFrame(2, GridRegions.gridOwlGreen);

        setFrame(frame);
    }
}
