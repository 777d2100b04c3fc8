/*
 * Contract for social features: sign-in state and its callbacks, the autoconnect setting, opening
 * external profile and community pages, feedback, rating, and sharing a file with text.
 */
package com.galrovel.hairdash.utilities.social;

import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;

import java.io.File;

public interface SocialServices {

	void signIn(LeaderboardsPanel leaderboardsPanel, Runnable onCancelled);

	void autoSignIn();

	boolean toggle();

	boolean isSignedIn();

	boolean hasLoginProcess();

	void setAutoconnect(boolean autoconnect);

	boolean autoConnect();

	void openWebsite(String websiteUrl);

	void openTwitterProfile();

	void openInstagramProfile();

	void sendFeedback();

	void rateGame();

	/**
	 * Receives the autoconnect choice together with the callbacks to run on sign-in and sign-out.
	 */
	void setup(boolean autoConnect, Runnable onSignIn, Runnable onSignOut);

	void share(File file, String text);

	void openDiscord();
}
