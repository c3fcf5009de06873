/*
 * Builds a five-frame icon sprite: frames 1 to 5 hold the check, cross, star, heart and moon
 * icons, and the constructor argument chooses which one is shown.
 */
package com.jalrinor.owls_match.sprite.variant;

import com.jalrinor.owls_match.textures.GridRegions;
import com.jalrinor.owls_match.sprite.FramedSprite;

public class OwlWalker extends FramedSprite {

    public OwlWalker(int frame) {
        setMode(5);

        configure(true, false, false, true, true, false, false, 1);

        putFrame(1, GridRegions.gridIconCheck);
        putFrame(2, GridRegions.gridIconCross);
        putFrame(3, GridRegions.gridIconStar);
        putFrame(4, GridRegions.gridIconHeart);
        putFrame(5, GridRegions.gridIconMoon);

        setFrame(frame);
        setScale(0.9f);
    }
}
