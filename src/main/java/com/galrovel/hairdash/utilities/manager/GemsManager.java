package com.galrovel.hairdash.utilities.manager;

import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The gems balance and its views. The balance itself is the saved one of PlayerStats (its golds),
 * looked up in the ServiceProvider, so the registered PlayerStats must exist before any call.
 */
public class GemsManager extends GoldManager {

    @Override
    public int getAmount() {
        return ServiceProvider.get(PlayerStats.class).getGolds();
    }

    /**
     * Adds to the saved balance (its gold observers are told through PlayerStats), then to the
     * views.
     */
    public void addToGems(int amount) {
        PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
        playerStats.setGolds(playerStats.getGolds() + amount);
        notifyIncrement(amount);
    }

    /**
     * Same as addToGems.
     */
    @Override
    public void add(int amount) {
        addToGems(amount);
    }
}
