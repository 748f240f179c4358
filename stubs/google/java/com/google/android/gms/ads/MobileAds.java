/*
 * Stand-in for the Google Mobile Ads SDK start-up: there is no ad server here, so there is
 * nothing to initialise.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
