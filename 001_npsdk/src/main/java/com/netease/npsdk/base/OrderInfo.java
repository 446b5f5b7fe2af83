/*
 * Keeps the current order in public static fields that the pay flow writes directly and the
 * getters read back. Only one order is held at a time, so each new order overwrites every field of
 * the last.
 */
package com.netease.npsdk.base;

/**
 * The order being paid, set by the pay flow. totalFee is in the smallest unit of the currency.
 */
public final class OrderInfo {
    public static String productName;
    /**
     * For example, 199 stands for 1.99 in a currency with two decimal places.
     */
    public static long totalFee;
    public static String orderId;
    public static String callbackUrl;
    public static int orderType;
    public static long gameId;
    public static String callbackInfo;
    public static String productId;
    public static String currentcyType;

    private OrderInfo() {
    }

    public static String getProductName() {
        return productName;
    }

    public static long getTotalFee() {
        return totalFee;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getCallbackUrl() {
        return callbackUrl;
    }

    public static int getOrderType() {
        return orderType;
    }

    public static long getGameId() {
        return gameId;
    }

    public static String getCallbackInfo() {
        return callbackInfo;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getCurrentcyType() {
        return currentcyType;
    }
}
