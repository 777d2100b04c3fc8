package com.galrovel.hairdash.game.main.entities;

import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.utilities.manager.FacebookShareObserver;

/**
 * Facebook login and page sharing; each platform gives its own implementation.
 */
public interface FacebookService {
    void login(LeaderboardsPanel leaderboardsPanel, Runnable onLoginSuccess);

    /**
     * Logs out when logged in, else starts a login.
     */
    boolean toggle();

    void setAutoconnect(boolean autoconnect);

    boolean autoConnect();

    void logout();

    boolean isLoggedIn();

    void likeUs(FacebookShareObserver facebookShareObserver);
}
