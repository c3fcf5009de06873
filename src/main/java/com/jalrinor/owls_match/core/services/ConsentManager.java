/*
 * Singleton that keeps the user's ad consent choice in the shared preferences under "consent".
 * Until a choice is saved, isConsentNeeded is true and canShowPersonalizedAds is false.
 * showConsentForm builds a two-button dialog, and either button stores its choice and asks the
 * activity to reload ads. init must run before showConsentForm, and GameUtils.setPrefs must run
 * before the preference queries.
 */
package com.jalrinor.owls_match.core.services;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalrinor.owls_match.MainActivity;
import com.jalrinor.owls_match.core.GameUtils;
import com.jalrinor.owls_match.text.GameStrings;

public class ConsentManager {

    private static ConsentManager instance;
    private MainActivity activity;

    public static ConsentManager getInstance() {
        if (instance == null) instance = new ConsentManager();
        return instance;
    }

    public static void clearInstance() { instance = null; }

    public void init(MainActivity a) { activity = a; }

    // the user's choice lives in the preferences: nothing to fetch
    public void requestConsentInfo() { }

    public boolean isConsentNeeded() { return !GameUtils.getPrefs().contains("consent"); }

    public boolean canShowPersonalizedAds() { return GameUtils.getPrefs().getBoolean("consent", false); }

    public void showConsentForm() {
        // Android dialogs must be built on the UI thread, so the builder runs inside
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(GameStrings.adSettingsText[GameStrings.language])
                        .setMessage("We show ads to keep this game free. May our ad partners use your data to show ads that suit you?")
                        .setPositiveButton("Personalized ads", choice(true))
                        .setNegativeButton("Non-personalized ads", choice(false))
                        .show();
            }
        });
    }

    private DialogInterface.OnClickListener choice(final boolean personalized) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // apply writes to disk asynchronously, but the in-memory preferences change at
                // once, so isConsentNeeded turns false straight away.
                GameUtils.getPrefs().edit().putBoolean("consent", personalized).apply();
                activity.reloadAds();
            }
        };
    }
}
