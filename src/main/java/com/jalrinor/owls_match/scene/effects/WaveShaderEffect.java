/*
 * Animates the gem lightning shader at a speed chosen by the caller. Each update binds the
 * displacement texture to unit 1, advances a phase wrapped below 2π, and passes that phase and the
 * texture unit index.
 */
package com.jalrinor.owls_match.scene.effects;

import com.jalrinor.owls_match.text.ShaderLibrary;
import com.jalrinor.owls_match.textures.Textures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class WaveShaderEffect extends ShaderEffect {
    private float speed;
    private float time;

    public WaveShaderEffect(float speed) {
        setShader(ShaderLibrary.gemLightningShader);
        this.speed = speed;
    }

    @Override
    public void update() {
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
        Textures.displacementTexture.bind();
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        // With speed 0.02, the 315th update first reaches 2π and wraps the phase.
        time += speed;
        // keep the phase within one full turn (2π)
        if (time >= 6.283185307179586) time = (float) (time - 6.283185307179586);
        setFloatUniform("u_dt", time);
        setIntUniform("u_texture_disp", 1);
    }
}
