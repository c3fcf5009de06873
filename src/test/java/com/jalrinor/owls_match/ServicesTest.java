/*
 * Tests ads, consent, sign-in with the cloud save, purchases, saved progress and lifecycle. Each
 * test starts the app through start, which seeds won levels and cancels any ConfirmDialog so the
 * map is free. Purchases are simulated with an activity result carrying INAPP_PURCHASE_DATA, and
 * the cloud save is written and read through SnapshotStore under "local_player". AdManager's last
 * show time and the interstitial counter are static, so they are reset before each test and again
 * before each rewarded video inside a test.
 */
package com.jalrinor.owls_match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;

import com.android.vending.billing.PlayStoreService;
import com.badlogic.gdx.audio.Music;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.snapshot.SnapshotStore;
import com.jalrinor.owls_match.core.services.ConsentManager;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.device.Device;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.popup.*;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.textures.Textures;
import com.jalrinor.owls_match.ui.board.GamePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

// Ads and consent, sign-in with the cloud save, purchases, progress and lifecycle.
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Device device = new Device();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    /**
     * This service answers for the store only once withStore binds it; tests that do not call
     * withStore run with no store bound.
     */
    private final PlayStoreService store = new PlayStoreService();

    @Before
    public void videoReady() {
        // Both values are static and would carry over from earlier tests or earlier videos.
        Device.set(null, AdManager.class, "lastShowTime", 0L); // the last video was long ago
        InterstitialAd.shown = 0;
    }


    private Object get(Object owner, Class<?> type, String name) { return Device.field(owner, type, name); }

    private void tap(Object actor) { device.press(actor); }

    /**
     * Waits 60 frames after the tap so popups and scene changes have time to settle.
     */
    private void tap(float x, float y) { device.tap(x, y); device.frames(60); }

    // starts with the first `done` levels won, on the map with no popup
    private MainActivity start(int done) {
        SharedPreferences.Editor e = prefs.edit().putBoolean("exists", true);
        for (int i = 0; i < done; i++) e.putInt("level0_" + i, 3);
        e.commit();
        MainActivity activity = device.start();
        // The sign-in prompt would cover the map, so it is dismissed here.
        if (device.popup() instanceof ConfirmDialog) tap(get(device.popup(), ConfirmDialog.class, "cancelButton"));
        return activity;
    }

    private void withStore() {
        // Binding to this component name now reaches the store object above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
    }

    private void buy(Activity activity, String sku, String token) {
        Intent request = new Intent("buy");
        activity.startActivityForResult(request, 1001);
        // Sends the purchase back as a result for request code 1001, with a JSON body naming the
        // product and token.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}"));
        device.frames(60);
    }

    /**
     * True when the last ad request carried AdMobAdapter network extras.
     */
    private boolean npa() { return AdRequest.getLast().getNetworkExtrasBundle(AdMobAdapter.class) != null; }

    private int type() { return SceneTransition.getInstance().getType(); }

    private SlotList levelData() { return (SlotList) get(device.scene(), GridGame.class, "levelData"); }

    private void play() { tap(get(device.popup(), Popup.class, "content")); }

    private void menu(String button) {
        tap(get(get(device.scene(), GridGame.class, "controller"), GamePanel.class, "menuButton"));
        tap(get(device.popup(), ExtrasDialog.class, button));
    }

    private void options(String button) {
        // The tap at (360, 97) is expected to open the OptionsDialog that the next line reads
        // from.
        tap(360, 97);
        tap(get(device.popup(), OptionsDialog.class, button));
    }

    // plays level 13 (score only) and reaches its target
    private void winLevel13() throws Exception {
        // By the map layout, (108, 896) is row 3, column 0 of the first page, which is index 12.
        tap(108, 896);
        play();
        // Setting the score straight to the target triggers the win check; the loop waits up to
        // 1000 frames for the clear popup.
        Device.set(device.scene(), GridGame.class, "score", get(device.scene(), GridGame.class, "targetScore"));
        for (int i = 0; i < 100 && !(device.popup() instanceof LevelClearPopup); i++) device.frames(10);
        assertTrue(device.popup() instanceof LevelClearPopup);
    }

    private static void save(String levels, int gold, int bonus) {
        HashMap<String, Object> save = new HashMap<String, Object>();
        save.put("levels", levels);
        save.put("gold", gold);
        // All three bonus entries, bonus_0 to bonus_2, get the same count.
        for (int i = 0; i <= 2; i++) save.put("bonus_" + i, bonus);
        SnapshotStore.write("local_player", save);
    }

    @Test
    public void levelStartShowsTheInterstitialOnceAfterTheCooldown() {
        start(2);
        // (444, 320) is the tile for index 2.
        tap(444, 320);
        assertEquals(1, type());
        assertEquals(0, InterstitialAd.shown);
        play();
        menu("openLevelsButton");
        device.frames(300);
        tap(444, 320);
        // Only the second opening, made after 300 frames on the map, shows an interstitial, and
        // its request carries the AdMobAdapter extras.
        assertEquals(1, InterstitialAd.shown);
        assertTrue(npa());
        play();
        menu("restartButton");
        assertEquals(1, type());
        // Restarting from the in-game menu shows no second interstitial.
        assertEquals(1, InterstitialAd.shown);
        device.stop();
    }

    @Test
    public void noInterstitialWhenTheStoreOwnsDisableAd() {
        withStore();
        // The store already owns disable_ad when the app starts.
        store.addPurchase("disable_ad", "old");
        start(2);
        device.frames(300);
        tap(444, 320);
        assertEquals(1, type());
        assertEquals(0, InterstitialAd.shown);
        device.stop();
    }

    @Test
    public void rewardedVideosGiveThePendingReward() throws Exception {
        start(7);
        tap(360, 1158);
        // The first video pays 100 gold; play then taps the ScoreDialog's content.
        assertEquals(100, GameProgress.getInstance().getGold());
        assertTrue(device.popup() instanceof ScoreDialog);
        play();
        videoReady();
        // (612, 512) is the tile for index 7, which opens with the StarRewardPopup.
        tap(612, 512);
        tap(get(device.popup(), StarRewardPopup.class, "videoButton"));
        assertNull(device.popup());
        assertEquals(36, levelData().getRemainingOf(1));
        videoReady();
        // Running out of moves brings up the ShopPopup, whose video gives 4 moves.
        levelData().findSlot(1).setRemaining(0);
        device.frames(60);
        tap(get(device.popup(), ShopPopup.class, "videoButton"));
        assertEquals(4, levelData().getRemainingOf(1));
        device.stop();
    }

    @Test
    public void consentFormRecordsTheChoiceAndRequestsFollowIt() {
        start(1);
        assertTrue(ConsentManager.getInstance().isConsentNeeded());
        assertTrue(npa());
        options("consentButton");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.frame();
        assertFalse(ConsentManager.getInstance().isConsentNeeded());
        assertFalse(npa());
        device.stop();
        start(1);
        assertFalse(npa());
        device.stop();
    }

    @Test
    public void signInAppliesACloudSaveThatIsAheadAndAWinPushesIt() throws Exception {
        save("333333333333", 777, 5);
        start(1);
        options("loginButton");
        device.frames(40);
        GameProgress progress = GameProgress.getInstance();
        // The cloud save holds 12 levels against 1 on the device, so its levels, gold and bonus
        // are applied and the gold is also written to item3.
        assertEquals(12, progress.getCompletedCount());
        assertEquals(777, progress.getGold());
        assertEquals(5, progress.getItem(2));
        assertEquals(777, prefs.getInt("item3", 0));
        tap(get(device.popup(), OptionsDialog.class, "closeButton"));
        tap(561, 1158); // the map shows the loaded stars once its page is turned
        tap(158, 1158);
        winLevel13();
        // Winning index 12 pushes a 13-character levels string to the cloud.
        assertEquals(13, SnapshotStore.read("local_player").get("levels").toString().length());
        device.stop();
    }

    @Test
    public void signInPushesLocalProgressThatIsAheadAndSignOutStopsPushing() throws Exception {
        save("3", 777, 5);
        start(12);
        options("loginButton");
        device.frames(40);
        // The device has 12 levels against 1 in the cloud, so the cloud gold is not applied and
        // the device levels are pushed instead.
        assertEquals(0, GameProgress.getInstance().getGold());
        assertEquals("333333333333", SnapshotStore.read("local_player").get("levels"));
        // A second press of the login button signs out, and the later win leaves the cloud at 12
        // levels.
        tap(get(device.popup(), OptionsDialog.class, "loginButton"));
        tap(get(device.popup(), OptionsDialog.class, "closeButton"));
        winLevel13();
        assertEquals("333333333333", SnapshotStore.read("local_player").get("levels"));
        device.stop();
    }

    @Test
    public void disableAdPurchaseRemovesAdsAndReturnsToTheMap() {
        MainActivity activity = start(2);
        tap(444, 320);
        buy(activity, "disable_ad", "t1");
        assertEquals(2, type());
        // Buying disable_ad stores the "ads" preference and changes the transition type to 2.
        assertTrue(prefs.getBoolean("ads", false));
        device.frames(300);
        tap(444, 320);
        assertEquals(0, InterstitialAd.shown);
        device.stop();
    }

    @Test
    public void goldPackPaysOnlyWhenTheStoreConsumesTheToken() {
        withStore();
        MainActivity activity = start(1);
        // The token "unpaid" is not in the store, so no gold is paid.
        buy(activity, "gold_per_1_dollar", "unpaid");
        assertEquals(0, GameProgress.getInstance().getGold());
        store.addPurchase("gold_per_15_dollars", "paid");
        buy(activity, "gold_per_15_dollars", "paid");
        // The same paid token is bought twice, but the gold is only 6000, so the token counted
        // once.
        buy(activity, "gold_per_15_dollars", "paid");
        assertEquals(6000, GameProgress.getInstance().getGold());
        assertEquals(6000, prefs.getInt("item3", 0));
        device.stop();
    }

    @Test
    public void progressComesBackAfterARestart() {
        start(3);
        tap(180, 97);
        play();
        long chest = GameProgress.getInstance().getChestRewardTime();
        // Stars are set for index 3, which with the three won at start gives 4 completed levels
        // after the restart.
        GameProgress.getInstance().setLevelStars(0, 3, 2);
        GameProgress.getInstance().setItem(1, 4);
        GameProgress.getInstance().setVoted();
        options("soundToggle");
        assertFalse(AudioManager.isSoundEnabled());
        device.stop();
        start(0);
        GameProgress progress = GameProgress.getInstance();
        assertEquals(2, progress.getLevelStars(0, 3));
        assertEquals(4, progress.getCompletedCount());
        assertEquals(120, progress.getGold());
        assertEquals(4, progress.getItem(1));
        assertTrue(progress.isVoted());
        assertEquals(chest, progress.getChestRewardTime());
        // A single sound toggle has turned off both sound and music, and this setting persists.
        assertFalse(AudioManager.isSoundEnabled() || AudioManager.isMusicEnabled());
        device.stop();
    }

    @Test
    public void musicFollowsTheActivityAndLeavingFreesAssets() {
        MainActivity activity = start(1);
        Music music = AudioManager.themeMusic;
        device.controller.pause();
        assertFalse(music.isPlaying());
        device.controller.resume();
        device.frame();
        assertTrue(music.isPlaying());
        device.stop();
        // Stopping frees the textures and fonts and unbinds the activity's service connection.
        assertNull(Textures.backgroundTexture);
        assertNull(FontAssets.titleFont);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(activity));
        start(1);
        options("soundToggle");
        device.restart();
        // Sound switched off before a restart keeps the theme music stopped until it is switched
        // back on.
        assertFalse(AudioManager.themeMusic.isPlaying());
        options("soundToggle");
        assertTrue(AudioManager.themeMusic.isPlaying());
        device.stop();
    }
}
