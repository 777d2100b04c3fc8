package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.utilities.Function;

import lombok.Value;

/**
 * The charge-based power-ups (PowerUp) a horde run can sell, in the order they were added.
 */
public class RogueModeShopProvider {
    private final Array<PowerUpShopItem> powerUps = new Array<>();

    private RogueModeShopProvider() {
    }

    public static RogueModeShopProvider of() {
        return new RogueModeShopProvider();
    }

    public void addPowerUp(PowerUpShopItem item) {
        powerUps.add(item);
    }

    @Override
    public String toString() {
        return "RogueModeShopProvider(powerUps=" + powerUps + ")";
    }

    /**
     * One shop entry: the power-up type id, its base gold price, its shop name and large icon
     * region, and the builder that makes the power-up from the type id.
     */
    @Value(staticConstructor = "of")
    public static class PowerUpShopItem {
        String name;
        int basePrice;
        String displayName;
        String regionPath;
        Function<String, PowerUp> builder;
    }
}
