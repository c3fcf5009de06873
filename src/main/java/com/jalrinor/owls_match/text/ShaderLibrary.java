/*
 * Builds and holds the game's shader programs as static fields. load compiles each one from a
 * matching vertex and fragment file pair, and dispose frees and nulls them. The effect classes
 * read these fields, so load must have run before any effect is constructed.
 */
package com.jalrinor.owls_match.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderLibrary {
    /**
     * Each stays null until load runs, and again after dispose.
     */
    public static ShaderProgram defaultShader, horizontalBonusShader, horizontalLightShader, verticalBonusShader,
            splashBonusShader, colorBonusShader, gemLightningShader;

    public static ShaderProgram horizontalAppearingShader, horizontalLightningShader, verticalLightningShader;

    /**
     * Null checks let this run after a partial load or twice, and clearing the fields lets load
     * run again afterward.
     */
    public static void dispose() {
        if (defaultShader != null) { defaultShader.dispose(); defaultShader = null; }
        if (horizontalBonusShader != null) { horizontalBonusShader.dispose(); horizontalBonusShader = null; }
        if (horizontalLightShader != null) { horizontalLightShader.dispose(); horizontalLightShader = null; }
        if (verticalBonusShader != null) { verticalBonusShader.dispose(); verticalBonusShader = null; }
        if (splashBonusShader != null) { splashBonusShader.dispose(); splashBonusShader = null; }
        if (colorBonusShader != null) { colorBonusShader.dispose(); colorBonusShader = null; }
        if (gemLightningShader != null) { gemLightningShader.dispose(); gemLightningShader = null; }

        if (horizontalAppearingShader != null) { horizontalAppearingShader.dispose(); horizontalAppearingShader = null; }
        if (horizontalLightningShader != null) { horizontalLightningShader.dispose(); horizontalLightningShader = null; }
        if (verticalLightningShader != null) { verticalLightningShader.dispose(); verticalLightningShader = null; }
    }

    /**
     * A name such as "SplashBonus" resolves to shaders/SplashBonus.vert and
     * shaders/SplashBonus.frag in internal files. The returned program's isCompiled and getLog
     * report whether both stages compiled.
     */
    private static ShaderProgram createShader(String shaderName) {
        return new ShaderProgram(
                Gdx.files.internal("shaders/" + shaderName + ".vert"),
                Gdx.files.internal("shaders/" + shaderName + ".frag"));
    }

    public static void load() {
        // The built-in sprite batch shader, made in code rather than read from files, yet disposed
        // with the rest.
        defaultShader = SpriteBatch.createDefaultShader();
        horizontalBonusShader = createShader("HorizontalBonus");
        horizontalLightShader = createShader("HorizontalLight");
        verticalBonusShader = createShader("VerticalBonus");
        splashBonusShader = createShader("SplashBonus");
        colorBonusShader = createShader("ColorBonus");
        gemLightningShader = createShader("GemLightning");
        horizontalAppearingShader = createShader("HorizontalAppearing");
        horizontalLightningShader = createShader("HorizontalLightning");
        verticalLightningShader = createShader("VerticalLightning");
    }
}
