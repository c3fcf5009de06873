/*
 * Robolectric tests that drive the game through a Device helper. Each test seeds the shared
 * preferences with won levels, booster counts and gold, then starts the app. It then taps actors
 * or screen points and reads private fields by name to check booster counts, board state, popups
 * and stored settings. playLevel calls startOnMap, which seeds the preferences and dismisses the
 * sign-in prompt; playLevel then taps the level and its intro, so game and grid point at the live
 * board.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.BufferUtils;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.level.LevelButton;
import com.jalrinor.owls_match.popup.*;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.screens.PlayScene;
import com.jalrinor.owls_match.sprite.*;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.ui.board.GamePanel;
import com.jalrinor.owls_match.ui.stat.StatBadge;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

// Boosters in a level (GamePanel tokens), the booster shop (MainMenuDialog), the in-level
// menu (ExtrasDialog) and the options on the map (OptionsDialog).
@RunWith(RobolectricTestRunner.class)
public class BoosterMenuTest {
    private final Device device = new Device();
    private GridGame game;
    private ActorGroup[][] grid;

    /**
     * Looks up the field called name as declared on type, so the tests can read state the game
     * does not expose.
     */
    private static Object get(Object owner, Class<?> type, String name) { return Device.field(owner, type, name); }

    private static String text(Object label) { return ((TextLabel) label).getText(); }

    private void tap(Object actor) { device.press(actor); }

    private Object popupPart(Class<?> type, String name) { return get(device.popup(), type, name); }

    private List<?> parts(Object actor) { return (List<?>) get(actor, SceneActor.class, "children"); }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    // The map with the levels before `done` won, a hammer, `swaps` swaps, a colour bonus and `gold`; past the sign-in prompt.
    private void startOnMap(int done, int gold, int swaps) {
        // item0 to item2 are the hammer, swap and colour bonus counts read back by boosters(), and
        // item3 is the gold; each level0_i set to 3 marks level i as won with three stars.
        SharedPreferences.Editor e = prefs().edit().putBoolean("exists", true).putInt("item0", 1)
                .putInt("item1", swaps).putInt("item2", 1).putInt("item3", gold);
        for (int i = 0; i < done; i++) e.putInt("level0_" + i, 3);
        // commit writes synchronously, so the values are stored before device.start reads them.
        e.commit();
        device.start();
        dismissPrompt();
    }

    private void dismissPrompt() { if (device.popup() instanceof ConfirmDialog) tap(popupPart(ConfirmDialog.class, "cancelButton")); }

    // Taps level id+1 on the map, then Play on its intro.
    private void playLevel(int id, int gold, int swaps) {
        startOnMap(id, gold, swaps);
        // The map has four columns 0.2333 of the width apart from x 0.15, and rows 0.15 apart from
        // y 0.25, on a 720x1280 screen; for id 2 this taps (0.6167*720, 0.25*1280) = (444, 320).
        device.tap((0.15f + id % 4 * 0.23333f) * 720, (0.25f + id / 4 * 0.15f) * 1280);
        // Gives the level's intro popup 60 frames to appear before its content is tapped.
        device.frames(60);
        tap(popupPart(Popup.class, "content"));
        game = (GridGame) device.scene();
        grid = (ActorGroup[][]) board("grid");
    }

    private Object board(String name) { return get(game, GridGame.class, name); }

    private boolean armed() { return (Boolean) board("powerupActive"); }

    private Object panel(String name) { return get(board("controller"), GamePanel.class, name); }

    private Object token(int i) { return ((List<?>) panel("tokens")).get(i); }

    /**
     * Taps 5 px inside the cell's top-left corner in absolute coordinates, so the tap lands on
     * that cell and not on a neighbour.
     */
    private void tapCell(int x, int y) { device.tap(grid[x][y].getAbsoluteX() + 5, grid[x][y].getAbsoluteY() + 5); }

    private void settle() {
        // Runs 30-frame steps while the board is animating or dirty, so cascades and refills end
        // before the next check.
        do device.frames(30); while ((Boolean) board("animating") || (Boolean) board("boardDirty"));
    }

    private String boosters() {
        GameProgress p = GameProgress.getInstance();
        return p.getItem(0) + "/" + p.getItem(1) + "/" + p.getItem(2);
    }

    @Test
    public void boostersSpendOneAndActOnTheBoard() {
        // Level index 2, with one of each booster and no gold.
        playLevel(2, 0, 1);
        tap(token(0));
        // Arming the hammer spends it at once: the count drops before any cell is tapped.
        assertEquals("0/1/1", boosters());
        assertEquals("0", text(get(token(0), CounterLabel.class, "countLabel")));
        assertTrue(armed());
        tapCell(3, 3);
        settle();
        // The hammer hit on (3,3) must score at least 100 and disarm the token.
        assertTrue((Integer) board("score") >= 100);
        assertFalse(armed());

        tap(token(1));
        // The pieces on (0,0) and (6,7) are kept: the swap booster exchanges them even though they
        // are not neighbours.
        EffectActor a = grid[0][0].findEffectChild(), b = grid[6][7].findEffectChild();
        tapCell(0, 0);
        tapCell(6, 7);
        assertSame(a, grid[6][7].findEffectChild());
        assertSame(b, grid[0][0].findEffectChild());
        settle();

        tap(token(2));
        int x = 0;
        while (grid[x][4].findEffectChild().isSpecial()) x++; // a plain gem
        EffectActor gem = grid[x][4].findEffectChild();
        tapCell(x, 4);
        assertEquals(3, gem.getSubtype());
        settle();
        assertEquals("0/0/0", boosters());
        // After the three boosters, slot 1, the moves left, reads 25.
        assertEquals(25, ((SlotList) board("levelData")).getRemainingOf(1));

        tap(token(0));
        // With no hammer left, its token opens the booster shop instead of arming.
        assertTrue(device.popup() instanceof MainMenuDialog);
    }

    @Test
    public void tappingTheArmedTokenRefundsItAndAnotherTokenTradesTheRefundOrOpensTheShop() {
        // No swaps here, so token 1 has nothing it can arm.
        playLevel(2, 0, 0);
        tap(token(0));
        tap(token(0));
        assertEquals("1/0/1", boosters());
        assertFalse(armed());
        tap(token(0));
        // The hammer is armed (0/0/1); tapping token 2 refunds it and spends the colour bonus
        // instead, giving 1/0/0 with type 2 armed.
        tap(token(2));
        assertEquals("1/0/0", boosters());
        assertEquals(2, board("powerupType"));
        // Token 1 has no swaps, so the armed colour bonus is refunded, nothing stays armed and the
        // shop opens.
        tap(token(1));
        assertEquals("1/0/1", boosters());
        assertFalse(armed());
        assertTrue(device.popup() instanceof MainMenuDialog);
    }

    @Test
    public void theHammerTakesOneIceLayerAHitAndLeavesCratesAlone() {
        // On level index 5 the hammer on (2,8) is refused: the token stays armed, and only the
        // arming spent one of the two hammers.
        playLevel(5, 0, 1);
        GameProgress.getInstance().setItem(0, 2);
        tap(token(0));
        tapCell(2, 8);
        assertTrue(armed());
        assertEquals("1/1/1", boosters());
        // Stops this session so that the next playLevel starts fresh.
        device.stop();

        playLevel(2, 0, 1);
        GameProgress.getInstance().setItem(0, 2);
        for (int i = 0; i < 2; i++) {
            tap(token(0));
            tapCell(3, 3);
            FramedSprite ice = grid[3][3].childOfType(2);
            // Ice on (3,3) loses one layer per hit: frame 1 after the first hit, and no ice child
            // after the second.
            assertEquals(i == 0 ? 1 : null, ice == null ? null : get(ice, FramedSprite.class, "frameIndex"));
            settle();
        }
    }

    @Test
    public void shopSellsBoostersForGoldAndGivesGoldForAVideo() {
        // With 300 gold, the colour bonus at 200 leaves 100 and the hammer at 100 leaves 0; the
        // swap at 150 is then refused.
        playLevel(2, 300, 1);
        tap(panel("shopButton"));
        LevelButton[] items = parts(device.popup()).stream().filter(o -> o instanceof LevelButton).toArray(LevelButton[]::new);
        tap(get(items[2], LevelButton.class, "buyButton"));
        assertEquals(100, GameProgress.getInstance().getGold());
        assertEquals("You have: 2", text(get(items[2], LevelButton.class, "countLabel")));
        tap(get(items[0], LevelButton.class, "buyButton"));
        assertEquals(0, GameProgress.getInstance().getGold());
        assertEquals("2/1/2", boosters());
        tap(get(items[1], LevelButton.class, "buyButton"));
        assertEquals("2/1/2", boosters());
        // The refusal shows a message as the first EffectManager actor, with the not-enough-coins
        // text; tapping its content closes it.
        Object message = ((List<?>) get(EffectManager.getInstance(), EffectManager.class, "actors")).get(0);
        assertEquals(GameStrings.notEnoughCoinsText[0], text(parts(message).get(0)));
        tap(get(message, Popup.class, "content"));

        // Tapping the video reward label adds 100 gold to the empty purse.
        for (Object o : parts(device.popup())) if (o instanceof PlusScoreLabel) tap(o);
        assertEquals(100, GameProgress.getInstance().getGold());
        tap(popupPart(Popup.class, "content"));
        // Once that popup is closed, every gold badge on the shop shows the new 100.
        for (Object o : parts(device.popup())) if (o instanceof StatBadge) assertEquals("100", text(get(o, StatBadge.class, "valueLabel")));
        tap(popupPart(MainMenuDialog.class, "closeButton"));
        assertNull(device.popup());
    }

    @Test
    public void levelMenuTogglesSoundRestartsAndLeaves() {
        playLevel(2, 0, 1);
        tap(panel("menuButton"));
        tap(popupPart(ExtrasDialog.class, "soundToggle"));
        // One toggle mutes both sound and music, stops the theme, and stores false under both
        // keys.
        assertFalse(AudioManager.isSoundEnabled() || AudioManager.isMusicEnabled() || AudioManager.themeMusic.isPlaying());
        assertFalse(prefs().getBoolean("sound", true) || prefs().getBoolean("music", true));
        tap(popupPart(ExtrasDialog.class, "soundToggle"));
        // Toggling back restores sound and music and stores music as true.
        assertTrue(AudioManager.isSoundEnabled() && AudioManager.themeMusic.isPlaying() && prefs().getBoolean("music", false));
        tap(popupPart(ExtrasDialog.class, "closeButton"));
        assertNull(device.popup());

        tap(token(0));
        tapCell(3, 3);
        settle();
        // Native bytes allocated while the first board is loaded, to compare after the restart.
        long nativeBytes = BufferUtils.getAllocatedBytesUnsafe();
        tap(panel("menuButton"));
        tap(popupPart(ExtrasDialog.class, "restartButton"));
        assertTrue(device.popup() instanceof StarRewardPopup);
        tap(popupPart(Popup.class, "content"));
        assertNotSame(game, device.scene());
        assertEquals(nativeBytes, BufferUtils.getAllocatedBytesUnsafe()); // the level left freed its batch and cache
        game = (GridGame) device.scene();
        // The restarted level begins at score 0, even though the hammer scored before.
        assertEquals(0, board("score"));

        tap(panel("menuButton"));
        tap(popupPart(ExtrasDialog.class, "openLevelsButton"));
        // Leaving through the levels button returns to the map scene.
        assertTrue(device.scene() instanceof PlayScene);
    }

    private LabelButton option(String name) { return (LabelButton) popupPart(OptionsDialog.class, name); }

    private void openOptions() {
        tap(get(device.scene(), PlayScene.class, "optionsButton"));
        assertTrue(device.popup() instanceof OptionsDialog);
    }

    @Test
    public void optionsToggleSoundForGoodShowCreditsAskConsentSignInAndExit() {
        startOnMap(2, 0, 1);
        openOptions();
        tap(option("soundToggle"));
        // With the in-memory state reset, only the stored preferences can make the restarted app
        // come up muted.
        AudioManager.setSoundEnabled(true, false); // a new process starts with the defaults
        AudioManager.setMusicEnabled(true, false);
        device.restart();
        assertFalse(AudioManager.isSoundEnabled() || AudioManager.isMusicEnabled() || AudioManager.themeMusic.isPlaying());
        dismissPrompt();
        openOptions();
        // The muted sound toggle is drawn at 0.55 alpha.
        assertEquals(0.55f, option("soundToggle").getAlpha(), 0.001f);

        tap(option("aboutButton"));
        assertEquals(GameStrings.creditsText[0], text(parts(device.popup()).get(0)));
        tap(popupPart(Popup.class, "content"));

        LabelButton play = option("loginButton");
        assertEquals(GameStrings.loginText[0], text(play.getLabel()));
        // Signing in and out swaps the button's label each time.
        tap(play);
        assertEquals(GameStrings.logoutText[0], text(play.getLabel()));
        tap(play);
        assertEquals(GameStrings.loginText[0], text(play.getLabel()));

        tap(option("consentButton"));
        // Choosing non-personalized ads stores the consent key, so the reopened options no longer
        // show a consent button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tap(option("closeButton"));
        openOptions();
        assertNull(option("consentButton"));

        tap(option("exitButton"));
        // Exit finishes the activity.
        assertTrue(device.controller.get().isFinishing());
    }
}
