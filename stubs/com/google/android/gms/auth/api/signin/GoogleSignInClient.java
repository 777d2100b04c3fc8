package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google sign-in client (com.google.android.gms.auth.api.signin
 * .GoogleSignInClient). The silent sign-in fails, and the interactive one opens
 * SignInStandInActivity, which answers RESULT_CANCELED at once: nobody is ever signed in.
 */
public final class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Task.failed(new IllegalStateException("No Google account is signed in"));
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInStandInActivity.class);
    }

    public Task<Void> signOut() {
        return Task.succeeded(null);
    }
}
