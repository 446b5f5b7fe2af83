/*
 * Holds one public, static, non-final client ID string, so it can be reassigned at runtime.
 */
package com.netease.npsdk.pay.google;

public class GoogleConfigs {
    public  static   String  CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";

}
