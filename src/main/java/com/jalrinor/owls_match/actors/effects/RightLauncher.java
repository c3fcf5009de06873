/*
 * The vertical counterpart of the row strip: a column one cell wide that spans every grid row at
 * column x. It holds five vertical Projectile children, all horizontally centred at 0.7, and kills
 * itself after 25 frame units of deltaScale.
 */
package com.jalrinor.owls_match.actors.effects;

import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.game.level.GameState;

public class RightLauncher extends SceneActor
{
    private float lifetime = 25;

    public RightLauncher(int x)
    {
        setSize( GameState.getInstance().cellSize,GameState.getInstance().cellSize * GameState.getInstance().rows );
        // The column offset is x times cellSize from the grid origin, so x = 3 sits at gridOffsetX
        // + 3 * cellSize.
        setLocalPosition( GameState.getInstance().gridOffsetX + (GameState.getInstance().cellSize * x),GameState.getInstance().gridOffsetY );
        for(int i = 0;i < 5;i++)
        {
            SceneActor a = new Projectile( false );
            addChild( a );
            a.setCenterX( 0.7f );
        }
    }

    @Override
    public void update()
    {
        super.update();


        lifetime -= Globals.deltaScale;
        if(lifetime <= 0)
        {
            kill();
        }
    }
}
