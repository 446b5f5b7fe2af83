package com.netease.npsdk.utils;

/**
 * The app's SDK settings, set by the app when it starts.
 */
public final class IUtils {
    public static long middleAppid;
    public static long middleChannelId;
    public static String channelId;
    /** Bit 0 set: the order is paid with the first pay type. */
    public static long payType;

    private IUtils() {
    }

    public static long getMiddleAppid() {
        return middleAppid;
    }

    public static long getMiddleChannelId() {
        return middleChannelId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static long getPayType() {
        return payType;
    }
}
