// Stands in for Google Mobile Ads' AdRequest: keeps the network extras (npa=1 asks for
// non-personalised ads); the last request built stays readable for checks.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;

public class AdRequest {
    private static AdRequest last;
    private final HashMap<Class<?>, Bundle> extras;

    private AdRequest(HashMap<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public static AdRequest getLast() { return last; }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) { return extras.get(adapterClass); }

    public static class Builder {
        private final HashMap<Class<?>, Bundle> extras = new HashMap<Class<?>, Bundle>();

        public Builder addTestDevice(String deviceId) { return this; }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() { return last = new AdRequest(extras); }
    }
}
