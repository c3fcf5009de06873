/*
 * One step of a guided sequence: an optional target actor to highlight, optional text shown as an
 * InfoDialog, an arrow direction, and extra actors drawn with it. addChild returns the step so
 * calls can be chained.
 */
package com.jalrinor.owls_match.sequence;

import com.jalrinor.owls_match.popup.InfoDialog;
import com.jalrinor.owls_match.scene.SceneActor;

import java.util.ArrayList;

public class SequenceStep {

    private SceneActor target;
    private String text;
    private float size = 0.8f;
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;

    /**
     * Extra actors that StepSequence draws above its overlay during this step; null children are
     * skipped.
     */
    private ArrayList<SceneActor> children = new ArrayList<>();
    /**
     * 0 means no arrow; any other value goes to BobbingSprite as its state.
     */
    private int arrow = 0;

    public SequenceStep() {

    }

    public SequenceStep(SceneActor target) {
        this.target = target;
    }

    public SequenceStep addChild(SceneActor child) {
        if (child == null)
            return this;

        children.add(child);
        return this;
    }

    public SceneActor getTarget() {
        return target;
    }

    public int getArrow() {
        return arrow;
    }

    public ArrayList<SceneActor> getChildren() {
        return children;
    }

    public InfoDialog toLabel() {
        // Builds a new dialog on each call from the stored text and layout values.
        return new InfoDialog(text, size, offsetX, offsetY);
    }

    public boolean hasArrow() {
        return arrow != 0;
    }

    public boolean hasText() {
        // Null text means no dialog; it stays null until setLabel is called.
        return text != null;
    }

    public void setArrow(int direction) {
        arrow = direction;
    }

    public void setLabel(String text, float size, float offsetX, float offsetY) {
        this.text = text;
        this.size = size;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
