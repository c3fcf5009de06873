/*
 * Keeps the game's sound effects and theme music in static fields, plays them subject to two
 * on/off flags, and tracks which music track is current. loadMusic and loadSounds must run before
 * any play call, and dispose releases everything and clears the references. setMusicEnabled and
 * setSoundEnabled can also save the flags through the game's progress preferences.
 */
package com.jalrinor.owls_match.text;

import com.jalrinor.owls_match.data.GameProgress;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {
    /**
     * Checked on every play call; both start true until a setter changes them.
     */
    private static boolean soundEnabled = true;
    private static boolean musicEnabled = true;

    /**
     * The track last started by playMusic; pause, resume and the enable switch act on it, and it
     * stays set after a pause so resume can continue it.
     */
    private static Music currentMusic;

    public static Sound
            bonusTimeSound, clickSound, buySound,
            collect1Sound, collect2Sound, collect3Sound, collect4Sound,
            levelCompletedSound, levelFailedSound, rewardSound,
            star1Sound, star2Sound, star3Sound,
            swapSound, treasureSound;

    public static Music themeMusic;

    /**
     * Each handle is checked for null so this works after a partial load or a second call, and
     * nulling the fields lets a later load start fresh. currentMusic is only cleared, not
     * disposed, since it is a second reference to a track passed to playMusic.
     */
    public static void dispose() {
        if (bonusTimeSound != null) { bonusTimeSound.dispose(); bonusTimeSound = null; }
        if (clickSound != null) { clickSound.dispose(); clickSound = null; }
        if (buySound != null) { buySound.dispose(); buySound = null; }

        if (collect1Sound != null) { collect1Sound.dispose(); collect1Sound = null; }
        if (collect2Sound != null) { collect2Sound.dispose(); collect2Sound = null; }
        if (collect3Sound != null) { collect3Sound.dispose(); collect3Sound = null; }
        if (collect4Sound != null) { collect4Sound.dispose(); collect4Sound = null; }

        if (levelCompletedSound != null) { levelCompletedSound.dispose(); levelCompletedSound = null; }
        if (levelFailedSound != null) { levelFailedSound.dispose(); levelFailedSound = null; }
        if (rewardSound != null) { rewardSound.dispose(); rewardSound = null; }

        if (star1Sound != null) { star1Sound.dispose(); star1Sound = null; }
        if (star2Sound != null) { star2Sound.dispose(); star2Sound = null; }
        if (star3Sound != null) { star3Sound.dispose(); star3Sound = null; }

        if (swapSound != null) { swapSound.dispose(); swapSound = null; }
        if (treasureSound != null) { treasureSound.dispose(); treasureSound = null; }

        if (themeMusic != null) { themeMusic.dispose(); themeMusic = null; }
        currentMusic = null;
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Music is streamed, so the track is only opened here; playMusic starts it.
     */
    public static void loadMusic() {
        themeMusic = Gdx.audio.newMusic(Gdx.files.internal("music/GameTheme.ogg"));
    }

    public static void loadSounds() {
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/Click.ogg"));
        treasureSound = Gdx.audio.newSound(Gdx.files.internal("sound/Treasure.ogg"));
        buySound = Gdx.audio.newSound(Gdx.files.internal("sound/Buy.ogg"));

        rewardSound = Gdx.audio.newSound(Gdx.files.internal("sound/Reward.ogg"));
        bonusTimeSound = Gdx.audio.newSound(Gdx.files.internal("sound/BonusTime.ogg"));

        collect1Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Collect1.ogg"));
        collect2Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Collect2.ogg"));
        collect3Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Collect3.ogg"));
        collect4Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Collect4.ogg"));

        star1Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Star1.ogg"));
        star2Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Star2.ogg"));
        star3Sound = Gdx.audio.newSound(Gdx.files.internal("sound/Star3.ogg"));

        levelFailedSound = Gdx.audio.newSound(Gdx.files.internal("sound/LevelFailed.ogg"));
        swapSound = Gdx.audio.newSound(Gdx.files.internal("sound/Swap.ogg"));
        levelCompletedSound = Gdx.audio.newSound(Gdx.files.internal("sound/LevelCompleted.ogg"));
    }

    /**
     * Keeps currentMusic so resumeMusic can continue the same track; exceptions from the audio
     * backend are printed, not thrown.
     */
    public static void pauseMusic() {
        try {
            if (currentMusic != null) {
                currentMusic.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When music is off the call does nothing, not even recording the track, so a later
     * setMusicEnabled(true) with no current track falls back to themeMusic. Passing the track that
     * is already current returns early, so it does not restart; any other track stops the old one
     * first. Each started track loops at volume 0.6.
     */
    public static void playMusic(Music music) {
        try {
            if (musicEnabled) {
                if (currentMusic != null) {
                    if (currentMusic == music) return;
                    currentMusic.stop();
                }
                currentMusic = music;
                currentMusic.setLooping(true);
                currentMusic.setVolume(0.6f);
                currentMusic.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 1, 2 and 3 to the matching collect sound; 4 and every other value, including 0 and
     * negatives, play the fourth.
     */
    public static void playSoundByIndex(int index) {
        switch (index) {
            case 1: playSound(collect1Sound); break;
            case 2: playSound(collect2Sound); break;
            case 3: playSound(collect3Sound); break;
            default: playSound(collect4Sound); break;
        }
    }

    /**
     * Plays at full volume; the sound must already be loaded, as the handle is used without a null
     * check.
     */
    public static void playSound(Sound sound) {
        if (soundEnabled) {
            sound.play(1.0f);
        }
    }

    public static void playSoundWithVolume(Sound sound, float volume) {
        if (soundEnabled) {
            sound.play(volume);
        }
    }

    /**
     * Only restarts a track that playMusic already set; it never chooses one itself.
     */
    public static void resumeMusic() {
        try {
            if (musicEnabled) {
                if (currentMusic != null) {
                    currentMusic.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning music on resumes the current track at volume 0.6 or, if none was ever started,
     * starts themeMusic; turning it off pauses the current track but keeps it for later. storeData
     * decides whether the change is saved through GameProgress at once.
     */
    public static void setMusicEnabled(boolean value, boolean storeData) {
        musicEnabled = value;
        if (musicEnabled) {
            if (currentMusic != null) {
                currentMusic.setVolume(0.6f);
                currentMusic.play();
            } else {
                playMusic(themeMusic);
            }
        }
        if (!musicEnabled) {
            if (currentMusic != null) {
                currentMusic.pause();
            }
        }
        if (storeData) {
            GameProgress.getInstance().savePrefs();
        }
    }

    /**
     * Only flips the flag, so sounds already playing keep going and just later play calls are
     * affected.
     */
    public static void setSoundEnabled(boolean value, boolean storeData) {
        soundEnabled = value;
        if (storeData) {
            GameProgress.getInstance().savePrefs();
        }
    }
}
