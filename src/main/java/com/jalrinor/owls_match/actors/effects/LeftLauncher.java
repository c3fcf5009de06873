/*
 * A horizontal strip one cell tall that spans every grid column on the given row. It holds five
 * horizontal Projectile children, all vertically centred at 0.78, and removes itself after 25
 * frame units of deltaScale.
 */
package com.jalrinor.owls_match.actors.effects;

import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.game.level.GameState;

public class LeftLauncher extends SceneActor
{
    private float lifetime = 25;

    public LeftLauncher(int level)
    {
        setSize( GameState.getInstance().cellSize * GameState.getInstance().columns,GameState.getInstance().cellSize );
        // The row offset is level times cellSize from the grid origin, so level 2 sits at
        // gridOffsetY + 2 * cellSize.
        setLocalPosition( GameState.getInstance().gridOffsetX,GameState.getInstance().gridOffsetY + (GameState.getInstance().cellSize * level) );
        for(int i = 0;i < 5;i++)
        {
            SceneActor a = new Projectile( true );
            addChild( a );
            a.setCenterY( 0.78f );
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
