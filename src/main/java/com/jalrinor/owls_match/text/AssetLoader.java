/*
 * Loads every shared asset group in one fixed sequence: fonts, textures, audio, shaders, gem
 * particles, level data and animations.
 */
package com.jalrinor.owls_match.text;

import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.textures.Textures;

public class AssetLoader {
    public static void loadAll() {
        FontAssets.load();

        Textures.loadStartTextures();
        Textures.loadAllRegions();

        AudioManager.loadMusic();
        AudioManager.loadSounds();

        ShaderLibrary.load();

        GemParticles.load();

        LevelLoader.prepare();

        AnimationAssets.load();
    }
}
