package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

/**
 * Observes state changes of trainings
 */
public interface TrainingsStateObserver {
    /**
     * Both callbacks carry no data, so receivers must query training state themselves.
     */
    void onBuyable();
    void onNothingAvailable();
}
