/*
 * Builds do-nothing implementations of SocialServices, LeaderboardsPanel and
 * FacebookShareObserver, each a fresh anonymous object per call, for code that needs an instance
 * but should trigger nothing.
 */
package com.galrovel.hairdash.utilities.social;

import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.utilities.manager.FacebookShareObserver;

import java.io.File;

public class SocialInterfacesNullCreator {

	public static SocialServices createEmptySocialService() {
		// Every void method here does nothing, and every boolean one returns false. Callers
		// therefore see a signed-out user with no login process and autoconnect off.
		return new SocialServices() {
			// onCancel is never run, so callers waiting on it get no callback.
			@Override
			public void signIn(LeaderboardsPanel leaderboardsPanel,
							   Runnable onCancel) {

			}

			@Override
			public void autoSignIn() {

			}

			@Override
			public boolean toggle() {
				return false;
			}

			@Override
			public boolean isSignedIn() {
				return false;
			}

			@Override
			public boolean hasLoginProcess() {
				return false;
			}

			@Override
			public void setAutoconnect(boolean autoconnect) {

			}

			@Override
			public boolean autoConnect() {
				return false;
			}

			@Override
			public void openWebsite(String websiteUrl) {

			}

			@Override
			public void openTwitterProfile() {

			}

			@Override
			public void openInstagramProfile() {

			}

			@Override
			public void sendFeedback() {

			}

			@Override
			public void rateGame() {

			}

			// onSignIn and onSignOut are stored nowhere and never invoked.
			@Override
			public void setup(boolean autoConnect, Runnable onSignIn, Runnable onSignOut) {

			}

			@Override
			public void share(File file, String text) {

			}

			@Override
			public void openDiscord() {

			}
		};
	}

	public static LeaderboardsPanel createNullLeaderboardsPanel() {
		// Never reports itself discarded, and ignores every login outcome.
		return new LeaderboardsPanel() {
			@Override
			public boolean hasBeenDiscarded() {
				return false;
			}

			@Override
			public void onLoginSucceeded() {

			}

			@Override
			public void onLoginCancelled() {

			}

			@Override
			public void onLoginError() {

			}
		};
	}

	public static FacebookShareObserver createNullFacebookLikeObserver() {
		// Neither outcome callback does anything.
		return new FacebookShareObserver() {
			@Override
			public void onWebsiteNotShared() {

			}

			@Override
			public void onWebsiteShared() {

			}
		};
	}
}
