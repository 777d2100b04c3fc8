package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the outcome of an interactive Google sign-in (com.google.android.gms.auth.api
 * .signin.GoogleSignInResult): its status, and whether it succeeded.
 */
public final class GoogleSignInResult {
    private final Status status;

    GoogleSignInResult(Status status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status.getStatusCode() == GoogleSignInApi.SUCCESS;
    }

    public Status getStatus() {
        return status;
    }
}
