/*
 * Stand-in for Google Play services' availability check: there is no Play services app here, and
 * the stand-in device is taken to have it, so the check always succeeds and there is nothing to
 * make available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Does nothing: the stand-in device already has Play services.
     */
    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}
