package com.jalrinor.owls_match.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderLibrary {
    public static ShaderProgram defaultShader, horizontalBonusShader, horizontalLightShader, verticalBonusShader,
            splashBonusShader, colorBonusShader, gemLightningShader;

    public static ShaderProgram horizontalAppearingShader, horizontalLightningShader, verticalLightningShader;

    public static void dispose() {
        if (defaultShader != null) { defaultShader.a(); defaultShader = null; }
        if (horizontalBonusShader != null) { horizontalBonusShader.a(); horizontalBonusShader = null; }
        if (horizontalLightShader != null) { horizontalLightShader.a(); horizontalLightShader = null; }
        if (verticalBonusShader != null) { verticalBonusShader.a(); verticalBonusShader = null; }
        if (splashBonusShader != null) { splashBonusShader.a(); splashBonusShader = null; }
        if (colorBonusShader != null) { colorBonusShader.a(); colorBonusShader = null; }
        if (gemLightningShader != null) { gemLightningShader.a(); gemLightningShader = null; }

        if (horizontalAppearingShader != null) { horizontalAppearingShader.a(); horizontalAppearingShader = null; }
        if (horizontalLightningShader != null) { horizontalLightningShader.a(); horizontalLightningShader = null; }
        if (verticalLightningShader != null) { verticalLightningShader.a(); verticalLightningShader = null; }
    }

    private static ShaderProgram createShader(String shaderName) {
        return new ShaderProgram(
                Gdx.e.b("shaders/" + shaderName + ".vert"),
                Gdx.e.b("shaders/" + shaderName + ".frag"));
    }

    public static void load() {
        defaultShader = SpriteBatch.j();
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
