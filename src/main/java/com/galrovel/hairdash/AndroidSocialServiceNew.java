/*
 * Connects the game to Google Play Games sign-in and launches other apps through Android intents.
 * Sign-in runs either silently through autoSignIn or interactively through startSignInIntent. The
 * interactive result returns through onActivityResult, matched by RC_SIGN_IN, and both paths
 * report through the onSignInSuccess and onSignInError callbacks stored by setup. Until setup
 * runs, those callbacks hold the defaults from Utility.nullRunnable. Apart from sign-in, intents
 * are built to rate the game, share a file, open web pages or social profiles, and compose
 * feedback mail.
 */
package com.galrovel.hairdash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.utilities.Utility;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AndroidSocialServiceNew implements AndroidSocialServiceInterface {

    private final Activity activity;

    /**
     * Request code that tags the interactive sign-in activity, so its result can be picked out
     * from other results the activity receives.
     */
    private static final int RC_SIGN_IN = 100;

    /**
     * Stored and read back through autoConnect(); no other code in this class reads it.
     */
    private boolean autoConnect = true;
    /**
     * setup stores whatever it is given, so passing null here would make a later sign-in result
     * throw when the callback is run.
     */
    private Runnable onSignInError = Utility.nullRunnable();
    private Runnable onSignInSuccess = Utility.nullRunnable();

    AndroidSocialServiceNew(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setup(boolean autoConnect, Runnable onSuccess, Runnable onError) {
        setAutoconnect(autoConnect);
        this.onSignInSuccess = onSuccess;
        this.onSignInError = onError;
    }

    @Override
    public void setAutoconnect(boolean autoConnect) {
        System.out.println("GOOGLE SIGN IN : setautoconnect");
        this.autoConnect = autoConnect;
    }

    @Override
    public boolean autoConnect() {
        System.out.println("GOOGLE SIGN IN : isAutoConnect");
        return autoConnect;
    }

    @Override
    public boolean toggle() {
        if (isSignedIn()) {
            signOut();
            return false;
        } else {
            signIn();
            return false;
        }
    }

    private void signOut() {

        // Sign-out completion is reported through onSignInError, the same callback a failed
        // sign-in uses, whatever the task's outcome.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(activity,
                (task) -> onSignInError.run());
    }

    @Override
    public void signIn(LeaderboardsPanel panel, Runnable onConnect) {
        System.out.println("GOOGLE SIGN IN : signIn");
        signIn();
    }

    private void signIn() {
        startSignInIntent();
    }

    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The intent opens the sign-in screen, and its result goes to the activity's own
        // onActivityResult with RC_SIGN_IN; the activity must forward it to this class's
        // onActivityResult for sign-in to complete.
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public void autoSignIn() {
        System.out.println("GOOGLE SIGN IN : autoSignIn");
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // Tries to reuse an earlier sign-in without showing any UI. On failure it runs
        // onSignInError, logs the exception and then falls back to the interactive intent, so the
        // player sees the sign-in screen right after the error callback.
        signInClient
                .silentSignIn()
                .addOnCompleteListener(activity,
                        task -> {
                            if (task.isSuccessful()) {
                                GoogleSignInAccount signedInAccount = task.getResult();

                                onSignInSuccess.run();
                                System.out.println("GOOGLE SIGN IN : signed in successfully " + signedInAccount.getDisplayName());
                            } else {
                                onSignInError.run();
                                System.out.println("GOOGLE SIGN IN : error during sign in");
                                task.getException().printStackTrace();
                                System.out.println("GOOGLE SIGN IN : " + Arrays.toString(task.getException().getStackTrace()));
                                startSignInIntent();
                            }
                        });
    }

    @Override
    public void rateGame() {
        // The market scheme opens the store app; if no installed activity handles it,
        // startActivity throws ActivityNotFoundException and the same listing opens as a web page
        // instead.
        try {
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    @Override
    public boolean isSignedIn() {
        // Checks only for an account cached on the device, with no network call.
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    @Override
    public void share(File file, String text) {
        System.out.println("GOOGLE SIGN IN : share");
        // The authority must match a FileProvider declared in the app manifest, and file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri contentUri =
                FileProvider.getUriForFile(activity, "com.galrovel.hairdash.fileprovider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Without this flag the receiving app could not read the content URI, because the file
        // stays private to this app.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share your score!"));
    }

    @Override
    public void openWebsite(String url) {
        System.out.println("GOOGLE SIGN IN : openWebsite");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public void openTwitterProfile() {
        Uri uri = Uri.parse("https://twitter.com/intent/follow?user_id=0000000000");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package makes the intent resolve only to the app with that package; when it
        // is not installed, isIntentAvailable returns false and the profile opens through a
        // generic view intent instead.
        intent.setPackage("com.twitter.android");
        if (isIntentAvailable(activity, intent))
            activity.startActivity(intent);
        else
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/examplestudio")));

    }

    @Override
    public void openDiscord() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.gg/example")));
    }

    @Override
    public void openInstagramProfile() {
        // Uses the same fallback as the Twitter profile: the app package first, then the web
        // profile.
        Uri uri = Uri.parse("http://instagram.com/_u/examplestudio");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        if (isIntentAvailable(activity, likeIng)) {
            activity.startActivity(likeIng);
        } else
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplestudio")));
    }

    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the results to activities that accept implicit intents in the
        // default category, which are the ones startActivity could launch.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.isEmpty() == false;
    }

    @Override
    public void sendFeedback() {
        System.out.println("GOOGLE SIGN IN : sendFeedback");
        String[] addresses = {"feedback@studio.example"};
        // ACTION_SENDTO with a bare mailto URI limits the chooser to email apps; the recipient
        // comes from EXTRA_EMAIL rather than from the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Hair Dash feedback");
        activity.startActivity(Intent.createChooser(intent, "Send your feedback by mail!"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code are ignored here.
        if (requestCode == RC_SIGN_IN) {

            // A null result still runs onSignInError but logs nothing, because the status is read
            // only from a non-null result.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                onSignInSuccess.run();
                System.out.println("GOOGLE SIGN IN : successfully signed in manually");
            } else {
                onSignInError.run();
                if (result != null) {
                    String message = result.getStatus().getStatusMessage();
                    System.out.println("GOOGL ESIGN IN : status : " + result.getStatus().getStatusCode());
                    System.out.println("GOOGLE SIGN IN : error : " + message);
                }
            }
        }
    }

    @Override
    public boolean hasLoginProcess() {
        return true;
    }

}
