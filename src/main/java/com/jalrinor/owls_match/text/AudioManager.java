package com.jalrinor.owls_match.text;

import com.jalrinor.owls_match.data.GameProgress;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {
    private static boolean soundEnabled = true;
    private static boolean musicEnabled = true;

    private static Music currentMusic;

    public static Sound
            bonusTimeSound, clickSound, buySound,
            collect1Sound, collect2Sound, collect3Sound, collect4Sound,
            levelCompletedSound, levelFailedSound, rewardSound,
            star1Sound, star2Sound, star3Sound,
            swapSound, treasureSound;

    public static Music themeMusic;

    public static void dispose() {
        if (bonusTimeSound != null) { bonusTimeSound.a(); bonusTimeSound = null; }
        if (clickSound != null) { clickSound.a(); clickSound = null; }
        if (buySound != null) { buySound.a(); buySound = null; }

        if (collect1Sound != null) { collect1Sound.a(); collect1Sound = null; }
        if (collect2Sound != null) { collect2Sound.a(); collect2Sound = null; }
        if (collect3Sound != null) { collect3Sound.a(); collect3Sound = null; }
        if (collect4Sound != null) { collect4Sound.a(); collect4Sound = null; }

        if (levelCompletedSound != null) { levelCompletedSound.a(); levelCompletedSound = null; }
        if (levelFailedSound != null) { levelFailedSound.a(); levelFailedSound = null; }
        if (rewardSound != null) { rewardSound.a(); rewardSound = null; }

        if (star1Sound != null) { star1Sound.a(); star1Sound = null; }
        if (star2Sound != null) { star2Sound.a(); star2Sound = null; }
        if (star3Sound != null) { star3Sound.a(); star3Sound = null; }

        if (swapSound != null) { swapSound.a(); swapSound = null; }
        if (treasureSound != null) { treasureSound.a(); treasureSound = null; }

        if (themeMusic != null) { themeMusic.a(); themeMusic = null; }
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void loadMusic() {
        themeMusic = Gdx.c.b(Gdx.e.b("music/GameTheme.ogg"));
    }

    public static void loadSounds() {
        clickSound = Gdx.c.a(Gdx.e.b("sound/Click.ogg"));
        treasureSound = Gdx.c.a(Gdx.e.b("sound/Treasure.ogg"));
        buySound = Gdx.c.a(Gdx.e.b("sound/Buy.ogg"));

        rewardSound = Gdx.c.a(Gdx.e.b("sound/Reward.ogg"));
        bonusTimeSound = Gdx.c.a(Gdx.e.b("sound/BonusTime.ogg"));

        collect1Sound = Gdx.c.a(Gdx.e.b("sound/Collect1.ogg"));
        collect2Sound = Gdx.c.a(Gdx.e.b("sound/Collect2.ogg"));
        collect3Sound = Gdx.c.a(Gdx.e.b("sound/Collect3.ogg"));
        collect4Sound = Gdx.c.a(Gdx.e.b("sound/Collect4.ogg"));

        star1Sound = Gdx.c.a(Gdx.e.b("sound/Star1.ogg"));
        star2Sound = Gdx.c.a(Gdx.e.b("sound/Star2.ogg"));
        star3Sound = Gdx.c.a(Gdx.e.b("sound/Star3.ogg"));

        levelFailedSound = Gdx.c.a(Gdx.e.b("sound/LevelFailed.ogg"));
        swapSound = Gdx.c.a(Gdx.e.b("sound/Swap.ogg"));
        levelCompletedSound = Gdx.c.a(Gdx.e.b("sound/LevelCompleted.ogg"));
    }

    public static void pauseMusic() {
        try {
            if (currentMusic != null) {
                currentMusic.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playMusic(Music music) {
        try {
            if (musicEnabled) {
                if (currentMusic != null) {
                    if (currentMusic == music) return;
                    currentMusic.stop();
                }
                currentMusic = music;
                currentMusic.U(true);
                currentMusic.V(0.6f);
                currentMusic.T();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSoundByIndex(int index) {
        switch (index) {
            case 1: playSound(collect1Sound); break;
            case 2: playSound(collect2Sound); break;
            case 3: playSound(collect3Sound); break;
            default: playSound(collect4Sound); break;
        }
    }

    public static void playSound(Sound sound) {
        if (soundEnabled) {
            sound.m(1.0f);
        }
    }

    public static void playSoundWithVolume(Sound sound, float volume) {
        if (soundEnabled) {
            sound.m(volume);
        }
    }

    public static void resumeMusic() {
        try {
            if (musicEnabled) {
                if (currentMusic != null) {
                    currentMusic.T();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMusicEnabled(boolean value, boolean storeData) {
        musicEnabled = value;
        if (musicEnabled) {
            if (currentMusic != null) {
                currentMusic.V(0.6f);
                currentMusic.T();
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

    public static void setSoundEnabled(boolean value, boolean storeData) {
        soundEnabled = value;
        if (storeData) {
            GameProgress.getInstance().savePrefs();
        }
    }
}
