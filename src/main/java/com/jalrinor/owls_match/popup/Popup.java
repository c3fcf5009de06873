/*
 * Base for modal panels that run on a three-state machine in update. State 0 raises alpha each
 * frame until it reads 1. State 1 calls the subclass's onFinished every frame. State 2, entered
 * through close(), lowers alpha until 0 and then kills the actor. Every constructor starts fully
 * transparent, and the helpers add an OK button, wrapped text and text boxes centred horizontally.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.WrappedTextLabel;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

abstract public class Popup extends SceneActor {

    /**
     * 0 fading in, 1 shown and handling input, 2 fading out.
     */
    private int state = 0;
    /**
     * Main button, which subclasses assign and poll in onFinished.
     */
    protected LabelButton content;

    public Popup() {
        setAlpha(0f);
    }

    public Popup(float size) {

        setRegion(UiRegions.widePanel);
        scaleToWidth(size);
        setCenterPosition(0.5f, 0.475f);
        setAlpha(0f);
    }

    public Popup(TextureRegion tile, float size) {

        setRegion(tile);
        scaleToWidth(size);
        setCenterPosition(0.5f, 0.475f);
        setAlpha(0f);
    }


    private void fadeIn() {
        if (getEffectiveAlpha() < 1f) {
            // Each step is 0.05 scaled by Globals.deltaScale, so at a scale of 1 a full fade takes
            // 20 updates.
            setAlpha(getEffectiveAlpha() + Globals.deltaScale * 0.05f);

            // The state moves to 1 only when the alpha read back is exactly 1.
            if (getEffectiveAlpha() == 1f) {
                state = 1;
            }
        }
    }

    private void fadeOut() {
        if (getEffectiveAlpha() > 0f) {
            setAlpha(getEffectiveAlpha() - Globals.deltaScale * 0.05f);
            if (getEffectiveAlpha() == 0f) {
                // Once fully transparent, the popup removes itself.
                kill();
            }
        }
    }

    @Override
    public void update() {
        super.update();

        // Subclasses see no input handling until the fade-in ends, because onFinished runs only in
        // state 1.
        switch (state) {
            case 0:
                fadeIn();
                break;
            case 1:
                onFinished();
                break;
            case 2:
                fadeOut();
                break;
        }
    }

    protected void addTitle(float size, float y) {
        // Despite the name, this builds the OK button as content, with the uppercase OK label.
        content = new LabelButton(UiRegions.button);
        addChild(content);
        content.scaleToWidth(size);
        content.setLabelReversed(GameStrings.okText[GameStrings.language].toUpperCase(), FontAssets.mediumFont, 0.5f, 0.45f);
        content.setCenterPosition(0.5f, y);
    }

    protected WrappedTextLabel addText(String text, float y, BitmapFont font) {
        // Text wraps at 80% of the panel width.
        WrappedTextLabel label = new WrappedTextLabel(font, text, 0.8f * getWidth());
        addChild(label);
        label.setCenterPosition(0.5f, y);
        return label;
    }

    protected void addTextBox(String description, float y) {
        SceneActor textBox = new WrappedTextLabel(FontAssets.mediumFont, description, 0.8f * getWidth());
        addChild(textBox);
        textBox.setCenterPosition(0.5f, y);
    }

    protected void close() {
        state = 2;
    }

    abstract protected void onFinished();
}
