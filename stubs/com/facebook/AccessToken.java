/*
 * Stand-in: the Facebook SDK's access token, given by the login screen's answer.
 */
package com.facebook;

/**
 * Holds only two fields; the SDK's token also has user id, expiry.
 */
public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String applicationId;

    public AccessToken(String token, String applicationId) {
        this.token = token;
        this.applicationId = applicationId;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
