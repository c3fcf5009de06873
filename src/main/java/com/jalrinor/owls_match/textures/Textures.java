package com.jalrinor.owls_match.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class Textures {
    public static Texture backgroundTexture;
    public static Texture displacementTexture;
    public static Texture gridObjectsTexture;
    public static Texture interfaceATexture;
    public static Texture interfaceBTexture;
    public static Texture extraTexture;

    public static void loadStartTextures() {
        backgroundTexture = loadTexture("backgrounds/Background.jpg");
        displacementTexture = loadTexture("Displacement.jpg");
        gridObjectsTexture = loadMipmapTexture("GridObjectsA.png");
        interfaceATexture = loadMipmapTexture("InterfaceA.png");
        interfaceBTexture = loadTexture("InterfaceB.png");
    }

    public static void loadAllRegions() {
        UiRegions.loadUiRegions();
        GridRegions.loadRegions();
    }

    private static Texture loadTexture(String name) {
        Texture tex = null;

        try {
            tex = new Texture(Gdx.e.b("graphics/" + name));
            tex.x(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            e.printStackTrace();
            tex = null;
        }
        return tex;
    }

    private static Texture loadMipmapTexture(String name) {
        Texture tex = null;

        try {
            tex = new Texture(Gdx.e.b("graphics/" + name), true);
            tex.x(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            e.printStackTrace();
            tex = null;
        }
        return tex;
    }

    public static void disposeAll() {
        if (displacementTexture != null) {
            displacementTexture.a();
            displacementTexture = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.a();
            backgroundTexture = null;
        }
        if (gridObjectsTexture != null) {
            gridObjectsTexture.a();
            gridObjectsTexture = null;
        }
        if (interfaceATexture != null) {
            interfaceATexture.a();
            interfaceATexture = null;
        }
        if (interfaceBTexture != null) {
            interfaceBTexture.a();
            interfaceBTexture = null;
        }
        if (extraTexture != null) {
            extraTexture.a();
            extraTexture = null;
        }
    }
}
