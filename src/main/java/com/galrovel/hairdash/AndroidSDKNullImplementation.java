/*
 * Provides no-op versions of the Android GameSparks, Facebook and social service interfaces for
 * when SDKs are disabled. Most Facebook and social calls are forwarded to the shared empty
 * implementations from SDKEmptyImplementations. Android-only methods return empty strings or
 * false, or do nothing.
 */
package com.galrovel.hairdash;

import android.content.Intent;

import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.social.GameSparksService;
import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.utilities.manager.FacebookShareObserver;
import com.galrovel.hairdash.utilities.manager.SDKEmptyImplementations;
import com.galrovel.hairdash.utilities.social.SocialServices;

import java.io.File;

class AndroidSDKNullImplementation {
    /**
     * Every method of the returned GameSparks service has an empty body, so logins, stop and
     * observer registration have no effect.
     */
    static AndroidGameSparksServiceInterface nullGameSparksService() {
        return new AndroidGameSparksServiceInterface() {
            private GameSparksService gameSparksService = SDKEmptyImplementations.nullGameSparksService();

            @Override
            public void onGoogleLoggedIn(String uid, String email, String googleIDToken) {

            }

            @Override
            public void onFacebookLoggedIn() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void setFbConnectionRunnable(Runnable signInObserver) {

            }

            @Override
            public void setGoogleConnectionObserver(Runnable signInObserver) {

            }
        };
    }

    static AndroidFacebookServiceInterface nullFacebookService() {
        return new AndroidFacebookServiceInterface() {

            private final FacebookService facebookService = SDKEmptyImplementations.nullFacebookService();

            @Override
            public boolean toggle() {
                return facebookService.toggle();
            }

            @Override
            public void login(LeaderboardsPanel parent, Runnable buyActionPostSignObserver) {
                facebookService.login(parent, buyActionPostSignObserver);
            }

            @Override
            public void logout() {
                facebookService.logout();
            }

            @Override
            public boolean isLoggedIn() {
                return facebookService.isLoggedIn();
            }

            @Override
            public void likeUs(FacebookShareObserver shareObserver) {
                facebookService.likeUs(shareObserver);
            }

            @Override
            public void setAutoconnect(boolean autoConnect) {
                facebookService.setAutoconnect(autoConnect);
            }

            @Override
            public boolean autoConnect() {
                return facebookService.autoConnect();
            }

            // The access token and the avatar URL are both returned as empty strings rather than
            // null.
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getAvatarURL() {
                return "";
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }
        };
    }

    /**
     * Most social calls go to the shared empty SocialServices. setup, onActivityResult and the
     * Discord, Instagram and Twitter openers do nothing, and hasLoginProcess reports false.
     */
    static AndroidSocialServiceInterface nullSocialService() {
        return new AndroidSocialServiceInterface() {
            private final SocialServices socialServices = SDKEmptyImplementations.nullSocialService();

            @Override
            public void setup(boolean quickLogin, Runnable quickActionObserver, Runnable customLoginScreenFlow) {

            }

            @Override
            public void setAutoconnect(boolean autoConnect) {
                socialServices.setAutoconnect(autoConnect);
            }

            @Override
            public boolean autoConnect() {
                return socialServices.autoConnect();
            }

            @Override
            public boolean toggle() {
                return socialServices.toggle();
            }

            @Override
            public void signIn(LeaderboardsPanel parent, Runnable signInObserver) {
                socialServices.signIn(parent, signInObserver);
            }

            @Override
            public void autoSignIn() {
                socialServices.autoSignIn();
            }

            @Override
            public void rateGame() {
                socialServices.rateGame();
            }

            @Override
            public boolean isSignedIn() {
                return socialServices.isSignedIn();
            }

            @Override
            public void share(File file, String label) {
                socialServices.share(file, label);
            }

            @Override
            public void openWebsite(String website) {
                socialServices.openWebsite(website);
            }

            @Override
            public void sendFeedback() {
                socialServices.sendFeedback();
            }

            @Override
            public boolean hasLoginProcess() {
                return false;
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void openDiscord() {

            }

            @Override
            public void openInstagramProfile() {

            }

            @Override
            public void openTwitterProfile() {

            }
        };
    }
}
