/*
 * Maps a booster index to its icon and gold price; any index other than 0 or 1 gets the colour
 * bonus icon.
 */
package com.jalrinor.owls_match.core.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalrinor.owls_match.textures.UiRegions;

//Boosters: 0 hammer, 1 swap, 2 colour bonus
public class ItemHelper {
    private static final int[] costs = {100, 150, 200};

    public static TextureRegion getIcon(int i) {
        switch (i) {
            case 0: return UiRegions.hammerIcon;
            case 1: return UiRegions.swapIcon;
            default: return UiRegions.colorBonusIcon;
        }
    }

    public static int getCost(int i) {
        // Only 0 to 2 are valid here; any other index throws ArrayIndexOutOfBoundsException.
        return costs[i];
    }
}
