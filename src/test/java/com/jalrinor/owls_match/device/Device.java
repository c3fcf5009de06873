/*
 * Runs MainActivity under Robolectric with one GL proxy and a 720x1280 surface. Time advances only
 * through frame(), which runs the main looper's due messages for 16 ms and then draws once; taps,
 * drags and presses are touch events separated by frames. Scene, popup and describe() read the
 * game's singletons by reflection to report the screen. start() must run before any other call
 * that uses controller or graphics.
 */
package com.jalrinor.owls_match.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.jalrinor.owls_match.MainActivity;
import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.goal.GoalTracker;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.game.shop.Tally;
import com.jalrinor.owls_match.screens.PlayScene;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.popup.LevelStars;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

// The phone the game runs on here: Robolectric's Android, the GL stand-in, a 720x1280 screen,
// frames of 16 ms, touches, and a report of what the screen holds.
public class Device {
    public static final int WIDTH = 720, HEIGHT = 1280;
    /**
     * Indexed by goal Tally id in describe(); ids 0 and 1 print an empty name, and ids above 5
     * throw.
     */
    private static final String[] OBSTACLES = {"", "", "ice", "chain", "owl", "crate"};

    /**
     * One proxy serves both the GL20 and GL10 casts and lasts as long as the Device, so its id
     * counter runs on across restarts.
     */
    private final Object gl = GlStandIn.create();
    public ActivityController<MainActivity> controller;
    public AndroidGraphics graphics;

    public MainActivity start() {
        // an hour long: Robolectric's player doubles its pending messages at each loop of a looping track
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        set(null, AdManager.class, "lastShowTime", 0L); // a new process: no video shown lately
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        // The GL is set before onSurfaceChanged so the game's first sizing and drawing use the
        // proxy at 720x1280.
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
        // Waits at most 10 frames for the theme music to be assigned, then runs 30 more whether it
        // was or not.
        for (int i = 0; i < 10 && AudioManager.themeMusic == null; i++) frame();
        frames(30);
        return controller.get();
    }

    public void stop() {
        controller.pause().stop().destroy();
    }

    public MainActivity restart() {
        stop();
        return start();
    }

    public void frame() {
        // Messages due within the 16 ms run before the draw; a 500 ms delayed post runs on the
        // 32nd frame, since 31 frames reach only 496 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        graphics.onDrawFrame((GL10) gl);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes to libGDX's surface view, which feeds the game's input; recycle() returns
        // it to MotionEvent's pool afterwards.
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame after each event lets the game handle the down and the up in separate frames.
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter points: from (100, 200) to (300, 200) they fall at x 150, 200,
            // 250 and 300.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    // taps the middle of an actor, then lets a second of frames run
    public void press(Object actor) {
        SceneActor a = (SceneActor) actor;
        // Uses the actor's absolute position; anything that is not a SceneActor throws
        // ClassCastException.
        tap(a.getAbsoluteX() + a.getWidth() / 2, a.getAbsoluteY() + a.getHeight() / 2);
        frames(60);
    }

    public Object scene() {
        return field(SceneTransition.getInstance(), SceneTransition.class, "scene");
    }

    public Object popup() {
        List<?> popups = (List<?>) field(EffectManager.getInstance(), EffectManager.class, "effects");
        // The first effect in EffectManager's list is reported as the popup, or null when the list
        // is empty.
        return popups.isEmpty() ? null : popups.get(0);
    }

    public String describe() {
        int type = SceneTransition.getInstance().getType();
        // GameState keeps the level zero-based; it is shown one-based.
        int level = GameState.getInstance().level + 1;
        GameProgress progress = GameProgress.getInstance();
        Object popup = popup();
        StringBuilder s = new StringBuilder("scene: ");
        s.append(type == 2 ? "map" : type == 1 ? "level " + level : "level " + level + " (tutorial scene " + type + ")");
        if (scene() instanceof PlayScene) {
            List<?> tiles = (List<?>) field(scene(), PlayScene.class, "tiles");
            // The first and last tiles' totals plus one give the range of levels the PlayScene
            // shows.
            s.append(", levels ").append(((LevelStars) tiles.get(0)).getTotal() + 1).append('-').append(((LevelStars) tiles.get(tiles.size() - 1)).getTotal() + 1);
        }
        s.append("\npopup: ").append(popup == null ? "none" : popup.getClass().getSimpleName());
        if (field(EffectManager.getInstance(), EffectManager.class, "overlay") != null) s.append(" + tutorial step");
        s.append("\ngold: ").append(progress.getGold()).append("  boosters: ").append(progress.getItem(0))
                .append('/').append(progress.getItem(1)).append('/').append(progress.getItem(2))
                .append("  stars:");
        for (int i = 0; i < progress.getCompletedCount(); i++) s.append(' ').append(progress.getLevelStars(0, i));
        if (BillingManager.getInstance().isConnected()) s.append("  signed in");
        if (scene() instanceof GridGame) {
            s.append("\nscore: ").append(field(scene(), GridGame.class, "score")).append(" of ")
                    .append(field(scene(), GridGame.class, "targetScore")).append("  moves left: ")
                    .append(((SlotList) field(scene(), GridGame.class, "levelData")).getRemainingOf(1)).append("\ngoals:");
            GoalTracker goals = (GoalTracker) field(scene(), GridGame.class, "objectiveTracker");
            // mark lets an empty goal list read "goals: the target score" when no goal or bonus
            // count is above zero.
            int mark = s.length();
            for (Tally t : goals.getGoals()) if (t.getCount() > 0) s.append(' ').append(OBSTACLES[t.getId()]).append(' ').append(t.getCount());
            for (Tally t : goals.getBonuses()) if (t.getCount() > 0) s.append(" gem").append(t.getId()).append(' ').append(t.getCount());
            if (s.length() == mark) s.append(" the target score");
        }
        return s.toString();
    }

    public static void set(Object owner, Class<?> type, String name, Object value) {
        try {
            // A null owner reads or writes a static field, as start() does for AdManager;
            // reflective failures are rethrown as IllegalStateException.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
