/*
 * Stand-in for the Play billing helper's purchase: the sku bought. The stand-in store makes none,
 * since it answers unpaid.
 */
package com.android.vending.billing.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
