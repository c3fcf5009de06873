/*
 * Game piece actor that, on each update, either drops to its target Y with one bounce or
 * accelerates toward its target X and Y. Once finished, it fades out and kills itself. Grid cells
 * become pixel targets through the shared GameState cell size and offsets, so moveToGrid sets the
 * grid coordinates, the pixel target and drop mode in one call. Counted pieces step frameIndex
 * down on matching hits, finish at zero, and redraw from a per-index region map. While a touch
 * drag is active, the start and current touch points are kept so callers can read the drag offset
 * until release.
 */
package com.jalrinor.owls_match.sprite;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.core.TouchHelper;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.goal.GoalBase;
import com.jalrinor.owls_match.scene.SceneActor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class FramedSprite extends SceneActor {

    /**
     * Regions keyed by frame index, created lazily by putFrame, so refreshFrame does nothing until
     * at least one frame is registered.
     */
    private HashMap<Integer, TextureRegion> frameRegions;

    protected int gridX;
    protected int gridY;

    protected int frameIndex;
    /**
     * Value a hit must carry to count; -1 accepts any value.
     */
    protected int targetFrame;

    protected float targetX;
    protected float targetY;

    protected float xVelocity;
    protected float yVelocity;

    protected float xSpeed;
    protected float ySpeed;

    protected float scaleFactor;

    /**
     * When true, update uses the falling bounce instead of the two-axis approach; it is cleared
     * only when bounceVertically settles the piece.
     */
    protected boolean moving;
    protected boolean bobbing;
    protected boolean flipped;
    protected boolean grounded;

    protected boolean finished;
    /**
     * Blocks tryAdvanceOnce after one advance until clearTapLock resets it.
     */
    protected boolean tapped;
    protected boolean hidden;

    protected boolean counted;
    protected boolean interactive;
    protected boolean enabled;

    protected boolean repeatable;
    protected boolean toggled;
    protected boolean ready;
    protected boolean selected;

    protected boolean dragEnabled;
    protected boolean matchable;
    protected boolean swappable;

    protected boolean scored;
    protected boolean dormant;

    protected int depth;
    protected int mode;

    private boolean flagged;

    private float bobSpeed;
    /**
     * Rest scale the breathing effect returns to, kept in step with the public setScale override.
     */
    private float minScale;

    private boolean dragging;

    private float startX;
    private float startY;

    private float currentX;
    private float currentY;

    private float maxYSpeed;

    /**
     * Whether the current drop has already rebounded; reset by startMoving.
     */
    private boolean bounced;

    private boolean breathable;

    private GoalBase animation;

    public FramedSprite() {
        this.grounded = false;
        this.bobbing = false;
        this.dormant = false;
        this.flagged = false;
        this.tapped = false;
        this.hidden = false;
        this.ready = false;
        this.selected = false;
        this.finished = false;
        this.enabled = true;
        this.interactive = true;
        this.depth = 0;
        this.toggled = false;
        this.repeatable = false;
        this.counted = false;
        this.flipped = false;
        // Starts at 1, so a counted piece finishes on its first advance.
        this.frameIndex = 1;
        this.targetFrame = -1;
        this.dragEnabled = false;
        this.swappable = false;
        this.scored = false;
        this.scaleFactor = 1.0f;
        this.matchable = false;
        this.moving = false;
        // Per-frame acceleration is 0.016 of a cell. For example, cellSize 100 adds 1.6 to
        // velocity each frame at deltaScale 1, with a fall cap of 500. GameState must already be
        // set up when a piece is constructed.
        this.xSpeed = GameState.getInstance().cellSize * 0.016f;
        this.ySpeed = GameState.getInstance().cellSize * 0.016f;
        this.dragging = false;
        this.bounced = false;
        this.maxYSpeed = GameState.getInstance().cellSize * 5f;
        this.breathable = true;
        this.bobSpeed = 0.009f;
        this.minScale = 1;
    }

    /**
     * Updates only while dragging, so getDeltaX and getDeltaY keep the last offset after release.
     */
    private void recordCurrentPosition() {
        if (this.dragging) {
            this.currentX = TouchHelper.getTouchX();
            this.currentY = TouchHelper.getTouchY();
        }
    }

    // Falls toward the target Y, bouncing back once on the first contact.
    private void bounceVertically() {
        // The cap is checked before adding, so velocity can exceed maxYSpeed by one step.
        if (this.yVelocity < this.maxYSpeed) {
            this.yVelocity = this.yVelocity + this.ySpeed * Globals.deltaScale;
        }
        if (getAbsoluteY() + this.yVelocity >= this.targetY) {
            if (!this.bounced) {
                // Reverses and shrinks velocity by a random divisor in [6, 9); a fall speed of 12
                // rebounds at between -2 and about -1.33.
                this.yVelocity = (float) ((-this.yVelocity) / ((Math.random() * 3) + 6));
                setLocalY(this.targetY);
                this.bounced = true;
            } else if (this.yVelocity > 0) {
                setLocalY(this.targetY);
                this.yVelocity = 0;
                this.moving = false;
                onArrive();
            }
        }
        if (this.xVelocity != 0) {
            // Damps sideways drift by 7.5 percent per frame during a drop.
            this.xVelocity = (float) (this.xVelocity * 0.925d);
        }
    }

    private void updateMotion() {
        updateBreathing();
        recordCurrentPosition();
        if (this.moving) {
            bounceVertically();
        } else {
            moveTowardTarget();
        }
        // Velocity is applied after the chosen step, so a snap to target with zero velocity leaves
        // the piece exactly on target.
        translate(this.xVelocity, this.yVelocity);
    }

    private void moveTowardTarget() {
        // Each axis accelerates toward the target and snaps once the remaining distance is no
        // larger than the current speed. Speed keeps growing until the snap, so longer trips run
        // faster.
        if (getAbsoluteX() < this.targetX) {
            this.xVelocity += this.xSpeed * Globals.deltaScale;
            if (Math.abs(getAbsoluteX() - this.targetX) <= Math.abs(this.xVelocity)) {
                setLocalX(this.targetX);
                this.xVelocity = 0.0f;
            }
        }
        if (getAbsoluteX() > this.targetX) {
            this.xVelocity -= this.xSpeed * Globals.deltaScale;
            if (Math.abs(getAbsoluteX() - this.targetX) <= Math.abs(this.xVelocity)) {
                setLocalX(this.targetX);
                this.xVelocity = 0.0f;
            }
        }
        if (getAbsoluteY() < this.targetY) {
            this.yVelocity += this.ySpeed * Globals.deltaScale;
            // Same test as the other branches, written as the square root of a square, which
            // equals the absolute value.
            if (Math.sqrt(Math.pow(getAbsoluteY() - this.targetY, 2.0d)) <= Math.abs(this.yVelocity)) {
                setLocalY(this.targetY);
                this.yVelocity = 0.0f;
            }
        }
        if (getAbsoluteY() > this.targetY) {
            this.yVelocity -= this.ySpeed * Globals.deltaScale;
            if (Math.abs(getAbsoluteY() - this.targetY) <= Math.abs(this.yVelocity)) {
                setLocalY(this.targetY);
                this.yVelocity = 0.0f;
            }
        }
    }

    public void setBobbing(boolean v) {
        bobbing = v;
    }

    public void markDismissed() {
        hidden = true;
    }

    @Override
    public void update() {
        super.update();
        // Finished pieces skip normal motion here; updateFinished runs it only for toggled pieces.
        if (this.finished) {
            updateFinished();
        } else {
            updateMotion();
        }
    }

    protected void setFrame(int index) {
        this.frameIndex = index;
        refreshFrame();
    }

    protected void refreshFrame() {
        if (this.frameRegions == null) {
            return;
        }
        // A missing index keeps the current region but still refits the sprite to the scaled cell
        // size.
        TextureRegion region = this.frameRegions.get(Integer.valueOf(this.frameIndex));
        if (region != null) {
            setRegion(region);
        }
        fitWithinSquare(getScaledSize());
    }

    protected void putFrame(int index, TextureRegion region) {
        if (this.frameRegions == null) {
            this.frameRegions = new HashMap<>();
        }
        this.frameRegions.put(Integer.valueOf(index), region);
    }

    protected boolean matchesTarget(int value) {
        // Only counted pieces accept hits, and targetFrame -1 matches every value.
        return this.counted && (this.targetFrame == -1 || this.targetFrame == value);
    }

    public void setTargetX(float v) {
        this.targetX = v;
    }

    public boolean isMatchable() {
        return matchable;
    }

    public void setTargetY(float v) {
        this.targetY = v;
    }

    public boolean isSwappable() {
        return swappable;
    }

    public void setTargetPosition(float x, float y) {
        setTargetX(x);
        setTargetY(y);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void markToggled() {
        this.toggled = true;
    }

    public void advanceFrame() {
        if (this.counted) {
            // Trace with the default frameIndex 1: it drops to 0 and onFrameChanged refreshes the
            // frame. The zero check then calls onFinish and sets finished in the same call.
            if (this.frameIndex > 0) {
                this.frameIndex = this.frameIndex - 1;
                onFrameChanged();
            }
            if (this.frameIndex <= 0) {
                onFinish();
                this.finished = true;
            }
        }
    }

    public void setMode(int m) {
        this.mode = m;
    }

    protected void disableBreathing() {
        this.breathable = false;
    }

    public void setGridPosition(int x, int y) {
        setGridX(x);
        setGridY(y);
    }

    public void finish() {
        this.finished = true;
    }

    public void setGridX(int v) {
        this.gridX = v;
    }

    public void startMoving() {
        this.moving = true;
        // Clears the rebound so each new drop bounces once.
        this.bounced = false;
    }

    public void setGridY(int v) {
        this.gridY = v;
    }

    /**
     * Order matters: grid coordinates first, then the pixel target from the sprite's current size,
     * then drop mode.
     */
    public void moveToGrid(int x, int y) {
        setGridPosition(x, y);
        moveToCell(x, y);
        startMoving();
    }

    public void flag() {
        this.flagged = true;
    }

    public GoalBase getAnimation() {
        return this.animation;
    }

    public void setFlipped(boolean v) {
        this.flipped = v;
    }

    public float getDeltaX() {
        return this.currentX - this.startX;
    }

    public void startDrag() {
        this.dragging = true;
        // Start and current are both set to the touch point, so deltas begin at zero.
        this.startX = this.currentX = TouchHelper.getTouchX();
        this.startY = this.currentY = TouchHelper.getTouchY();
    }

    public float getDeltaY() {
        return this.currentY - this.startY;
    }

    protected void updateFinished() {
        // Toggled pieces keep moving to their target and only fade once they arrive.
        if (this.toggled) {
            updateMotion();
            if (!isAtTarget()) {
                return;
            }
        }
        // Alpha falls by 0.05 per frame at deltaScale 1, so a fully opaque piece reaches zero
        // after 20 frames. kill runs only when alpha reads exactly 0.
        setAlpha(getAlpha() - (0.05f * Globals.deltaScale));
        if (getAlpha() == 0.0f) {
            kill();
        }
    }

    public int getMode() {
        return this.mode;
    }

    public int getGridX() {
        return this.gridX;
    }

    public int getGridY() {
        return this.gridY;
    }

    public int getDepth() {
        return this.depth;
    }

    protected float getScaledSize() {
        // For example, cellSize 100 and scaleFactor 1 give 100.
        return GameState.getInstance().cellSize * this.scaleFactor;
    }

    // Adjusts the scale for the bobbing effect.
    protected void updateBreathing() {
        if (!this.breathable) {
            return;
        }
        if (this.bobbing) {
            // Calls super.setScale so bobbing does not overwrite minScale through the override.
            super.setScale(getScaleX() + this.bobSpeed * Globals.deltaScale);
            // Scale rises to 1.1, then bobSpeed turns negative and scale falls back to minScale
            // before rising again.
            if (getScaleX() >= 1.1f && this.bobSpeed > 0.0f) {
                this.bobSpeed = -0.009f;
            }
            if (getScaleX() <= this.minScale && this.bobSpeed < 0.0f) {
                this.bobSpeed = 0.009f;
            }
        } else {
            // Resets the direction so the next bob starts by growing, then shrinks back toward
            // minScale, clamping if a step overshoots.
            this.bobSpeed = 0.009f;
            if (getScaleX() > this.minScale) {
                super.setScale(getScaleX() - this.bobSpeed * Globals.deltaScale);
            }
            if (getScaleX() < this.minScale) {
                super.setScale(this.minScale);
            }
        }
    }

    public float columnToX(int col) {
        // Centers a sprite wider than a cell on its column. With gridOffsetX 10, cellSize 80, col
        // 2 and width 96, x is 10 + 160 - 8 = 162.
        return GameState.getInstance().gridOffsetX + (col * GameState.getInstance().cellSize) - ((getWidth() - GameState.getInstance().cellSize) / 2.0f);
    }

    public float rowToY(int row) {
        // Same centering for rows, using height and gridOffsetY.
        return GameState.getInstance().gridOffsetY + (row * GameState.getInstance().cellSize) - ((getHeight() - GameState.getInstance().cellSize) / 2.0f);
    }

    protected void configure(boolean enabled, boolean dragEnabled, boolean repeatable, boolean counted, boolean interactive, boolean matchable, boolean swappable, int depth) {
        this.enabled = enabled;
        this.dragEnabled = dragEnabled;
        this.repeatable = repeatable;
        this.counted = counted;
        this.matchable = matchable;
        this.interactive = interactive;
        this.depth = depth;
        this.swappable = swappable;
    }

    public boolean isScored() {
        return this.scored;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isAtTarget() {
        // Exact float comparison; the snaps in moveTowardTarget and bounceVertically set positions
        // to the target values so equality can hold.
        return getAbsoluteX() == this.targetX && getAbsoluteY() == this.targetY && !this.moving;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isToggled() {
        return this.toggled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public boolean isGrounded() {
        return this.grounded;
    }

    public boolean isGem() {
        return this.mode == 1;
    }

    public boolean isRepeatable() {
        return this.repeatable;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isDormant() {
        return this.dormant;
    }

    public boolean checkDragEnded() {
        // Returns true once, on the first call after the touch is released, then false until
        // another startDrag.
        if (this.dragging && !TouchHelper.isHeld()) {
            this.dragging = false;
            return true;
        }
        return false;
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        // Any scale set from outside becomes the rest scale for breathing.
        this.minScale = scale;
    }

    public void moveToCell(int col, int row) {
        setTargetPosition(columnToX(col), rowToY(row));
    }

    public boolean isNotAtTarget() {
        return !isAtTarget();
    }

    public void onIdle() {
    }

    protected void onFinish() {
    }

    protected void onFrameChanged() {
        refreshFrame();
    }

    protected void onArrive() {
    }

    /**
     * Advances on every matching hit, unlike tryAdvanceOnce.
     */
    public void tryAdvance(int value) {
        if (matchesTarget(value)) {
            advanceFrame();
        }
    }

    public void tryAdvanceOnce(int value) {
        // Also requires enabled, and allows only one advance until the tap lock is cleared.
        if (enabled && matchesTarget(value)) {
            if (!this.tapped) {
                advanceFrame();
                this.tapped = true;
            }
        }
    }

    public void clearTapLock() {
        this.tapped = false;
    }

    public void clearFlag() {
        this.flagged = false;
    }

    public void placeAt(int col, int row) {
        setGridPosition(col, row);
        setLocalPosition(columnToX(col), rowToY(row));
        // Target equals the new position, so the piece stays put instead of sliding.
        setTargetPosition(getAbsoluteX(), getAbsoluteY());
    }
}
