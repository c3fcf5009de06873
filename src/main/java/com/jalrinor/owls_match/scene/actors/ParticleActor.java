/*
 * A star sprite that drifts with a random velocity and spins in proportion to its x velocity. It
 * counts down its lifetime, then fades by 0.025 alpha per deltaScale until it kills itself. With
 * the default lifetime of 0, it fades at once, over 40 deltaScale units.
 */
package com.jalrinor.owls_match.scene.actors;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.textures.UiRegions;

public class ParticleActor extends SceneActor
{
    private float   velocityX,
                    velocityY,
                    lifetime;

    @Override
    public void update ()
    {
        super.update();

        if (lifetime > 0.0f)
            lifetime -= Globals.deltaScale;
        else
            setAlpha(getAlpha() - Globals.deltaScale * .025f);

        // An exact comparison works because setAlpha clamps the fade to 0.
        if (getAlpha() == 0.0f)
            kill();

        translate(velocityX * Globals.deltaScale, velocityY * Globals.deltaScale);

        addRotation(velocityX * Globals.deltaScale);
    }

    public ParticleActor ()
    {
        setRegion(UiRegions.star);
        // Each axis gets up to ±0.5% of the screen width per step, so a 1000-pixel screen gives
        // values in (-5, 5).
        velocityX = (float) ((Math.random() - .5) * .01f * Globals.screenWidth);
        velocityY = (float) ((Math.random() - .5) * .01f * Globals.screenWidth);
    }

    public void setLifetime (float lifetime)
    {
        this.lifetime = lifetime;
    }
}
