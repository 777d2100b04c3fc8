package com.galrovel.hairdash.game.main.entities.social;

/**
 * A panel waiting on a login started from it, told how the login ended.
 */
public interface LeaderboardsPanel {
    /**
     * True once the panel is closed, so a late login result is not shown on it.
     */
    boolean hasBeenDiscarded();

    void onLoginSucceeded();

    void onLoginCancelled();

    void onLoginError();
}
