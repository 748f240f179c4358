/*
 * Stand-in for the Play billing helper's result: the outcome of a billing set-up or purchase,
 * a response code (0 is success).
 */
package com.android.vending.billing.util;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESPONSE_OK;
    }
}
