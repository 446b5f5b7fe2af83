/*
 * Reads device facts for the SDK. The telephony, Wi-Fi and activity services come from the context
 * that AndroidUtils holds, so AndroidUtils.setApplicationContext must run before any method that
 * calls context(). The model, the manufacturer and the SDK level come straight from Build and need
 * no context.
 */
package com.netease.npsdk.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.netease.npsdk.utils.AndroidUtils;

/**
 * The device, read from the platform through the app context.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    private static Context context() {
        return AndroidUtils.getApplicationContext();
    }

    /** Null when the app may not read it. */
    public static String getIMEI() {
        try {
            return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getMacAddress() {
        return ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /** Total memory in bytes. */
    public static long getMemory() {
        // getMemoryInfo fills this object in place, so totalMem is read only after that call
        // returns.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getAndroidVersion() {
        // The API level as an int, such as 33, not the release name.
        return Build.VERSION.SDK_INT;
    }
}
