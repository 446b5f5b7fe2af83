/*
 * Stand-in: a purchase made through the Google Play billing stand-in (IabHelper).
 */
package com.netease.npsdk.pay.google;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " for " + developerPayload;
    }
}
