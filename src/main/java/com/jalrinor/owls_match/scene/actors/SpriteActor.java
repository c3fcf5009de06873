/*
 * Covers its area with a texture scaled to 101% of the width, or of the height if that leaves it
 * too short, and centred. Built without a parent, it measures against the screen.
 */
package com.jalrinor.owls_match.scene.actors;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SceneActor;
import com.badlogic.gdx.graphics.Texture;

public class SpriteActor extends SceneActor
{

    public SpriteActor(Texture tex)
    {
        this.setTexture(tex);
        applyDefaultScale();
    }
    
    private void applyDefaultScale ()
    {
        scaleToWidth(1.01f);
        if (getHeight() < Globals.screenHeight)
            scaleToHeight(1.01f);
        
        setCenterPosition(.5f, .5f);
    }

}
