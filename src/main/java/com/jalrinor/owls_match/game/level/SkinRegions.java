/*
 * Maps skin offsets 0 to 4 onto GridRegions.gridFrames in a fixed shuffled order; for example,
 * offset 0 gives frame 1 and offset 2 gives frame 4.
 */
package com.jalrinor.owls_match.game.level;

import com.jalrinor.owls_match.textures.GridRegions;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SkinRegions {

    public static TextureRegion getRegion(int offset) {
        switch (offset) {
            case 0:
                return GridRegions.gridFrames[1];
            case 1:
                return GridRegions.gridFrames[0];
            case 2:
                return GridRegions.gridFrames[4];
            case 3:
                return GridRegions.gridFrames[2];
            case 4:
                return GridRegions.gridFrames[3];

        }
        // Any other offset, including a negative one, returns null.
        return null;
    }

}
