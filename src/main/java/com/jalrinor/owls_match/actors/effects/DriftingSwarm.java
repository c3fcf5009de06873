/*
 * A full-screen text label that fades in, holds, fades out and then kills itself, while it drifts
 * upward every frame and carries twenty particle children scattered over its area. The constructor
 * starts the label transparent, spawns the particles and plays a sound. update runs a three-phase
 * machine kept in phase and lifetime: fade in, count down, then fade out. After that it prunes
 * dead particles from its own list.
 */
package com.jalrinor.owls_match.actors.effects;

import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.scene.actors.ParticleActor;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;

import java.util.ArrayList;

public class DriftingSwarm extends TextLabel
{
    private float driftSpeed;
    /**
     * Hold time in frame units, reduced by deltaScale during phase 1, so at deltaScale 1 the label
     * stays fully visible for 80 updates.
     */
    private float lifetime = 80;
    private int phase = 0;
    private ArrayList<ParticleActor> bubbles = new ArrayList<ParticleActor>(  );

    public DriftingSwarm()
    {
        super( FontAssets.hugeFont,GameStrings.bonusTimeText[GameStrings.language] );
        setCenterPosition( 0.5f,0.5f );
        setAlpha( 0 );
        // Drift is 0.1% of the screen height per frame unit, so an 800-pixel-tall screen moves the
        // label 0.8 pixels per update at deltaScale 1.
        driftSpeed = Globals.screenHeight * 0.001f;
        spawnBubbles();
        AudioManager.playSoundWithVolume( AudioManager.treasureSound,1.0f );

    }

    private void spawnBubbles()
    {
        for(int i = 0;i < 20;i++)
        {
            ParticleActor p = new ParticleActor();
            addChild( p );
            p.setLifetime( 120 );
            p.scaleToWidth( 0.05f );
            // Random centres fall in 0.1 to 0.9 on each axis, which keeps the particles off the
            // label's edges.
            p.setCenterPosition( (float)Math.random() * 0.8f + 0.1f,(float)Math.random() * 0.8f + 0.1f );
            bubbles.add( p );
        }
    }

    @Override
    public void update()
    {
        super.update();

        switch(phase)
        {
            case 0:
                // Alpha rises by 0.05 per update, independent of deltaScale, so the fade-in takes
                // about twenty updates.
                setAlpha( getAlpha() + 0.05f );

                if(getAlpha() == 1)
                {
                    phase = 1;
                }

                break;
            case 1:

                lifetime -= Globals.deltaScale;

                if(lifetime <= 0)
                {
                    phase = 2;
                }

                break;
            case 2:
                setAlpha( getAlpha() - 0.05f );

                if(getAlpha() == 0)
                {
                    kill();
                }


                break;
        }

        // Stepping i back after a removal re-checks the element that shifted into slot i, so no
        // dead particle is skipped.
        for(int i = 0;i < bubbles.size();i++)
        {
            if(bubbles.get( i ).isDead())
            {
                bubbles.remove( i );
                i--;
            }
        }


        translateY( -driftSpeed * Globals.deltaScale );
    }
}
