/*
 * Lazily creates one shared ModeSettings that reports a count of 1 and builds a new DriftingSwarm
 * actor on every createPolicy call.
 */
package com.jalrinor.owls_match.game.level.config;

import com.jalrinor.owls_match.actors.effects.DriftingSwarm;
import com.jalrinor.owls_match.scene.SceneActor;

public class ModeSettings {
    private static ModeSettings instance;
    /**
     * The next getInstance call then creates a fresh instance.
     */
    public static void reset() { instance = null; }
    public static ModeSettings getInstance() {
        if (instance == null) { instance = new ModeSettings(); }
        return instance;
    }

    public int getCount() {
        return 1;
    }

    public SceneActor createPolicy(){
        return new DriftingSwarm();
    }

}
