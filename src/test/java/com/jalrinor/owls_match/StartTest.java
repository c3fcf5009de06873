/*
 * Starts MainActivity through Device and checks the state its first frames leave in the game's
 * static holders: fonts, textures, sounds, shaders and animation data loaded, the map open, the
 * theme music playing, the default language and the starting boosters. The second test repeats the
 * start under Robolectric's ru locale qualifier. No @After is declared, so each test stops its own
 * Device.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.text.AnimationAssets;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.text.ShaderLibrary;
import com.jalrinor.owls_match.textures.Textures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// MainActivity starts, the assets load, the level map opens with the theme music;
// one of each booster at first start; a Russian device gets the Russian texts.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheMapWithMusic() {
        Device device = new Device();
        device.start();
        assertNotNull(FontAssets.titleFont);
        assertNotNull(Textures.backgroundTexture);
        assertNotNull(AudioManager.clickSound);
        assertNotNull(ShaderLibrary.defaultShader);
        assertNotNull(AnimationAssets.getAnimationData(0));
        // 2 is the scene type that Device.describe() prints as the map.
        assertEquals(2, SceneTransition.getInstance().getType());
        assertTrue(AudioManager.themeMusic.isPlaying());
        assertEquals(0, GameStrings.language);
        // Items 0 to 2 are the three booster counts describe() prints; each must be 1.
        for (int i = 0; i < 3; i++) assertEquals(1, GameProgress.getInstance().getItem(i));
        device.stop();
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianDeviceGetsRussianTexts() {
        Device device = new Device();
        device.start();
        // Language 1 is the Russian text set, where the first test expects 0.
        assertEquals(1, GameStrings.language);
        assertEquals(2, SceneTransition.getInstance().getType());
        device.stop();
    }
}
