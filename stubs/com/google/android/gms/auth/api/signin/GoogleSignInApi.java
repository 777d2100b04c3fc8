package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Google sign-in API (com.google.android.gms.auth.api.signin.GoogleSignInApi),
 * reached through Auth.GoogleSignInApi. Every sign-in answer it reads is a cancellation.
 */
public final class GoogleSignInApi {
    static final int SUCCESS = 0;
    static final int SIGN_IN_CANCELLED = 1;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled: no Google account here"));
    }
}
