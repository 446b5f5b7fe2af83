/*
 * Stand-in: the Facebook SDK's error, from its login screen.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
