/*
 * Holds process-wide static flags and one count, all false or zero at start; any code can read or
 * set them, and nothing here resets them.
 */
package com.jalrinor.owls_match.core;

public class Display {
    public static boolean unlockAll = false;
    public static int unlockCount = 0;
    public static boolean resetVoted = false;
    public static boolean grantGold = false;
    public static boolean grantItems = false;
    public static boolean clearOnStart = false;
    public static boolean hideAds = false;
    public static boolean forceAds = false;
    public static boolean debugMode = false;
    public static boolean firstLaunch = false;
}
