package com.galrovel.hairdash.game.main.entities.saves;

/**
 * Lets a component ask for the whole game to be saved now (MyGame registers its requestSaving).
 */
public interface SaveRequester {
    void requestSaving();
}
