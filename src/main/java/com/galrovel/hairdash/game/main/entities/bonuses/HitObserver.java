package com.galrovel.hairdash.game.main.entities.bonuses;

/**
 * Told when a shield bonus takes a hit.
 */
interface HitObserver {
    void onHit();
}
