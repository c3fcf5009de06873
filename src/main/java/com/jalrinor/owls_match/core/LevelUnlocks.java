/*
 * Reports a level unlocked once GameProgress marks its tutorial done.
 */
package com.jalrinor.owls_match.core;

import com.jalrinor.owls_match.data.GameProgress;

public class LevelUnlocks {
    public static boolean isUnlocked(int i) {
        return GameProgress.getInstance().isTutorialDone(i);
    }
}
