package com.galrovel.hairdash.utilities.manager;

/**
 * Told whether the player shared the game's page.
 */
public interface FacebookShareObserver {
    void onWebsiteNotShared();

    void onWebsiteShared();
}
