/*
 * A toggle button added to the given parent that switches sound and music on or off together, its
 * shown state read from the sound flag.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.scene.SceneActor;

public class MusicToggle extends ToggleButton {

    public MusicToggle(SceneActor parent, float scale) {
        super(UiRegions.soundIcon);
        parent.addChild(this);

        scaleToWidth(scale);

        setMusicIcon();
    }

    private void setMusicIcon() {
        setOn(AudioManager.isSoundEnabled());
    }

    @Override
    public void update() {
        super.update();

        if (isTouched()) {
            // Both settings take the inverse of the sound flag, so a music setting that differed
            // is brought back in line.
            boolean newVal = !AudioManager.isSoundEnabled();
            AudioManager.setSoundEnabled(newVal, true);
            AudioManager.setMusicEnabled(newVal, true);
            setOn(newVal);
        }
    }
}
