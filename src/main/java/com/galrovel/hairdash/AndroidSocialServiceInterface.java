/*
 * Extends the shared social services contract with Android's onActivityResult callback, so the
 * launcher can forward sign-in results. Default bodies make the login-process query return false
 * and make Discord, Instagram and setup calls do nothing unless an implementation overrides them.
 */
package com.galrovel.hairdash;

import android.content.Intent;

import com.galrovel.hairdash.utilities.social.SocialServices;

public interface AndroidSocialServiceInterface extends SocialServices {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    default boolean hasLoginProcess() {
        return false;
    }

    @Override
    default void openDiscord() {

    }

    @Override
    default void openInstagramProfile() {

    }

    @Override
    default void setup(boolean quickActionReady, Runnable quickActionObserver, Runnable customLoginScreenFlow) {

    }
}
