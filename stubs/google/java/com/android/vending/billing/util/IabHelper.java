/*
 * Stand-in for the Play billing helper: there is no Play store here, so the stand-in store
 * answers unpaid. Set-up succeeds; a purchase flow finishes at once as failed, unless a test has
 * set the purchase to answer with setNextPurchase. It holds no key and checks no signature; the
 * licence key it is given is not used.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_NOT_PAID = 1;

    private static Purchase nextPurchase;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the next purchase flow completes successfully with this purchase (once);
     * null restores the unpaid answer.
     */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_NOT_PAID, "The user has not paid for " + sku + " (no store)."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Purchase successful."), purchase);
        }
    }

    /**
     * Returns false: the stand-in store answers within launchPurchaseFlow, so no activity result
     * ever belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
