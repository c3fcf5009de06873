/*
 * Plays the tutorial levels through the real UI: play() seeds the app's preferences, restarts the
 * Device and taps a level on the map, and the tests then follow the tutorial overlay step by step.
 * The game's private state (the board grid, score, overlay steps, dialog buttons) is read and
 * written by reflection through Device.field and Device.set. Each test must start the Device,
 * because the @After stop() uses the controller that start() sets.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.popup.ConfirmDialog;
import com.jalrinor.owls_match.popup.HelpDialog;
import com.jalrinor.owls_match.popup.Popup;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.sequence.SequenceStep;
import com.jalrinor.owls_match.sequence.StepSequence;
import com.jalrinor.owls_match.sprite.ActorGroup;
import com.jalrinor.owls_match.ui.board.BoardView;
import com.jalrinor.owls_match.ui.board.GamePanel;
import com.jalrinor.owls_match.view.text.EffectManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// The tutorial levels 1, 2, 4, 5, 7 and 9 (scenes 3..8), their steps and how they hold the board.
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private final Device device = new Device();

    @After
    public void stop() { device.stop(); }

    /**
     * getDeclaredField finds only fields declared on type itself, so an inherited field must be
     * named with the class that declares it.
     */
    private static Object get(Object owner, Class<?> type, String name) { return Device.field(owner, type, name); }

    /**
     * Reads a field GridGame declares on the current scene; it throws if the scene is not a
     * GridGame.
     */
    private Object board(String name) { return get(device.scene(), GridGame.class, name); }

    private ActorGroup cell(int x, int y) { return ((ActorGroup[][]) board("grid"))[x][y]; }

    /**
     * The tutorial's step sequence as EffectManager holds it; the tests expect null once the
     * tutorial has ended.
     */
    private StepSequence overlay() { return (StepSequence) get(EffectManager.getInstance(), EffectManager.class, "overlay"); }

    private void tap(Object actor) { device.press(actor); }

    /**
     * Moves past a text step by tapping the content of the Popup held in the overlay's
     * currentLabel.
     */
    private void ok() { tap(get(get(overlay(), StepSequence.class, "currentLabel"), Popup.class, "content")); }

    // the actors the current step shows above the dimmed screen
    private List<SceneActor> shown() {
        // stepIndex picks the current step out of the overlay's steps; its children plus its
        // target are everything raised above the dim.
        SequenceStep step = (SequenceStep) ((List<?>) get(overlay(), StepSequence.class, "steps")).get((Integer) get(overlay(), StepSequence.class, "stepIndex"));
        List<SceneActor> all = new ArrayList<SceneActor>(step.getChildren());
        all.add(step.getTarget());
        return all;
    }

    // taps level id+1 on the map (the levels before it won, a hammer), then Play on its intro
    private void play(int id) {
        // Written before start() so the game reads them at startup: 3 for each of levels 0 to
        // id-1, the exists flag, and 1 of item 0. commit() writes them synchronously.
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < id; i++) e.putInt("level0_" + i, 3);
        e.putBoolean("exists", true).putInt("item0", 1).commit();
        // A running Device is stopped first so the new activity reads the fresh preferences.
        if (device.controller != null) device.stop();
        device.start();
        if (device.popup() instanceof ConfirmDialog) tap(get(device.popup(), ConfirmDialog.class, "cancelButton"));
        // Level buttons sit four to a row, 168 px apart from x 108 and 192 px apart from y 320; id
        // 8 gives (108, 704), id 5 gives (276, 512).
        device.tap(108 + 168 * (id % 4), 320 + 192 * (id / 4));
        device.frames(60);
        tap(get(device.popup(), Popup.class, "content"));
    }

    @Test
    public void levelOneLeadsThroughOneSwapThatMatches() {
        device.start();
        tap(get(device.popup(), HelpDialog.class, "startButton"));
        tap(get(device.popup(), Popup.class, "content"));
        // Type 3 is level one's tutorial scene.
        assertEquals(3, SceneTransition.getInstance().getType());
        Device.set(device.scene(), GridGame.class, "targetScore", 30000); // the refill's cascades can't win and spend the moves left
        SceneActor a = cell(4, 6).findEffectChild(), b = cell(4, 7).findEffectChild();
        assertSame(a, overlay().currentActor());
        tap(a);
        assertSame(b, overlay().currentActor());
        tap(b);
        device.frames(120);
        assertNull(overlay());
        assertTrue((Integer) board("score") > 0);
        // getRemainingOf(1) is the moves left, as describe() prints them.
        assertEquals(19, ((SlotList) board("levelData")).getRemainingOf(1));
        assertTrue(GameProgress.getInstance().isTutorialDone(1));
    }

    @Test
    public void levelNineTeachesTheHammerOnceThenPlaysAsAnyLevel() {
        play(8);
        assertEquals(8, SceneTransition.getInstance().getType());
        ok();
        BoardView panel = (BoardView) board("controller");
        // Token 0 of the board panel is the hammer booster the tutorial points at.
        assertSame(panel.getToken(0), overlay().currentActor());
        tap(panel.getToken(0));
        assertTrue((Boolean) board("powerupActive"));
        ok();
        assertNull(overlay());
        // Tutorials are counted 1 to 6 in level order, so level nine's is 6, as level one's is 1.
        assertTrue(GameProgress.getInstance().isTutorialDone(6));
        device.restart();
        // The restart keeps the preferences, and (108, 704) is level nine again, as the play()
        // trace shows.
        device.tap(108, 320 + 192 * 2);
        device.frames(60);
        tap(get(device.popup(), Popup.class, "content"));
        // Type 1 is a plain level with no tutorial scene.
        assertEquals(1, SceneTransition.getInstance().getType());
        assertNull(overlay());
    }

    // the first step that points shows the obstacle; the menu button and other gems do nothing meanwhile
    @Test
    public void eachTutorialPointsAtItsObstacleAndHoldsOtherInput() {
        // level id+1, its scene, the obstacle kind and the cell it is taught at
        int[][] levels = {{1, 4, 2, 4, 6}, {3, 5, 5, 3, 8}, {4, 7, 3, 3, 7}, {6, 6, 4, 3, 6}};
        for (int[] l : levels) {
            play(l[0]);
            assertEquals(l[1], SceneTransition.getInstance().getType());
            while (overlay().currentActor() == null) ok();
            SceneActor step = overlay().currentActor();
            // The obstacle kinds index Device's OBSTACLES: 2 ice, 3 chain, 4 owl, 5 crate.
            assertTrue(shown().contains(cell(l[3], l[4]).childOfType(l[2])));
            // Neither the menu button nor cell (0, 0) may react while the step waits: no popup, no
            // selected piece, same step.
            tap(get(board("controller"), GamePanel.class, "menuButton"));
            tap(cell(0, 0));
            assertNull(device.popup());
            assertNull(board("selectedPiece"));
            assertSame(step, overlay().currentActor());
        }
    }
}
