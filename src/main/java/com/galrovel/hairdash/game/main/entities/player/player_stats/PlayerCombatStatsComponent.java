/*
 * Tracks the player's damage and health for one fight, seeded from the shared meta stats. It tells
 * registered observers whenever health changes through damage or revival. startCombat must run
 * before health and damages hold fight values; until then both are 0.
 */
package com.galrovel.hairdash.game.main.entities.player.player_stats;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PlayerCombatStatsComponent {

    int damages;
    int health;
    private final PlayerMetaStats metaStats;
    private final Array<PlayerCombatStatsObserver> lifeUpdateObservers ;

    public PlayerCombatStatsComponent() {
        // Requires PlayerStats to be registered with ServiceProvider before construction.
        metaStats = ServiceProvider.get(PlayerStats.class).getPlayerMetaStats();
        lifeUpdateObservers  = new Array<>();
    }

    public int damages() {
        return damages;
    }
    public int health() {
        return health;
    }
    public PlayerMetaStats metaStats() {
        return metaStats;
    }

    public Array<PlayerCombatStatsObserver> lifeUpdateObservers() {
        return lifeUpdateObservers;
    }

    /**
     * Copies values that the meta stats compute at call time, so the bonuses active when the fight
     * starts stay fixed for that fight.
     */
    public void startCombat() {
        damages = metaStats.getDamage();
        health = metaStats.getHealth();
    }

    public void takeDamage(int damage) {
        // Clamps at 0 but reports the full hit: health 1 taking 3 ends at 0 with lifeLost 3.
        health = Math.max(0, health - damage);
        notifyLifeUpdate(damage);
    }

    public void revive() {
        // Restores full health and notifies observers with lifeLost 0.
        health = metaStats.getHealth();
        notifyLifeUpdate(0);
    }

    public void notifyLifeUpdate(int lifeLost) {
        for (PlayerCombatStatsObserver observer : lifeUpdateObservers) {
            observer.onLifeUpdated(health, lifeLost);
        }
    }

    public void addLifeObserver(PlayerCombatStatsObserver playerCombatStatsObserver) {
        lifeUpdateObservers.add(playerCombatStatsObserver);
    }

    public void removeLifeObserver(PlayerCombatStatsObserver playerCombatStatsObserver) {
        // Removes by identity, not by equals.
        lifeUpdateObservers.removeValue(playerCombatStatsObserver, true);
    }
}
