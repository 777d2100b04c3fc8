package com.google.android.gms.games.leaderboard;

import android.net.Uri;

/**
 * Stand-in for a Google Play Games leaderboard entry (com.google.android.gms.games.leaderboard
 * .LeaderboardScore), of which the game reads the holder's icon.
 */
public interface LeaderboardScore {
    Uri getScoreHolderIconImageUri();
}
