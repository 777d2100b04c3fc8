package com.galrovel.hairdash.game.main.entities.social;

/**
 * The GameSparks backend as the game sees it. The game only holds and registers it; the platform
 * side (AndroidGameSparksServiceInterface) adds the login hooks.
 */
public interface GameSparksService {
}
