/*
 * Holds two mutable static floats, each starting at 0.5, shared by any code that reads them.
 */
package com.jalrinor.owls_match.game.level.config;

public class Balance {

    public static float boardHeightShare = 0.5F;
    public static float soundVolume = 0.5F;

}
