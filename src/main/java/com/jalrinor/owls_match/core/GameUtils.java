/*
 * Keeps one shared SharedPreferences for static access, which stays null until setPrefs runs, plus
 * a Euclidean distance helper.
 */
package com.jalrinor.owls_match.core;

import android.content.SharedPreferences;

public class GameUtils {
    private static SharedPreferences prefs;

    public static void setPrefs(SharedPreferences p) { prefs = p; }
    public static SharedPreferences getPrefs() { return prefs; }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }
}
