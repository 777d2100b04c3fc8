package com.galrovel.hairdash;

import android.content.Intent;

import com.galrovel.hairdash.game.main.entities.FacebookService;

/**
 * Adds what the launcher needs on Android: activity results are forwarded to it.
 */
public interface AndroidFacebookServiceInterface extends FacebookService {
    String getAccessToken();

    String getAvatarURL();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
