/*
 * Stand-in for the Google Mobile Ads listener: told whether a banner loaded or failed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
