/*
 * Stand-in: Google Sign-In (a sign-in service outside this SDK). Only the members that the SDK calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The account that the sign-in screen answered, or an ApiException when it answered none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT);
        return account != null ? new Task<GoogleSignInAccount>(account, null)
                : new Task<GoogleSignInAccount>(null, new ApiException("sign-in cancelled"));
    }
}
