/*
 * Tracks whether a rewarded video is ready and reacts to the ad's lifecycle callbacks. The loaded
 * flag is set when an ad loads and cleared when playback starts. After the ad closes, MainActivity
 * is asked to load the next ad and the flag is rechecked on the UI thread. A reward runs
 * AdManager's pending action.
 */
package com.jalrinor.owls_match.game.shop;

import com.jalrinor.owls_match.MainActivity;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdListener implements RewardedVideoAdListener {

    private MainActivity activity;
    private RewardedVideoAd rewardedAd;
    private boolean loaded = false;

    public RewardedAdListener(MainActivity a, RewardedVideoAd ad) {
        activity = a;
        rewardedAd = ad;
    }

    /**
     * Reads isLoaded inside a runnable posted to the UI thread, so loaded may only change after
     * this method returns.
     */
    private void refreshLoadedState() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaded = rewardedAd.isLoaded();
            }
        });
    }

    public boolean isLoaded() { return loaded; }
    public void setLoaded() { loaded = true; }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        AdManager.runPendingAction();
    }


    @Override
    public void onRewardedVideoAdClosed() {
        activity.loadRewardedAd();
        refreshLoadedState();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) { }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {
        loaded = false;
    }
}
