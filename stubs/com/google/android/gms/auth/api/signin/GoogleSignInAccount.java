package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account (com.google.android.gms.auth.api.signin
 * .GoogleSignInAccount). Nobody ever signs in here, so none is ever made.
 */
public final class GoogleSignInAccount {
    private final String displayName;

    private GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
