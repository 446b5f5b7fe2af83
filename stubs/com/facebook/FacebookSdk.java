/*
 * Stand-in: a plain replacement of the Facebook SDK's entry point (a sign-in service outside this
 * SDK). Only the members that the SDK calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}
