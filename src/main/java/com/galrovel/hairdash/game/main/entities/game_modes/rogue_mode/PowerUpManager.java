package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.utils.OrderedMap;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;

/**
 * Catalogue of the run's charge-based active power-ups (PowerUp.ActivePowerUp), keyed by type id,
 * with the hooks they report to: a power-up getting loaded, and the HUD told when one is created
 * or removed. Registering a power-up does not give it to the player.
 */
public class PowerUpManager {
    private final OrderedMap<String, PowerUp.ActivePowerUp> actives = new OrderedMap<>();
    private Runnable onPowerUpLoaded = Utility.nullRunnable();
    private Consumer<PowerUp.ActivePowerUp> onActivePowerUpCreated = Utility.nullConsumer();
    private Consumer<PowerUp.ActivePowerUp> onActivePowerUpRemoved = Utility.nullConsumer();
    private Player player;

    private PowerUpManager() {
    }

    public static PowerUpManager of() {
        return new PowerUpManager();
    }

    /**
     * Also applied to the power-ups already registered.
     */
    public void setOnPowerUpLoaded(Runnable onPowerUpLoaded) {
        this.onPowerUpLoaded = onPowerUpLoaded;
        for (PowerUp.ActivePowerUp active : actives.values()) {
            active.setOnPowerUpLoaded(onPowerUpLoaded);
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setOnActivePowerUpCreated(Consumer<PowerUp.ActivePowerUp> onActivePowerUpCreated) {
        this.onActivePowerUpCreated = onActivePowerUpCreated;
    }

    public void setOnActivePowerUpRemoved(Consumer<PowerUp.ActivePowerUp> onActivePowerUpRemoved) {
        this.onActivePowerUpRemoved = onActivePowerUpRemoved;
    }

    /**
     * A power-up registered again under the same type id replaces the previous one.
     */
    public void registerActive(PowerUp.ActivePowerUp powerUp) {
        powerUp.setOnPowerUpLoaded(onPowerUpLoaded);
        actives.put(powerUp.getTypeID(), powerUp);
    }

    @Override
    public String toString() {
        return "PowerUpManager(actives=" + actives + ", player=" + player + ", onActivePowerUpCreated=" + onActivePowerUpCreated
                + ", onActivePowerUpRemoved=" + onActivePowerUpRemoved + ")";
    }
}
