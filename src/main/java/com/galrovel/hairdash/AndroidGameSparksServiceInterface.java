package com.galrovel.hairdash;

import com.galrovel.hairdash.game.main.entities.social.GameSparksService;

/**
 * The GameSparks backend on Android: told of Google and Facebook logins, and of the activity
 * stopping.
 */
public interface AndroidGameSparksServiceInterface extends GameSparksService {
    void onGoogleLoggedIn(String uid, String email, String googleIDToken);

    void onFacebookLoggedIn();

    void onStop();

    /**
     * Run once the backend session opened from a Facebook login is ready.
     */
    void setFbConnectionRunnable(Runnable signInObserver);

    /**
     * Run once the backend session opened from a Google login is ready.
     */
    void setGoogleConnectionObserver(Runnable signInObserver);
}
