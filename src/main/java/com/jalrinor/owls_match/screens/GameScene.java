/*
 * Abstract base scene whose constructor calls resetSizeToUnit, so every subclass starts from that
 * sizing.
 */
package com.jalrinor.owls_match.screens;

import com.jalrinor.owls_match.scene.SceneActor;

public abstract class GameScene extends SceneActor {

    public GameScene() {
        resetSizeToUnit();
    }
}
