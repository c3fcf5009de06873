package com.jalrinor.owls_match.scene.actors;

import com.jalrinor.owls_match.core.GameUtils;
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
            lifetime -= GameUtils.frameTime;
        else
            setAlpha(getAlpha() - GameUtils.frameTime * .025f);

        if (getAlpha() == 0.0f)
            kill();

        translate(velocityX * GameUtils.frameTime, velocityY * GameUtils.frameTime);

        addRotation(velocityX * GameUtils.frameTime);
    }

    public ParticleActor ()
    {
        setRegion(UiRegions.menuIconClose);
        velocityX = (float) ((Math.random() - .5) * .01f * GameUtils.unitWidth);
        velocityY = (float) ((Math.random() - .5) * .01f * GameUtils.unitWidth);
    }

    public void setLifetime (float lifetime)
    {
        this.lifetime = lifetime;
    }
}
