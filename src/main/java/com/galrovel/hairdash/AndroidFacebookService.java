package com.galrovel.hairdash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.FacebookShareObserver;
import com.galrovel.hairdash.utilities.social.SocialInterfacesNullCreator;

/**
 * Facebook on Android. This build has no Facebook SDK, so no Facebook login exists: a login ends
 * in an error told to the panel that asked for it, and the player is never logged in. Liking the
 * game opens its Facebook page.
 */
class AndroidFacebookService implements AndroidFacebookServiceInterface {
    private static final String PAGE_URL = "https://www.facebook.com/examplestudio";

    private final Activity activity;
    private boolean autoConnect = true;

    AndroidFacebookService(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login(LeaderboardsPanel leaderboardsPanel, Runnable onLoginSuccess) {
        if (!leaderboardsPanel.hasBeenDiscarded()) {
            leaderboardsPanel.onLoginError();
        }
    }

    @Override
    public boolean toggle() {
        if (isLoggedIn()) {
            logout();
        } else {
            login(SocialInterfacesNullCreator.createNullLeaderboardsPanel(), Utility.nullRunnable());
        }
        return isLoggedIn();
    }

    @Override
    public void setAutoconnect(boolean autoconnect) {
        this.autoConnect = autoconnect;
    }

    @Override
    public boolean autoConnect() {
        return autoConnect;
    }

    /**
     * Nobody is ever logged in, so there is no session to close.
     */
    @Override
    public void logout() {
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    /**
     * Opens the game's page; the observer hears whether it could be opened.
     */
    @Override
    public void likeUs(FacebookShareObserver facebookShareObserver) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL)));
            facebookShareObserver.onWebsiteShared();
        } catch (ActivityNotFoundException e) {
            facebookShareObserver.onWebsiteNotShared();
        }
    }

    /**
     * Empty while nobody is logged in.
     */
    @Override
    public String getAccessToken() {
        return "";
    }

    /**
     * Empty while nobody is logged in.
     */
    @Override
    public String getAvatarURL() {
        return "";
    }

    /**
     * No activity is ever started for a result by this service, so none is its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
