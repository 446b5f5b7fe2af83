/*
 * Writes SDK messages to logcat at debug level under one tag.
 */
package com.netease.npsdk.utils;

import android.util.Log;

public final class LogHelper {
    private static final String TAG = "NPSDK";

    private LogHelper() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
