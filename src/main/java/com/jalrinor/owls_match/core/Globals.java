/*
 * Process-wide static settings: a time scale starting at 1, screen sizes and two flags.
 */
package com.jalrinor.owls_match.core;

public class Globals {
    public static float deltaScale = 1;
    public static float screenWidth, screenHeight, offscreenY;
    public static boolean forceEnglish = false;
    public static boolean ignoreAdCooldown = false;
}
