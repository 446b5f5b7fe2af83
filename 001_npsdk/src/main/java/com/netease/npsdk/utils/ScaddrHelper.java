package com.netease.npsdk.utils;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;

public final class ScaddrHelper {
    private ScaddrHelper() {
    }

    /** The SMS service-centre address of the SIM in this slot, or null when it can't be read. */
    public static String getScaddr(Context context, int slot) {
        SubscriptionInfo info = AndroidUtils.subscription(context, slot);
        if (info == null) {
            return null;
        }
        try {
            return SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId()).getSmscAddress();
        } catch (SecurityException e) {
            return null;
        }
    }
}
