/*
 * A shimmering bar sized to one grid line. With direction true it uses the top-panel region and
 * spans all columns by one cell; with direction false it uses the side-panel region and is one
 * cell wide by all rows tall.
 */
package com.jalrinor.owls_match.actors.effects;

import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.scene.effects.ShimmerShaderEffect;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.textures.UiRegions;

public class Projectile extends SceneActor
{

    public Projectile(boolean direction)
    {

        setRegion( direction ? UiRegions.panelTop : UiRegions.panelSide);
        setEffect( new ShimmerShaderEffect( direction) );
        setSize( GameState.getInstance().cellSize * (direction ? GameState.getInstance().columns : 1.0f),GameState.getInstance().cellSize * (!direction ? GameState.getInstance().rows : 1.0f) );
    }
}
