package com.galrovel.hairdash.game.main.entities.bonuses;

/**
 * Told of the points a running shield has gathered so far, each time they grow.
 */
interface ShieldCounterUpdateObserver {
    void onUpdated(float points);
}
