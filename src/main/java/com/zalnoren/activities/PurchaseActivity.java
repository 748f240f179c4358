package com.zalnoren.activities;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

/**
 * A screen that sells in-app items through the Play billing helper: set billing up with the
 * licence key, buy a sku with request code 1, and hand the outcome to the subclass.
 */
public abstract class PurchaseActivity extends BaseActivity {
    /**
     * Passed to the purchase flow; its result comes back under this code.
     */
    private static final int PURCHASE_REQUEST_CODE = 1;

    /**
     * Null until startPurchase runs, so call purchaseItem only after dealWithIabSetupSuccess.
     */
    private IabHelper billingHelper;

    /**
     * Sets billing up with getLicenseKey(), then calls dealWithIabSetupSuccess or
     * dealWithIabSetupFailure.
     */
    protected void startPurchase() {
        billingHelper = new IabHelper(this, getLicenseKey());
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    dealWithIabSetupSuccess();
                } else {
                    dealWithIabSetupFailure();
                }
            }
        });
    }

    /**
     * Launches the purchase of the sku; a failed purchase, or one onIabPurchaseFinished does not
     * accept, goes to dealWithPurchaseFailed, an accepted one to dealWithPurchaseSuccess.
     */
    protected void purchaseItem(String sku) {
        billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // The && asks the subclass only when the result succeeded, so purchase is never
                // read after a failed result.
                if (result.isSuccess() && PurchaseActivity.this.onIabPurchaseFinished(purchase.getSku())) {
                    dealWithPurchaseSuccess(result, purchase);
                } else {
                    dealWithPurchaseFailed(result);
                }
            }
        });
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void dealWithPurchaseSuccess(IabResult iabResult, Purchase purchase) {
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void dealWithPurchaseFailed(IabResult iabResult) {
    }

    protected abstract void dealWithIabSetupSuccess();

    protected abstract void dealWithIabSetupFailure();

    /**
     * Whether the purchased sku is the one this screen sells.
     */
    protected abstract boolean onIabPurchaseFinished(String sku);

    /**
     * Read once per startPurchase, as the key the billing helper is built with.
     */
    public abstract String getLicenseKey();
}
