// Stands in for BaseGameUtils' GameHelper (Google Play Games sign-in): signed out at first start;
// a user sign-in succeeds after a short connection time as one local player; the signed-in state
// is remembered in the app's preferences, so onStart of a later activity signs in silently.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameHelperListener listener;
    private boolean connecting, signedIn;

    private final Runnable connected = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            signedIn = true;
            prefs.edit().putBoolean("signed_in", true).apply();
            listener.onSignInSucceeded();
        }
    };

    public GameHelper(Activity activity, int clientsToUse) {
        prefs = activity.getSharedPreferences("GameHelper", 0);
    }

    public void enableDebugLog(boolean enabled) { }

    public void setup(GameHelperListener listener) { this.listener = listener; }

    public void onStart(Activity activity) {
        if (prefs.getBoolean("signed_in", false)) connect();
    }

    public void onStop() {
        handler.removeCallbacks(connected);
        connecting = signedIn = false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) { }

    public boolean isSignedIn() { return signedIn; }

    public boolean isConnecting() { return connecting; }

    public void beginUserInitiatedSignIn() { connect(); }

    public void signOut() {
        signedIn = false;
        prefs.edit().putBoolean("signed_in", false).apply();
    }

    public String getPlayerId() { return "local_player"; }

    private void connect() {
        connecting = true;
        handler.postDelayed(connected, 500);
    }
}
