package com.galrovel.hairdash.game.main.entities.social;

/**
 * The platform's watcher of network connectivity changes, handed to the game at start. The game
 * only holds it.
 */
public interface NetworkChangeNotifier {
}
