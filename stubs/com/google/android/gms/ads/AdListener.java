// Stands in for Google Mobile Ads' AdListener: the callbacks the InterstitialAd stand-in plays.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdOpened() { }
    public void onAdClosed() { }
}
