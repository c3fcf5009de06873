/*
 * Maps a bonus subtype to a new ShaderEffect drawing with the matching ShaderLibrary shader; other
 * subtypes give null, which callers must check.
 */
package com.jalrinor.owls_match.sprite;

import com.jalrinor.owls_match.scene.effects.ShaderEffect;
import com.jalrinor.owls_match.text.ShaderLibrary;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class SubtypeEffects {

    // 1 row bonus, 2 column bonus, 3 splash, 4 colour; EffectActor.onShaderSetup sets the shader's u_dt
    public static ShaderEffect forSubtype(int subtype) {
        final ShaderProgram shader;
        switch (subtype) {
            case 1: shader = ShaderLibrary.horizontalBonusShader; break;
            case 2: shader = ShaderLibrary.verticalBonusShader; break;
            case 3: shader = ShaderLibrary.splashBonusShader; break;
            case 4: shader = ShaderLibrary.colorBonusShader; break;
            // Unknown subtypes, such as 0 or 5, return null before any effect is built.
            default: return null;
        }
        return new ShaderEffect() {
            {
                // Each call builds a new effect, but all effects of one subtype share the
                // library's shader program.
                setShader(shader);
            }

            @Override
            public void update() {
            }
        };
    }
}
