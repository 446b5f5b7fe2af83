package com.netease.npsdk.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The app context, set once by the app, and the SIM card in each slot.
 */
public final class AndroidUtils {
    private static Context applicationContext;

    private AndroidUtils() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static int getSimState(int slot) {
        return telephony().getSimState(slot);
    }

    /** The IMSI of the SIM in this slot, or null when the slot has none or the app may not read it. */
    public static String getIMSI(int slot) {
        try {
            TelephonyManager manager = forSlot(slot);
            return manager == null ? null : manager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The operator (MCC and MNC) of the SIM in this slot, or null when the slot has none. */
    public static String getPLMN(int slot) {
        TelephonyManager manager = forSlot(slot);
        return manager == null ? null : manager.getSimOperator();
    }

    /** The subscription of the SIM in this slot, or null. */
    static SubscriptionInfo subscription(Context context, int slot) {
        try {
            return context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoForSimSlotIndex(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static TelephonyManager forSlot(int slot) {
        SubscriptionInfo info = subscription(applicationContext, slot);
        return info == null ? null : telephony().createForSubscriptionId(info.getSubscriptionId());
    }
}
