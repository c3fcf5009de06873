/*
 * Holds the game's shared textures in static fields, loading them from the internal graphics
 * folder and releasing them in disposeAll. The expected order is loadStartTextures, then
 * loadAllRegions, then disposeAll at shutdown, because GridRegions slices gridObjectsTexture
 * during region loading. A failed load prints its stack trace and leaves that field null instead
 * of propagating the exception.
 */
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

    /**
     * Must run after loadStartTextures, since GridRegions.loadRegions reads gridObjectsTexture.
     */
    public static void loadAllRegions() {
        UiRegions.loadUiRegions();
        GridRegions.loadRegions();
    }

    /**
     * Loads graphics/ plus the name without mipmaps and applies linear filtering both ways; any
     * exception yields null.
     */
    private static Texture loadTexture(String name) {
        Texture tex = null;

        try {
            tex = new Texture(Gdx.files.internal("graphics/" + name));
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            e.printStackTrace();
            tex = null;
        }
        return tex;
    }

    /**
     * Builds a mipmapped texture; MipMapLinearLinear minification blends between mip levels when
     * the image is drawn smaller, while magnification uses Linear because mipmaps only apply when
     * shrinking.
     */
    private static Texture loadMipmapTexture(String name) {
        Texture tex = null;

        try {
            tex = new Texture(Gdx.files.internal("graphics/" + name), true);
            tex.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            e.printStackTrace();
            tex = null;
        }
        return tex;
    }

    /**
     * Each texture is checked for null, disposed, then cleared, so a second call or a call after a
     * failed load disposes nothing twice.
     */
    public static void disposeAll() {
        if (displacementTexture != null) {
            displacementTexture.dispose();
            displacementTexture = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        if (gridObjectsTexture != null) {
            gridObjectsTexture.dispose();
            gridObjectsTexture = null;
        }
        if (interfaceATexture != null) {
            interfaceATexture.dispose();
            interfaceATexture = null;
        }
        if (interfaceBTexture != null) {
            interfaceBTexture.dispose();
            interfaceBTexture = null;
        }
        if (extraTexture != null) {
            extraTexture.dispose();
            extraTexture = null;
        }
    }
}
