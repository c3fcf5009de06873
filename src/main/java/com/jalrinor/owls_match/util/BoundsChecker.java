package com.jalrinor.owls_match.util;

import com.jalrinor.owls_match.core.TouchHelper;

public class BoundsChecker {
    //Whether the touch point lies inside the rect (y from the top)
    public static boolean isTouchInside(float x, float y, float w, float h) {
        float tx = TouchHelper.getTouchX(), ty = TouchHelper.getTouchY();
        // Edges count as inside, so a zero-size rect still matches its own corner point.
        return tx >= x && tx <= x + w && ty >= y && ty <= y + h;
    }
}
