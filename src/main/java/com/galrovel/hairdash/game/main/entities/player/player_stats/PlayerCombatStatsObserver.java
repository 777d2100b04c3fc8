/*
 * Callback for health changes, given the new health and the size of the hit, which is 0 on
 * revival.
 */
package com.galrovel.hairdash.game.main.entities.player.player_stats;

public interface PlayerCombatStatsObserver {
    void onLifeUpdated(int newLife, int lifeLost);
}
