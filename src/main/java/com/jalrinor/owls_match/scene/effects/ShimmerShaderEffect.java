/*
 * Feeds a lightning shader, horizontal or vertical by the constructor flag, with a moving shimmer
 * phase. Each update advances a time wrapped below 2π, binds the displacement texture to unit 1,
 * then sets the shader's uniforms.
 */
package com.jalrinor.owls_match.scene.effects;

import com.jalrinor.owls_match.text.ShaderLibrary;
import com.jalrinor.owls_match.textures.Textures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class ShimmerShaderEffect extends ShaderEffect {
    private float randomOffset;
    private float partSize;
    private float speed;
    private float time;

    public ShimmerShaderEffect(boolean horizontal) {
        setShader(horizontal ? ShaderLibrary.horizontalLightningShader : ShaderLibrary.verticalLightningShader);

        // Each instance draws its own phase offset in [0, 1), speed in [0.015, 0.03) per update
        // and part size in [0.05, 0.15).
        randomOffset = (float) Math.random();
        speed = 0.015f + ((float) Math.random()) * 0.015f;
        partSize = 0.05f + ((float) Math.random()) * 0.1f;
    }

    @Override
    public void update() {
        time += speed;
        // keep the phase within one full turn (2π)
        if (time >= 6.283185307179586) time = (float) (time - 6.283185307179586);

        // Unit 1 holds the displacement texture to match u_texture_disp = 1; switching back to
        // unit 0 leaves later binds on the usual unit.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
        Textures.displacementTexture.bind();
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        setFloatUniform("u_dt", time);
        setFloatUniform("u_random", randomOffset);
        setFloatUniform("u_part_size", partSize);
        setIntUniform("u_texture_disp", 1);
    }
}
