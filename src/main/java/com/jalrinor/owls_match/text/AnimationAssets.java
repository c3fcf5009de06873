package com.jalrinor.owls_match.text;

import b.b.a.n;
import b.b.a.o;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AnimationAssets {
    private static FileHandle atlasFile, jsonFile;

    private static n animationData;

    public static void clear() {
        animationData = null;
    }

    public static n getAnimationData(int index) {
        return animationData;
    }

    public static void load() {
        atlasFile = Gdx.e.b("animations/OWL_animation.atlas");
        jsonFile = Gdx.e.b("animations/OWL_animation.json");

        TextureAtlas atlas = new TextureAtlas(atlasFile);
        o json = new o(atlas);
        animationData = json.d(jsonFile);
    }
}
