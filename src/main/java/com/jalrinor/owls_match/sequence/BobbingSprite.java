/*
 * Small arrow that sits above or below a target actor and bobs vertically. State 1 places it above
 * the target, and any other state places it below. State 2 uses the pause region, other states a
 * flipped copy of the play region, both rotated 90 degrees.
 */
package com.jalrinor.owls_match.sequence;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.textures.UiRegions;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BobbingSprite extends SceneActor  {

    private float phase;
    private float baseY;

    public BobbingSprite(SceneActor target, int state) {

        setupTexture(state);

        scaleToWidth(0.05f);
        setCenterLocalX(target.getCenterX());
        // In state 1, the sprite sits 0.8 of the target's height above the target's y; otherwise
        // it sits 0.8 of its own height below.
        setLocalY(state == 1 ? target.getAbsoluteY() + target.getHeight() * 0.8f : target.getAbsoluteY() - getHeight() * 0.8f);

        // Captured after positioning, as the centre line of the bobbing.
        baseY = getAbsoluteY();
    }

    private void setupTexture(int state) {

        if (state == 2) {
            setRegion(UiRegions.buttonPause);
            setRotation(90f);
        } else {
            // Copies the shared play region so the flip does not alter it for other users.
            TextureRegion texture = new TextureRegion(UiRegions.buttonPlay);
            setRotation(90f);
            texture.flip(false, true);
            setRegion(texture);
        }

    }

    @Override
    public void update() {
        super.update();

        phase += Globals.deltaScale * 0.15f;
        // At deltaScale 1 the phase grows by 0.15 per update, so a full cycle takes about 42
        // updates; the amplitude is 15% of the sprite's width.
        setLocalY(baseY + (float)Math.sin(phase) * getWidth() * 0.15f);
    }
}
