/*
 * Tests level play through Device on Robolectric: open stores the won levels in SharedPreferences,
 * starts the app and taps the level's map tile, and play then presses the level popup's content to
 * begin. Tests recolour the board with arrange and move gems by dragging or tapping cell centres,
 * which are worked out from GameState's grid offset and cell size. They wait on turn and settle,
 * which count frames against the score. Private state is read by field name through Device.field,
 * so every name passed to get must match a field on the class named with it.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.game.level.pack.goal.GoalTracker;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.game.level.pack.title.LevelTitles;
import com.jalrinor.owls_match.popup.ConfirmDialog;
import com.jalrinor.owls_match.popup.Popup;
import com.jalrinor.owls_match.popup.StarRewardPopup;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.scene.SpineActor;
import com.jalrinor.owls_match.scene.actors.IdleActor;
import com.jalrinor.owls_match.screens.SceneFactory;
import com.jalrinor.owls_match.sprite.ActorGroup;
import com.jalrinor.owls_match.sprite.EffectActor;
import com.jalrinor.owls_match.sprite.FramedSprite;
import com.jalrinor.owls_match.ui.board.GamePanel;
import com.jalrinor.owls_match.view.text.DriftingLabel;
import com.jalrinor.owls_match.view.text.EffectManager;

import com.esotericsoftware.spine.AnimationState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// A level's intro, swaps, matches, special gems, obstacles and goals. Boards are set up by giving
// the gems types through the grid, then played with drags and taps on the cells.
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {
    /**
     * Child kinds passed to childOfType, and also to goal, which turns each one into a goal index
     * by subtracting 2: ICE reads goal 0 and CRATE reads goal 3.
     */
    private static final int ICE = 2, CHAIN = 3, OWL = 4, CRATE = 5;
    private final Device device = new Device();
    /**
     * Read in open; later reads look up each cell's gem child again on every call.
     */
    private ActorGroup[][] grid;

    @After
    public void stop() {
        device.stop();
    }

    /**
     * All reads of private state go through here, naming the class that declares the field.
     */
    private static Object get(Object owner, Class<?> type, String name) { return Device.field(owner, type, name); }

    private GridGame game() { return (GridGame) device.scene(); }

    private void tap(Object actor) { device.press(actor); }

    // starts with the levels before `level` won, taps it on the map; Play is left to the caller
    private void open(int level) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit();
        // Stores 3 stars for each index below level; for open(7) that is indices 0 to 6, which
        // unlocks the tile for index 7.
        for (int i = 0; i < level; i++) e.putInt("level0_" + i, 3);
        e.putBoolean("exists", true).commit();
        device.start();
        // A ConfirmDialog can show on start and would sit in front of the map, so it is cancelled
        // first.
        if (device.popup() instanceof ConfirmDialog) tap(get(device.popup(), ConfirmDialog.class, "cancelButton"));
        // Tiles sit 4 to a row, 168 apart across and 192 apart down; for level 7 this gives (108 +
        // 168·3, 320 + 192·1) = (612, 512).
        device.tap(108 + 168 * (level % 4), 320 + 192 * (level / 4));
        device.frames(60);
        // Read while the level popup is still up, so arrange can be used before or after play.
        grid = (ActorGroup[][]) get(game(), GridGame.class, "grid");
    }

    private void play(int level) {
        open(level);
        // Pressing the popup's content starts the turn-based play that the swap tests need.
        tap(get(device.popup(), Popup.class, "content"));
    }

    // every gem gets the type (x + 2y) % 5: no match and no move; then each (x, y, type) of `set`
    private void arrange(int... set) {
        // Neighbours across differ by 1 mod 5 and neighbours down by 2 mod 5, so no line of three
        // can share a type; cells without a gem are skipped.
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) if (gem(x, y) != null) gem(x, y).setEffectType((x + 2 * y) % 5);
        // The triples are applied after the base pattern, so a later triple overrides both the
        // pattern and any earlier triple for the same cell.
        for (int i = 0; i < set.length; i += 3) gem(set[i], set[i + 1]).setEffectType(set[i + 2]);
    }

    private EffectActor gem(int x, int y) { return grid[x][y] == null ? null : grid[x][y].findEffectChild(); }

    // a cell's centre on the screen: GridGame keeps the board's offset in GameState.gridOffsetX/gridOffsetY
    private float cx(int x) { return GameState.getInstance().gridOffsetX + (x + 0.5f) * GameState.getInstance().cellSize; }

    private float cy(int y) { return GameState.getInstance().gridOffsetY + (y + 0.5f) * GameState.getInstance().cellSize; }

    private void drag(int x1, int y1, int x2, int y2) { device.drag(cx(x1), cy(y1), cx(x2), cy(y2)); }

    private int score() { return (Integer) get(game(), GridGame.class, "score"); }

    /**
     * Slot 1 of the level data is read as the moves left.
     */
    private int moves() { return ((SlotList) get(game(), GridGame.class, "levelData")).getRemainingOf(1); }

    private int layers(int x, int y, int kind) {
        FramedSprite o = grid[x][y].childOfType(kind);
        // A missing layer reads as 0, so a cleared ice or crate and a cell that never had one look
        // the same.
        return o == null ? 0 : (Integer) get(o, FramedSprite.class, "frameIndex");
    }

    /**
     * Example: goal(OWL) reads getGoals().get(4 − 2 = 2).
     */
    private int goal(int kind) { return ((GoalTracker) get(game(), GridGame.class, "objectiveTracker")).getGoals().get(kind - 2).getCount(); }

    /**
     * The gem counts as on the board only while its own cell's actor still holds it, so a gem that
     * was cleared or has moved to another cell reads false.
     */
    private boolean onBoard(EffectActor piece) { return grid[piece.getGridX()][piece.getGridY()].containsChild(piece); }

    // the frames until a turn has scored; settle() then lets the board come to rest
    private int turn(int before) {
        // Stops on the first frame the score changes, or after 100 frames; if nothing scores, the
        // old score is returned unchanged.
        for (int i = 0; i < 100 && score() == before; i++) device.frame();
        return score();
    }

    private void settle() {
        // turn(0) returns at once if a score is already on the board, so the 150 frames are what
        // let cascades and refills finish.
        turn(0);
        device.frames(150);
    }

    @Test
    public void introFromLevel8OffersSixMoreTurnsForAVideo() throws Exception {
        // Index 7 is the first one that starts with the StarRewardPopup, which offers the moves
        // before play.
        open(7);
        assertTrue(device.popup() instanceof StarRewardPopup);
        assertEquals(30, moves());
        tap(get(device.popup(), StarRewardPopup.class, "videoButton"));
        device.frames(60);
        assertEquals(36, moves());
        assertNull(device.popup());
    }

    @Test
    public void swapThatMatchesClearsScoresSpendsAMoveAndTheBoardRefills() {
        play(12);
        Device.set(game(), GridGame.class, "targetScore", 30000); // the refill's cascades can't win and spend the moves left
        // With the base pattern, (3, 4) has type (3 + 8) % 5 = 1; dragging the type-4 gem at (3,
        // 5) up gives row 4 types 4, 4, 4 for x = 1 to 3. The 1 moved to (3, 5) sits between types
        // 2 and 4 and above a 0, so it makes no match.
        arrange(1, 4, 4, 2, 4, 4, 3, 5, 4);
        EffectActor[] row = {gem(1, 4), gem(2, 4), gem(3, 5)};
        drag(3, 5, 3, 4);
        // The first score of this three-gem match is 900, and the first floating label shows the
        // same number.
        assertEquals(900, turn(0));
        List<?> labels = (List<?>) get(EffectManager.getInstance(), EffectManager.class, "actors");
        assertEquals("900", ((DriftingLabel) labels.get(0)).getText());
        device.frames(150);
        // Index 12 starts with 20 moves, as the failed swap test shows, so one move was spent.
        assertEquals(19, moves());
        for (EffectActor piece : row) assertFalse(onBoard(piece));
        // Every cell has a gem again after the refill.
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) assertNotNull(gem(x, y));
    }

    // the owl on the top panel plays its touch through while the finger stays on it
    @Test
    public void owlOnThePanelPlaysItsTouchWhileHeld() {
        play(2);
        IdleActor owl = null;
        // If the panel holds more than one IdleActor, the last one is kept.
        for (Object o : (List<?>) get(get(get(game(), GridGame.class, "controller"), GamePanel.class, "rootPanel"), SceneActor.class, "children")) if (o instanceof IdleActor) owl = (IdleActor) o;
        // The touch point is the horizontal centre at three quarters of the owl's height.
        float x = owl.getAbsoluteX() + owl.getWidth() / 2, y = owl.getAbsoluteY() + owl.getHeight() * 0.75f;
        device.drag(x, y, x, y); // held for five frames
        AnimationState state = (AnimationState) get(owl, SpineActor.class, "animationState");
        assertEquals("touch", state.getCurrent(0).getAnimation().getName());
        // A track time past 0.05 s shows the animation kept running while the finger stayed down.
        assertTrue(state.getCurrent(0).getTrackTime() > 0.05f);
    }

    @Test
    public void swapThatMatchesNothingGoesBackAndCostsNoMove() {
        play(12);
        arrange();
        EffectActor first = gem(0, 0);
        drag(0, 0, 1, 0);
        device.frames(150);
        // The same actor is back at (0, 0), so the swap was undone.
        assertSame(first, gem(0, 0));
        assertEquals(20, moves());
        assertEquals(0, score());
    }

    @Test
    public void twoTapsOnNeighboursSwapLikeADrag() {
        play(12);
        arrange(1, 4, 4, 2, 4, 4, 3, 5, 4);
        // Tapping (3, 5) and then (3, 4) is the same move as the drag in the swap test, and it
        // gives the same 900 and spends one move.
        device.tap(cx(3), cy(5));
        device.tap(cx(3), cy(4));
        assertEquals(900, turn(0));
        assertEquals(19, moves());
    }

    @Test
    public void idleShowsAHintAndABoardWithoutMovesIsReshuffled() {
        play(12);
        // After 800 idle frames a hint piece has been picked.
        device.frames(800);
        assertNotNull(get(game(), GridGame.class, "hintPiece"));
        arrange(1, 4, 4, 2, 4, 4, 3, 5, 4);
        drag(3, 5, 3, 4);
        turn(0);
        EffectActor corner = gem(8, 8);
        arrange(); // the pieces still falling land on a board without a move
        device.frames(150);
        // A different actor at (8, 8), with the cell still filled, is what the test takes as proof
        // the board was reshuffled.
        assertNotSame(corner, gem(8, 8));
        assertNotNull(gem(8, 8));
    }

    @Test
    public void fourInALineMakeALineBonusThatClearsItsRowOrColumn() {
        play(2);
        // Row 4 gets type 4 at x = 1, 2 and 4, and (3, 5) becomes type 4; the drag fills (3, 4)
        // with a 4, which makes four in a row, and the bonus appears at (3, 4).
        arrange(1, 4, 4, 2, 4, 4, 4, 4, 4, 3, 5, 4);
        drag(3, 5, 3, 4);
        settle();
        EffectActor bonus = gem(3, 4);
        assertTrue(bonus.getSubtype() == 1 || bonus.getSubtype() == 2);
        // arrange also resets the bonus to (3 + 2·4) % 5 = 1, and (1, 5) already has type (1 + 10)
        // % 5 = 1.
        arrange(2, 4, 1); // (2, 4) and the bonus, both type 1, wait for the 1 from (1, 5)
        drag(1, 5, 1, 4);
        ArrayList<EffectActor> line = new ArrayList<EffectActor>(); // swapped, the turn not played yet
        // Subtype 1 is checked against the whole of row 4 and any other subtype against column 3,
        // and the gems are recorded before the bonus goes off.
        for (int i = 0; i < 9; i++) line.add(bonus.getSubtype() == 1 ? gem(i, 4) : gem(3, i));
        turn(score());
        // spawnedEffects is not empty once the bonus has fired.
        assertFalse(((List<?>) get(game(), GridGame.class, "spawnedEffects")).isEmpty());
        device.frames(150);
        for (EffectActor piece : line) assertFalse(onBoard(piece));
    }

    @Test
    public void iceUnderAMatchLosesALayer() {
        play(2);
        arrange(1, 4, 4, 2, 4, 4, 3, 5, 4);
        drag(3, 5, 3, 4);
        settle();
        // (3, 4) was in the match and lost a layer, while (4, 4) was outside it and keeps 2.
        assertEquals(1, layers(3, 4, ICE));
        assertEquals(2, layers(4, 4, ICE));
        assertEquals(9, goal(ICE));
    }

    @Test
    public void crateNextToAMatchLosesAHit() {
        play(5);
        assertEquals(5, goal(CRATE));
        // (2, 7) already has type (2 + 14) % 5 = 1, so moving the 1 from (4, 6) down to (4, 7)
        // matches x = 2 to 4 on row 7. This puts the crates at (2, 8) to (4, 8) directly below the
        // match, while (5, 8) is only diagonal to it.
        arrange(3, 7, 1);
        drag(4, 6, 4, 7);
        settle();
        assertEquals(1, layers(2, 8, CRATE));
        assertEquals(1, layers(3, 8, CRATE));
        assertEquals(0, layers(4, 8, CRATE)); // one hit broke it
        assertEquals(2, layers(5, 8, CRATE));
        // The goal drops from 5 to 4 only for the crate that broke.
        assertEquals(4, goal(CRATE));
    }

    @Test
    public void chainedGemDoesNotFall() {
        play(9);
        arrange(3, 5, 1, 4, 6, 1, 7, 2, 0, 8, 3, 0); // (7, 2) and (8, 3) leave a move elsewhere
        EffectActor chained = gem(3, 3);
        // (3, 4) is already type (3 + 8) % 5 = 1, so moving the 1 from (4, 6) to (3, 6) makes
        // column 3 type 1 from y = 4 to 6. This clears the cells right below the chained gem at
        // (3, 3).
        drag(4, 6, 3, 6);
        settle();
        assertSame(chained, gem(3, 3));
        assertEquals(1, layers(3, 3, CHAIN));
        // The chained gem stays in place, so (3, 4) below it is left empty.
        assertNull(gem(3, 4));
    }

    @Test
    public void owlTakenToTheBottomLeavesTheBoardAndCountsForTheGoal() {
        play(10);
        assertEquals(2, goal(OWL));
        // A tap swells the owl by less than 1.15 of its size before it shrinks back.
        FramedSprite owl = grid[1][2].childOfType(OWL);
        float size = owl.getScaleX();
        device.tap(cx(1), cy(2)); // selected, it swells and shrinks
        device.frames(60);
        assertTrue(owl.getScaleX() < size * 1.15f);
        device.tap(cx(1), cy(2)); // let go, it comes back to its size
        device.frames(60);
        assertEquals(size, owl.getScaleX(), 0.001f);
        arrange(1, 3, 4, 2, 5, 4); // column 1 under the owl at (1, 2)
        // (1, 4) is already (1 + 8) % 5 = 4, so column 1 matches at y = 3 to 5, and the owl at (1,
        // 2) drops three cells to (1, 5).
        drag(2, 5, 1, 5);
        settle();
        assertNotNull(grid[1][5].childOfType(OWL));
        // (1, 6) is (1 + 12) % 5 = 3, so the swap clears column 1 at y = 6 to 8 and the owl falls
        // to the bottom. There it leaves the board and the goal drops from 2 to 1.
        arrange(1, 7, 3, 2, 8, 3);
        drag(2, 8, 1, 8);
        device.frames(150);
        for (int y = 0; y < 9; y++) assertNull(grid[1][y].childOfType(OWL));
        assertEquals(1, goal(OWL));
    }

    @Test
    public void everyLevelIdLoads() {
        device.start();
        HashSet<String> titles = new HashSet<String>();
        for (int id = 0; id < LevelLoader.getLevelCount(0); id++) {
            String title = LevelTitles.getTitle(id);
            // Each distinct title is built only once; ids with a title seen before are skipped.
            if (!titles.add(title)) continue;
            GameState.getInstance().level = id;
            GridGame game = (GridGame) SceneFactory.create(GameState.getInstance().getSceneType());
            String[] parts = title.split(":");
            // The title splits on ':'. Field 5 has one character for each of the 9 × 9 cells,
            // field 1 must equal targetScore and field 3 must equal the moves left.
            assertEquals(81, parts[5].length());
            assertEquals(Integer.parseInt(parts[1]), get(game, GridGame.class, "targetScore"));
            assertEquals(Integer.parseInt(parts[3]), ((SlotList) get(game, GridGame.class, "levelData")).getRemainingOf(1));
        }
        // More than five distinct titles must have loaded.
        assertTrue(titles.size() > 5);
    }
}
