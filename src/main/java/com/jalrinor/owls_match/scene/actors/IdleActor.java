/*
 * A Spine actor that starts on standby and, when its countdown in Globals.deltaScale steps runs
 * out, switches to the random action animation. A tap inside its bounds switches it to touch.
 */
package com.jalrinor.owls_match.scene.actors;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SpineActor;

/**
* Idle actor
* Plays idle animations on its own
* Plays a special touch animation on touch
*/
public class IdleActor extends SpineActor
{
    private static String
        randomAction    = "random action",
        standby         = "standby",
        touch           = "touch";

    private float actionTimer = 600.0f;

    public IdleActor ()
    {
        super(0, standby);
    }

    @Override
    public void update ()
    {
        super.update();
        if((actionTimer -= Globals.deltaScale) <= 0.0f)
        {
            setAnimation(randomAction);
            // Math.random is in [0, 1), so the next wait is between 450 and 900.
            actionTimer = (.75f + (float) Math.random() * .75f) * 600.0f;
        }

        if (isPressedInside())
        {
            setAnimation(touch);
        }
    }
}
