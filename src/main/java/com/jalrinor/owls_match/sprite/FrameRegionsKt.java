/*
 * Maps an integer code to a texture region through one static switch, picking a fixed GridRegions
 * entry for each code from 2 to 8.
 */
package com.jalrinor.owls_match.sprite;

import com.jalrinor.owls_match.textures.GridRegions;
import com.jalrinor.owls_match.textures.UiRegions;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FrameRegionsKt {

    public static TextureRegion regionFor(int code) {
        switch (code) {
            case 2: return GridRegions.gridOwlGreen;
            case 3: return GridRegions.gridPanelLarge;
            case 4: return GridRegions.gridPanelSmall;
            case 5: return GridRegions.gridIconCheck;
            case 6: return GridRegions.gridTileHint;
            case 7: return GridRegions.gridTileGreen;
            case 8: return GridRegions.gridTileLeft;
            // Any other code, such as 0, 1, 9 or a negative, falls back to the menu panel region.
            default: return UiRegions.menuPanel;
        }
    }
}
