/*
 * Builds a mode 4 piece from the small grid panel, fitted to one cell. It is enabled, draggable,
 * interactive and swappable but not counted, and marked toggled so it reaches its target before
 * fading.
 */
package com.jalrinor.owls_match.sprite.variant;

import com.jalrinor.owls_match.textures.GridRegions;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.sprite.FramedSprite;

public class Sparrow extends FramedSprite {

    public Sparrow() {
        setMode(4);

        setRegion(GridRegions.gridPanelSmall);

        fitWithinSquare(GameState.getInstance().cellSize);
        configure(true, true, false, false, true, false, true, 1);

        markToggled();
    }
}
