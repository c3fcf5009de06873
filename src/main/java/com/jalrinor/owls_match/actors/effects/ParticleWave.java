/*
 * Animates a supplied actor in two stages: after a delay it fades in and grows, then as the growth
 * turns negative it shrinks back to scale 1. At the turning point it bursts ten particles behind
 * that actor, and it plays one of three sounds chosen by the sound argument. update prunes dead
 * particles every frame, even after the animation is finished.
 */
package com.jalrinor.owls_match.actors.effects;

import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.scene.actors.ParticleActor;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.text.AudioManager;

import java.util.ArrayList;

public class ParticleWave extends SceneActor
{
    private SceneActor star;
    private float fillStep = 0.05f;
    private float spawnGap = 0.05f;
    private boolean finished = false;
    private boolean soundPlayed = false;
    private float startTimer = 0;
    private int variant = 0;
    private ArrayList<ParticleActor> particles = new ArrayList<ParticleActor>(  );

    public ParticleWave(SceneActor parent,int sound)
    {
        star = parent;
        parent.setAlpha( 0 );
        variant = sound;
        // The delay staggers instances by their sound argument: 0 waits 30 frame units, 1 waits 50
        // and 2 waits 70.
        startTimer = sound * 20 + 30;
    }

    private void spawnParticles()
    {
        for(int i = 0;i < 10;i++)
        {
            ParticleActor p = new ParticleActor();
            star.addBackChild( p );
            p.scaleToWidth( 0.25f );
            p.setCenterPosition( 0.5f,0.45f );
            particles.add( p );
        }
    }

    @Override
    public void update()
    {
        super.update();

        for(int i = 0;i < particles.size();i++)
        {
            if(particles.get( i ).isDead())
            {
                // The particles were added to star rather than to this actor, so they must also be
                // removed from star's children.
                star.removeChild( particles.get( i ) );
                particles.remove( i );
                i--;
            }
        }

        if(finished)
        {
            return;
        }

        startTimer -= Globals.deltaScale;

        if(startTimer > 0)
        {
            return;
        }

        if(!soundPlayed)
        {
            // Any variant other than 0 or 1 plays the third sound.
            AudioManager.playSound( variant == 0 ? AudioManager.star1Sound : (variant == 1 ? AudioManager.star2Sound : AudioManager.star3Sound) );
            soundPlayed = true;
        }

        star.setAlpha( star.getAlpha() + fillStep );

        // spawnGap doubles as the per-update scale change, and it falls by 0.005 each update. The
        // star therefore grows by 0.05, 0.045, and so on, adding about 0.275 in total over roughly
        // ten updates, and then it shrinks.
        star.setScale( star.getScaleX() + spawnGap );

        float previousGap = spawnGap;
        spawnGap -= 0.005f;

        // Burst once, at the moment the scale growth turns into shrinking
        if(spawnGap <= 0 && previousGap > 0)
        {
            spawnParticles();
        }

        // The animation finishes only once the star is fully visible, shrinking, and at or below
        // scale 1. The scale then snaps to exactly 1.
        if(star.getEffectiveAlpha() == 1 && spawnGap < 0 && star.getScaleX() <= 1)
        {
            star.setScale( 1 );
            finished = true;
        }
    }
}
