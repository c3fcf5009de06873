/*
 * Holds the single shared record of the current match: the mode, the level, progress, grid
 * geometry and flags for pause and rewards. Code elsewhere reads and writes the public fields
 * directly through getInstance(). startLevel stores the new mode and level and then picks a scene
 * type from them. The scene type depends on both of those values and on unlock 6.
 */
package com.jalrinor.owls_match.game.level;

import com.jalrinor.owls_match.core.LevelUnlocks;
import com.jalrinor.owls_match.screens.SceneTransition;

public class GameState {

    private static GameState instance;
    /**
     * After this, the next getInstance() call builds a fresh object, so every field goes back to
     * its initial value.
     */
    public static void reset() { instance = null; }
    public static GameState getInstance() {
        if (instance == null) { instance = new GameState(); }
        return instance;
    }

    public static int slotCount = 5;

    public int progress = 0;
    public int mode = 0;
    public int level = 0;
    public int columns = 7;
    /**
     * This is computed once when the object is built, giving 8. Changing columns later does not
     * update rows.
     */
    public int rows = columns + 1;
    public float gridOffsetX = 0, gridOffsetY = 0, cellSize = 0;

    public boolean paused = false;
    public boolean movesRewarded = false;
    public boolean bonusUnlocked = false;

    public int getSceneType() {
        // Examples: mode 1 gives 1. Mode 0 with level 0 gives 3 and with level 2 gives 1. Level 8
        // gives 1 only if unlock 6 is set, otherwise 8.
        int type = 8;
        if (mode == 0) {
            int tile = (level == 0) ? 3 : 1;
            if (level == 1) { tile = 4; }
            if (level == 3) { tile = 5; }
            if (level == 4) { tile = 7; }
            if (level == 6) { tile = 6; }
            // level 8 keeps the default type while unlock 6 is missing
            if ((level != 8) || LevelUnlocks.isUnlocked(6)) { type = tile; }
        } else {
            type = 1;
        }
        return type;
    }

    public void startLevel(int mode, int level) {
        // mode and level must be stored before getSceneType() runs, because it reads them.
        progress = 0;
        this.level = level;
        this.mode = mode;
        SceneTransition.getInstance().changeScene(getSceneType());
    }

}
