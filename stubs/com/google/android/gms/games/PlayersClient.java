package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google Play Games players client (com.google.android.gms.games.PlayersClient).
 * No Play Games service is reached, so the current player is never known.
 */
public final class PlayersClient {

    PlayersClient() {
    }

    public Task<String> getCurrentPlayerId() {
        return Task.failed(new IllegalStateException("Google Play Games is not available"));
    }
}
