package com.netease.npsdk.usercenter.info;

/**
 * The logged-in user, set by the login flow.
 */
public final class UserInfo {
    private static long userId;
    private static String extend;

    private UserInfo() {
    }

    public static long getUserId() {
        return userId;
    }

    public static void setUserId(long id) {
        userId = id;
    }

    /** The game's own data about the user. */
    public static String getExtend() {
        return extend;
    }

    public static void setExtend(String value) {
        extend = value;
    }
}
