/*
 * Robolectric tests of a level's end. Each test seeds the preferences with won levels and gold,
 * starts the app and opens a level from the map. It forces the outcome by writing the board's
 * score field and the moves in slot 1, then waits for the win or defeat popup. The checks read
 * stars and gold from GameProgress, the scene transition type, the popups and the activities the
 * shadow recorded. device.restart shows what was saved.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.popup.*;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.screens.PlayScene;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.ui.stat.StatBadge;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.TextLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// The level's end. Won: bonus time, stars, next level, the rate prompt. Lost: the Defeat choices.
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
    private final Device device = new Device();
    /**
     * The same preferences file the app reads, so the seeded values reach it.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    private MainActivity activity;

    private Object get(Object owner, Class<?> type, String name) { return Device.field(owner, type, name); }

    /**
     * Writes a field of the current scene as declared in GridGame; used to force the score.
     */
    private void set(String name, Object value) { Device.set(device.scene(), GridGame.class, name, value); }

    private void tap(Object actor) { device.press(actor); }

    private void tap(Class<?> popup, String button) {
        tap(get(device.popup(), button.equals("content") ? Popup.class : popup, button));
    }

    // starts on the map with the first `done` levels won and the given gold
    private void start(int done, int gold) {
        SharedPreferences.Editor e = prefs.edit().putBoolean("exists", true).putInt("item3", gold);
        for (int i = 0; i < done; i++) e.putInt("level0_" + i, 3);
        e.commit();
        activity = device.start();
        if (device.popup() instanceof ConfirmDialog) tap(ConfirmDialog.class, "cancelButton");
    }

    // taps the level in the map's bottom row, column `column`, and closes its intro
    private void play(int column) {
        // The bottom row sits at y 896 (0.7 of 1280), with columns 168 apart from x 108, the same
        // grid BoosterMenuTest taps; after 12 or 60 won levels, column 0 is level index 12 or 60.
        device.tap(108 + column * 168, 896);
        device.frames(60);
        tap(StarRewardPopup.class, "content");
    }

    private SlotList slots() { return (SlotList) get(device.scene(), GridGame.class, "levelData"); }

    private int moves() { return slots().getRemainingOf(1); }

    private int score() { return (Integer) get(device.scene(), GridGame.class, "score"); }

    private void waitFor(Class<?> popup) {
        // Polls up to 100 times at 10 frames each and fails with the screen description; then runs
        // 60 more frames before returning.
        for (int i = 0; i < 100 && !popup.isInstance(device.popup()); i++) device.frames(10);
        assertTrue(device.describe(), popup.isInstance(device.popup()));
        device.frames(60);
    }

    private void end(int score, int moves, Class<?> popup) throws Exception {
        set("score", score);
        slots().findSlot(1).setRemaining(moves);
        waitFor(popup);
    }

    /**
     * 3000 points with 20 moves left wins, while 0 points with no moves left loses.
     */
    private void win() throws Exception { end(3000, 20, LevelClearPopup.class); }

    private void lose() throws Exception { end(0, 0, ShopPopup.class); }

    private int stars(int id) { return GameProgress.getInstance().getLevelStars(0, id); }

    private int type() { return SceneTransition.getInstance().getType(); }

    // the number beside the coin on the win popup: its one label of digits only
    private int reward(Object actor) {
        // Depth-first search that returns the first all-digit TextLabel under the actor, or -1
        // when there is none.
        if (actor instanceof TextLabel && ((TextLabel) actor).getText().matches("\\d+")) return Integer.parseInt(((TextLabel) actor).getText());
        int found = -1;
        for (Object child : (List<?>) get(actor, SceneActor.class, "children")) if (found < 0) found = reward(child);
        return found;
    }

    // the gold on the map's badge
    private String badge() {
        for (Object c : (List<?>) get(get(device.scene(), PlayScene.class, "boardNode"), SceneActor.class, "children"))
            if (c instanceof StatBadge) return ((TextLabel) get(c, StatBadge.class, "valueLabel")).getText();
        return null;
    }

    @Test
    public void winTurnsMovesIntoBonusesSavesStarsAndNextPlaysTheNextLevel() throws Exception {
        start(12, 400);
        play(0);
        set("score", 3000);
        int moves = 20;
        // The moves left may only fall, as they turn into bonus points, until the win popup
        // appears.
        for (int i = 0; i < 100 && !(device.popup() instanceof LevelClearPopup); i++) {
            device.frames(10);
            assertTrue(moves() <= moves);
            moves = moves();
        }
        assertEquals(0, moves);
        assertTrue(score() > 4500);
        assertEquals(3, stars(12));
        int reward = reward(device.popup());
        // Level index 12 rewards 12 + 1 = 13 gold, added to the 400 the test started with.
        assertEquals(13, reward);
        assertEquals(400 + reward, GameProgress.getInstance().getGold());
        device.frames(60);
        tap(LevelClearPopup.class, "content");
        device.frames(60);
        // Transition type 1 follows starting a level (next or retry), and type 2 follows going to
        // the map.
        assertEquals(1, type());
        assertEquals(13, GameState.getInstance().level);
        assertTrue(device.popup() instanceof StarRewardPopup);
        // Restarting reloads from storage: the stars and the 413 gold must survive.
        device.restart();
        assertEquals(3, stars(12));
        assertEquals(413, GameProgress.getInstance().getGold());
        play(1);
        assertEquals(13, GameState.getInstance().level);
        assertEquals(1, type());
    }

    @Test
    public void starsFollowTheScoreAgainstTheTargetAndTheCloseButtonGoesToTheMap() throws Exception {
        start(12, 0);
        // On this level, under 3750 gives one star, 3750 to 4499 gives two, and 4500 or more gives
        // three.
        int[][] cases = {{3749, 1}, {3750, 2}, {4499, 2}, {4500, 3}};
        for (int[] c : cases) {
            play(0);
            end(c[0], 0, LevelClearPopup.class);
            assertEquals(c[0] + " points", c[1], stars(12));
            tap(LevelClearPopup.class, "closeButton");
            assertEquals(2, type());
            assertNull(device.popup());
        }
        // Four wins at 13 gold each from 0 gives 4*13 = 52 on the map badge.
        assertEquals("52", badge());
    }

    @Test
    public void voteOpensTheStorePageAndIsRemembered() throws Exception {
        // With 60 levels won, column 0 is level index 60, whose win brings up the rate prompt.
        start(60, 0);
        play(0);
        assertEquals(60, GameState.getInstance().level);
        win();
        waitFor(UpgradeDialog.class);
        tap(UpgradeDialog.class, "voteButton");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Vote starts a view intent for the store page and goes back to the win popup; after a
        // restart, the prompt never returns and no activity starts.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertTrue(device.popup() instanceof LevelClearPopup);
        device.restart();
        play(0);
        win();
        device.frames(120);
        assertTrue(device.popup() instanceof LevelClearPopup);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterClosesThePromptAndDoNotOfferEndsIt() throws Exception {
        start(60, 0);
        // null marks the last round: win without waiting, then check that no prompt follows.
        for (String button : new String[] {"laterButton", "doNotOfferButton", null}) {
            play(0);
            win();
            if (button == null) break;
            waitFor(UpgradeDialog.class);
            tap(UpgradeDialog.class, button);
            assertTrue(device.popup() instanceof LevelClearPopup);
            tap(LevelClearPopup.class, "closeButton");
        }
        device.frames(120);
        assertTrue(device.popup() instanceof LevelClearPopup);
        assertTrue(GameProgress.getInstance().isVoted());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defeatSellsSixMovesFor100GoldOrSaysNotEnoughCoins() throws Exception {
        // With 150 gold, six moves cost 100 and leave 50; the second try lacks coins, shows a
        // MessageDialog and keeps the defeat popup.
        start(12, 150);
        play(0);
        lose();
        tap(ShopPopup.class, "buyMovesButton");
        assertNull(device.popup());
        assertEquals(50, GameProgress.getInstance().getGold());
        assertEquals(6, moves());
        lose();
        tap(ShopPopup.class, "buyMovesButton");
        List<?> shown = (List<?>) get(EffectManager.getInstance(), EffectManager.class, "actors");
        assertTrue(shown.get(shown.size() - 1) instanceof MessageDialog);
        assertTrue(device.popup() instanceof ShopPopup);
        assertEquals(50, GameProgress.getInstance().getGold());
        assertEquals(0, moves());
    }

    @Test
    public void defeatGivesFourMovesForAVideoRetriesOrGoesToTheMap() throws Exception {
        start(12, 0);
        play(0);
        lose();
        // The video gives four moves; retry restarts at 20 moves with type 1, and the map button
        // leaves with type 2 and no stars saved.
        tap(ShopPopup.class, "videoButton");
        assertNull(device.popup());
        assertEquals(4, moves());
        lose();
        tap(ShopPopup.class, "retryButton");
        assertEquals(1, type());
        assertTrue(device.popup() instanceof StarRewardPopup);
        assertEquals(20, moves());
        tap(StarRewardPopup.class, "content");
        lose();
        tap(ShopPopup.class, "mapButton");
        assertEquals(2, type());
        assertEquals(0, stars(12));
    }
}
