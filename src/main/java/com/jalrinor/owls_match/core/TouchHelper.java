package com.jalrinor.owls_match.core;

import com.badlogic.gdx.Gdx;

public class TouchHelper {
    private static boolean tapped = false;
    private static boolean held = false;

    //Read once a frame: a tap lasts one frame, the hold while the pointer is down
    public static void update() {
        tapped = Gdx.input.justTouched();
        held = Gdx.input.isTouched();
    }

    public static boolean isTapped() { return tapped; }
    public static boolean isHeld() { return held; }
    /**
     * Coordinates are read live from Gdx, not from the snapshot taken in update.
     */
    public static float getTouchX() { return Gdx.input.getX(); }
    public static float getTouchY() { return Gdx.input.getY(); }
    /**
     * Drops this frame's tap so a later reader in the same frame does not act on it again; the
     * hold state stays.
     */
    public static void clearTouch() { tapped = false; }
}
