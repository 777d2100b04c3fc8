/*
 * Callback receiving the updated games-played total after PlayerMetadata increments it.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu;

public interface PlayerMetadataObserver {

    void onNbGamesPlayedIncreased(int nbGamesPlayed);
}
