package com.netease.npsdk.utils;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The app's string resource of this name. */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
