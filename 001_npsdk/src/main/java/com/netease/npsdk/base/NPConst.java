package com.netease.npsdk.base;

public final class NPConst {
    private NPConst() {
    }

    /** The language that the pay pages are shown in. */
    public static String LANG = "en";

    /** Set by the result of the billing helper's setup. */
    public static boolean IS_GOOGLE_PAY_SETUP;
}
