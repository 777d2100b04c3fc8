package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the Google sign-in options (com.google.android.gms.auth.api.signin
 * .GoogleSignInOptions); the game only passes the games sign-in default along.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
