/*
 * Loads one Spine skeleton and its texture atlas from internal animation assets into static
 * fields, and hands the parsed skeleton data to callers. load must run before getAnimationData
 * returns anything but null, and clear disposes the atlas and drops the data.
 */
package com.jalrinor.owls_match.text;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AnimationAssets {
    private static FileHandle atlasFile, jsonFile;

    private static SkeletonData animationData;
    private static TextureAtlas atlas;

    public static void clear() {
        if (atlas != null) atlas.dispose();
        animationData = null;
    }

    public static SkeletonData getAnimationData(int index) {
        return animationData;
    }

    public static void load() {
        atlasFile = Gdx.files.internal("animations/OWL_animation.atlas");
        jsonFile = Gdx.files.internal("animations/OWL_animation.json");

        // The atlas is built first because SkeletonJson resolves the skeleton's attachments
        // against its regions.
        atlas = new TextureAtlas(atlasFile);
        SkeletonJson json = new SkeletonJson(atlas);
        animationData = json.readSkeletonData(jsonFile);
    }
}
