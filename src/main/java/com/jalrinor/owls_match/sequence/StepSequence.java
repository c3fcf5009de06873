/*
 * Overlay that runs a list of steps. It dims the screen with a panel fading up to 0.6 alpha and
 * draws the current step's target, children, dialog and arrow over it. It swallows touches except
 * on the target. A step ends when its target is held, when its target-less dialog dies, or at once
 * if it has neither target nor dialog. update calls startStep only after advance, so the first
 * step's dialog and arrow appear only once startStep is called.
 */
package com.jalrinor.owls_match.sequence;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.core.TouchHelper;
import com.jalrinor.owls_match.popup.InfoDialog;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.textures.UiRegions;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class StepSequence extends SceneActor  {

    private ArrayList<SequenceStep> steps = new ArrayList<>();
    /**
     * Index into steps; a value of steps.size() or more means finished.
     */
    private int stepIndex = 0;

    private InfoDialog currentLabel;
    private BobbingSprite currentSprite;

    public StepSequence() {
        setRegion(UiRegions.menuPanel);
        setAlpha(0.5f);
        resetSizeToDefault();
    }

    private SequenceStep currentStep() {
        return steps.get(stepIndex);
    }

    @Override
    public void update() {
        super.update();

        // Rises from 0.5 by 0.03 per scaled update, stopping after 4 updates at scale 1.
        if (getAlpha() < 0.6f) {
            setAlpha(getAlpha() + Globals.deltaScale * 0.03f);
        }

        // The dialog and arrow are not added as children, so they are updated here and drawn in
        // draw.
        if (currentLabel != null)
            currentLabel.update();

        if (currentSprite != null)
            currentSprite.update();

        // Input is swallowed unless the highlighted actor itself was touched
        boolean blockTouch = true;
        // blockTouch is cleared before advancing, so the touch still reaches the target this
        // frame.
        if (currentActor() != null && currentActor().isHeldInside()) {
            blockTouch = false;
            advance();
            startStep();
        }

        // A step with text but no target waits until its dialog is dead.
        if (currentActor() == null && currentLabel != null && currentLabel.isDead()) {
            advance();
            startStep();
        }

        // Steps with neither a target nor a dialog are skipped at once.
        if (currentActor() == null && currentLabel == null) {
            advance();
            startStep();
        }

        if (blockTouch) {
            // Drops the touch so nothing under the overlay receives it.
            TouchHelper.clearTouch();
        }
    }

    public void addStep(SequenceStep step) {
        steps.add(step);
    }

    public SceneActor currentActor() {
        if (!isFinished())
            return currentStep().getTarget();

        return null;
    }

    public boolean isFinished() {
        return stepIndex >= steps.size();
    }

    public void advance() {
        // Clears the dialog and arrow; startStep must follow to build the next ones.
        stepIndex++;
        currentLabel = null;
        currentSprite = null;
    }

    public void startStep() {
        if (isFinished())
            return;

        if (currentStep().hasText()) {
            currentLabel = currentStep().toLabel();
            if (currentActor() == null) {
                // A dialog with no target is laid out through layoutTitle.
                currentLabel.layoutTitle();
            }
        }

        // An arrow needs a target, because BobbingSprite positions itself from it.
        if (currentStep().hasArrow() && currentActor() != null) {
            currentSprite = new BobbingSprite(currentActor(), currentStep().getArrow());
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);

        // Once finished, only the panel is drawn.
        if (isFinished())
            return;

        if (currentLabel != null)
            currentLabel.draw(batch);

        SequenceStep step = currentStep();
        if (step != null) {
            if (step.getTarget() != null) {
                // The target is drawn again after the panel, so it appears above the dimming.
                step.getTarget().draw(batch);
            }
            ArrayList<SceneActor> children = step.getChildren();
            for (SceneActor child : children) {
                child.draw(batch);
            }
        }

        if (currentSprite != null)
            currentSprite.draw(batch);
    }
}
