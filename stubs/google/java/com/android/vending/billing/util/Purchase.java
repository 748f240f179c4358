/*
 * Stand-in for the Play billing helper's purchase: what a purchase carries, its original JSON
 * (whose "productId" is the sku) and the store's signature of that JSON. Nothing here checks the
 * signature.
 */
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String sku;
    private final String originalJson;
    private final String signature;

    /**
     * @throws JSONException when the JSON is malformed or has no "productId".
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.sku = new JSONObject(originalJson).getString("productId");
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
