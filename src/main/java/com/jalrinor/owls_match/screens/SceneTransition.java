/*
 * Singleton that owns the current GameScene and switches scenes behind a fading overlay. A switch
 * request stores the target type, and each update raises the overlay's alpha until it is opaque,
 * then replaces the scene. After the swap the alpha falls back to zero. The active scene is
 * updated only while no switch is pending, and render draws the scene, then effects, then the
 * overlay on top.
 */
package com.jalrinor.owls_match.screens;

import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SceneTransition {
    private static SceneTransition instance;
    private int previousType;
    private int type;
    private boolean changed;
    private int targetState;
    private GameScene scene;
    private SceneActor fadeOverlay;

    private SceneTransition() {
        this.targetState = 0;
        this.previousType = 0;
        this.changed = false;
        this.type = 0;
        // Runs while scene is still null, so the first scene is created at once with no fade.
        changeScene(2);
        this.fadeOverlay = new SceneActor();
        this.fadeOverlay.setRegion(UiRegions.menuPanel);
        this.fadeOverlay.resetSizeToUnit();
    }

    public static void releaseInstance() {
        instance = null;
    }

    public static SceneTransition getInstance() {
        if (instance == null) {
            instance = new SceneTransition();
        }
        return instance;
    }

    private void updateFade() {
        if (targetState != 0) {
            float alpha = fadeOverlay.getEffectiveAlpha();
            if (alpha < 1f) {
                // Alpha moves by deltaScale*0.05 per update, about 20 updates each way when
                // deltaScale is 1; reaching full opacity triggers the real swap through
                // changeScene.
                fadeOverlay.setAlpha(fadeOverlay.getEffectiveAlpha() + Globals.deltaScale * 0.05f);
                if (fadeOverlay.getEffectiveAlpha() >= 1f) {
                    this.changeScene(targetState);
                    fadeOverlay.setAlpha(1f);
                }
            }
        } else {
            float alpha = fadeOverlay.getEffectiveAlpha();
            if (alpha > 0f) {
                fadeOverlay.setAlpha(fadeOverlay.getEffectiveAlpha() - Globals.deltaScale * 0.05f);
                if (fadeOverlay.getEffectiveAlpha() <= 0f) {
                    fadeOverlay.setAlpha(0f);
                }
            }
        }
    }

    public void render(SpriteBatch batch) {
        if (scene != null) {
            scene.draw(batch);
        }
        EffectManager.getInstance().render(batch);
        fadeOverlay.draw(batch);
    }

    public int getType() {
        return type;
    }

    /**
     * One-shot flag: returns true once after each scene swap, then false until the next swap.
     */
    public boolean consumeChanged() {
        if (changed) {
            changed = false;
            return true;
        }
        return false;
    }

    public void changeScene(int sceneType) {
        // A targetState of 0 means no switch is pending. The first request made while a scene
        // exists only arms the fade. A call coming from updateFade, or made with no scene,
        // performs the swap.
        if (targetState == 0 && scene != null) {
            targetState = sceneType;
        } else {
            // Queued effects are cleared and the old scene disposed before its replacement is
            // built, so nothing from the old scene carries over.
            EffectManager.getInstance().clear();
            targetState = 0;
            this.previousType = this.type;
            this.type = sceneType;
            if (scene != null) scene.dispose();
            this.scene = SceneFactory.create(sceneType);
            changed = true;
        }
    }

    public void update() {
        updateFade();

        EffectManager.getInstance().update();

        if (scene != null) {
            // Scene input is frozen during the fade-out but not while fading back in.
            if (targetState == 0) {
                scene.update();
            }
        }
    }


}
