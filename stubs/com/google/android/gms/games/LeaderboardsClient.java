package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google Play Games leaderboards client (com.google.android.gms.games
 * .LeaderboardsClient). No Play Games service is reached: scores are not sent and no leaderboard
 * screen exists.
 */
public final class LeaderboardsClient {

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        return Task.failed(new IllegalStateException("Google Play Games is not available"));
    }
}
