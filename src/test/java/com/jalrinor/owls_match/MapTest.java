/*
 * Tests the level map, with state seeded through SharedPreferences and PlayScene's static
 * lastSignInPrompt, then started or restarted through Device. It checks the first-run help and
 * tile stars and paging, and which tiles open a level. It also covers gold from the video button
 * and from the timed chest, and when the sign-in prompt shows. Widgets are found by field name on
 * PlayScene or by type among the children of boardNode and barNode.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.popup.ConfirmDialog;
import com.jalrinor.owls_match.popup.HelpDialog;
import com.jalrinor.owls_match.popup.Popup;
import com.jalrinor.owls_match.popup.ScoreDialog;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.screens.PlayScene;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.ui.reward.RewardTimerButton;
import com.jalrinor.owls_match.ui.stat.StatBadge;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.LevelStars;
import com.jalrinor.owls_match.view.text.popup.PlusScoreLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// The level map, the first run's help, the sign-in prompt.
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * One hour in milliseconds, used for the chest and the sign-in prompt timings.
     */
    private static final long HOUR = 3600000L;
    private final Device device = new Device();

    // A returning player: levels 1-3 done with 3, 2 and 1 stars, the sign-in prompt last shown at promptedAt.

    private SharedPreferences.Editor saved(long promptedAt) throws Exception {
        // The owner is null because lastSignInPrompt is set as a static field.
        Device.set(null, PlayScene.class, "lastSignInPrompt", promptedAt);
        // The caller may add more keys and must commit before starting; 250 gold is the base that
        // the 350 and 370 in the gold tests build on.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
                .putBoolean("exists", true).putInt("level0_0", 3).putInt("level0_1", 2).putInt("level0_2", 1).putInt("item3", 250);
    }

    private void tap(Object actor) { device.press(actor); }

    private Object map(String name) {
        return Device.field(device.scene(), PlayScene.class, name);
    }

    private List<?> children(Object actor) {
        return (List<?>) Device.field(actor, SceneActor.class, "children");
    }

    private Object child(Class<?> type) {
        // boardNode is searched before barNode, and the first instance of the type found is
        // returned.
        for (Object c : children(map("boardNode"))) if (type.isInstance(c)) return c;
        for (Object c : children(map("barNode"))) if (type.isInstance(c)) return c;
        return null;
    }

    private LevelStars tile(int i) {
        return (LevelStars) ((List<?>) map("tiles")).get(i);
    }

    private int stars(LevelStars tile) {
        int n = 0;
        // Stars are counted as child actors drawn with the star region, so an empty slot does not
        // count.
        for (Object c : children(tile)) if (((SceneActor) c).getRegion() == UiRegions.star) n++;
        return n;
    }

    private String label(Object owner, Class<?> type, String name) {
        return ((TextLabel) Device.field(owner, type, name)).getText();
    }

    @Test
    public void firstRunShowsHelpAndStartPlaysLevelOne() {
        device.start();
        assertTrue(device.popup() instanceof HelpDialog);
        tap(Device.field(device.popup(), HelpDialog.class, "startButton"));
        // The help's start button begins the transition into level 0 without going through the
        // map.
        assertEquals(3, SceneTransition.getInstance().getType());
        assertEquals(0, GameState.getInstance().level);
    }

    @Test
    public void mapTurnsPagesShowsStarsAndGoldAndOpensOnlyOpenLevels() throws Exception {
        saved(System.currentTimeMillis()).commit();
        device.start();
        assertNull(device.popup());
        // Each page holds 16 tiles.
        assertEquals(16, ((List<?>) map("tiles")).size());
        assertEquals(3, stars(tile(0)));
        assertEquals(1, stars(tile(2)));
        assertEquals(0, stars(tile(3)));
        assertEquals("250", label(child(StatBadge.class), StatBadge.class, "valueLabel"));
        tap(map("leftArrow"));
        // On the first page the left arrow does nothing, and tile 0 stays at total 0.
        assertEquals(0, tile(0).getTotal());
        SceneActor right = (SceneActor) map("rightArrow");
        // A tap 4 pixels past the arrow's right edge misses it, so the page stays put.
        device.tap(right.getAbsoluteX() + right.getWidth() + 4, right.getCenterY());
        assertEquals(0, tile(0).getTotal());
        // Pressing down and letting go in place on the arrow turns the page by 16.
        device.drag(right.getCenterX(), right.getCenterY(), right.getCenterX(), right.getCenterY());
        assertEquals(16, tile(0).getTotal());
        tap(map("leftArrow"));
        // Tile 4 has no saved stars before it, so tapping it opens no level popup.
        tap(tile(4));
        assertEquals(2, SceneTransition.getInstance().getType());
        assertNull(device.popup());
        tap(tile(2));
        assertEquals(1, SceneTransition.getInstance().getType());
        assertEquals(2, GameState.getInstance().level);
    }

    @Test
    public void mapOpensOnTheLastPlayedPageAndStopsAtTheLastPage() throws Exception {
        saved(System.currentTimeMillis()).putInt("lastlvlid", 3423).commit();
        device.start();
        // 3423 lies on the page that starts at 213 × 16 = 3408; the right arrow leaves it there,
        // which makes it the last page.
        assertEquals(3408, tile(0).getTotal());
        tap(map("rightArrow"));
        assertEquals(3408, tile(0).getTotal());
        assertEquals(16, ((List<?>) map("tiles")).size());
    }

    @Test
    public void videoButtonGivesHundredGold() throws Exception {
        saved(System.currentTimeMillis()).commit();
        device.start();
        tap(child(PlusScoreLabel.class));
        // The video adds 100 to the saved 250.
        assertEquals(350, GameProgress.getInstance().getGold());
        assertTrue(device.popup() instanceof ScoreDialog);
    }

    @Test
    public void chestGives120ThenCountsDownTwoHours() throws Exception {
        saved(System.currentTimeMillis()).commit();
        device.start();
        Object chest = child(RewardTimerButton.class);
        // The chest is tapped at its centre and pays 120, giving 370.
        device.tap(((SceneActor) chest).getCenterX(), ((SceneActor) chest).getCenterY());
        assertEquals(370, GameProgress.getInstance().getGold());
        assertTrue(device.popup() instanceof ScoreDialog);
        Object ok = Device.field(device.popup(), Popup.class, "content");
        // The first ok leads to a second ScoreDialog, and the second ok closes it.
        tap(ok);
        assertTrue(device.popup() instanceof ScoreDialog);
        tap(ok);
        assertNull(device.popup());
        // Once claimed, the chest counts down just under two hours and pays nothing when tapped
        // again.
        assertTrue(label(chest, RewardTimerButton.class, "timeLabel").startsWith("1:59:"));
        tap(chest);
        assertEquals(370, GameProgress.getInstance().getGold());
        assertNull(device.popup());
        long claimed = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).getLong("chestreward", 0);
        assertTrue(System.currentTimeMillis() - claimed < 60000);
    }

    @Test
    public void chestStaysShutJustBeforeTwoHoursAndOpensAfter() throws Exception {
        // Claimed 30 s short of two hours ago, the timer still shows 0:00: and the tap pays
        // nothing.
        saved(System.currentTimeMillis()).putLong("chestreward", System.currentTimeMillis() - 2 * HOUR + 30000).commit();
        device.start();
        assertTrue(label(child(RewardTimerButton.class), RewardTimerButton.class, "timeLabel").startsWith("0:00:"));
        tap(child(RewardTimerButton.class));
        assertEquals(250, GameProgress.getInstance().getGold());
        // Claimed a second past two hours ago, the label is empty and the tap pays 120.
        saved(System.currentTimeMillis()).putLong("chestreward", System.currentTimeMillis() - 2 * HOUR - 1000).commit();
        device.restart();
        assertEquals("", label(child(RewardTimerButton.class), RewardTimerButton.class, "timeLabel"));
        tap(child(RewardTimerButton.class));
        assertEquals(370, GameProgress.getInstance().getGold());
    }

    @Test
    public void signInPromptLoginSignsInAndCloses() throws Exception {
        // A prompt time of 0 is far enough back that the prompt shows.
        saved(0).commit();
        device.start();
        assertTrue(device.popup() instanceof ConfirmDialog);
        tap(Device.field(device.popup(), ConfirmDialog.class, "confirmButton"));
        assertNull(device.popup());
        assertTrue(BillingManager.getInstance().isConnected());
    }

    @Test
    public void signInPromptLaterClosesAndWaitsAnHour() throws Exception {
        // Last prompted an hour and a second ago, the prompt shows again; after Later, a restart
        // within the hour shows none.
        saved(System.currentTimeMillis() - HOUR - 1000).commit();
        device.start();
        tap(Device.field(device.popup(), ConfirmDialog.class, "cancelButton"));
        assertNull(device.popup());
        assertFalse(BillingManager.getInstance().isConnected());
        device.restart();
        assertNull(device.popup());
    }

    @Test
    public void signedInPlayerIsNotPrompted() throws Exception {
        saved(0).commit();
        // A stored signed_in flag skips the prompt and connects.
        RuntimeEnvironment.getApplication().getSharedPreferences("GameHelper", 0).edit().putBoolean("signed_in", true).commit();
        device.start();
        device.frames(40);
        assertNull(device.popup());
        assertTrue(BillingManager.getInstance().isConnected());
    }
}
