/*
 * Builds a mode 3 piece from the large grid panel, fitted to one cell. It is counted and
 * repeatable but not interactive or draggable, sits at depth 3, is marked scored and uses a wave
 * shader effect.
 */
package com.jalrinor.owls_match.sprite.variant;

import com.jalrinor.owls_match.textures.GridRegions;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.scene.effects.WaveShaderEffect;
import com.jalrinor.owls_match.sprite.FramedSprite;

public class FloatingBubble extends FramedSprite {

    public FloatingBubble() {
        setMode(3);
        setRegion(GridRegions.gridPanelLarge);

        fitWithinSquare(GameState.getInstance().cellSize);
        configure(false, false, true, true, false, false, false, 3);

        scored = true;

        setEffect(new WaveShaderEffect(0.025f));
    }
}
