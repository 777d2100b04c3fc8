package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.Supplier;

/**
 * A bonus started as soon as it is bought, which lasts until the end of the next stage.
 */
public class OneRoundPowerUp extends PowerUpData {
    private final Runnable buy;

    public OneRoundPowerUp(PowerUpComponent.PowerUpID id, int price, int xpValue, String name, String description,
                           Supplier<Actor> icon, Supplier<Actor> shopIcon, Runnable buy) {
        super(id, price, xpValue, name, description, icon, shopIcon);
        this.buy = buy;
    }

    @Override
    public PowerUpComponent.PowerUpType type() {
        return PowerUpComponent.PowerUpType.ONE_ROUND;
    }

    @Override
    public Runnable buy() {
        return buy;
    }
}
