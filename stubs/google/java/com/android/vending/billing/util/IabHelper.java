/*
 * Stand-in for the Play billing helper: there is no Play store here, so the stand-in store
 * answers unpaid. Set-up succeeds; a purchase flow finishes at once as failed. It holds no key
 * and checks no signature; the licence key it is given is not used.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_NOT_PAID = 1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(RESPONSE_OK));
    }

    /**
     * Fails at once; the real helper answers after the Play purchase screen.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_NOT_PAID), null);
    }
}
