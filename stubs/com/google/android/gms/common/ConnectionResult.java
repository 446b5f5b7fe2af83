/*
 * Stand-in: Play services' connection status.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Null on success. */
    public String getErrorMessage() {
        // Play services returns only a supplied message.
        return statusCode == SUCCESS ? null : "Play services status " + statusCode;
    }
}
