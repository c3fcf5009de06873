// Stands in for Google Play services' GoogleApiAvailability: the services are available.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Always reports success and ignores the context, unlike Play services, which checks the device.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return instance; }

    // ConnectionResult.SUCCESS
    public int isGooglePlayServicesAvailable(Context context) { return 0; }
}
