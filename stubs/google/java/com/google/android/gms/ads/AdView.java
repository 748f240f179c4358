/*
 * Stand-in for the Google Mobile Ads banner view: there is no ad server here, so every load
 * reports no fill (error code 3) to the listener, right away, and the view shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // Called inside loadAd; the real SDK calls back later.
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }
}
