package com.jalrinor.owls_match.core.services;

import com.jalrinor.owls_match.MainActivity;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) instance = new AnalyticsTracker();
        return instance;
    }

    public static void clearInstance() { instance = null; }

    // no analytics backend in this build: nothing is reported
    public void init(MainActivity activity) { }
}
