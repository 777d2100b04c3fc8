package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

/**
 * A power-up bought into one of the two slots. Each tap on the slot spends a charge, runs
 * activate, and runs end once duration seconds of game time are over.
 */
public class ActivePowerUp extends PowerUpData {
    private final int quantity;
    private final float duration;
    private final Runnable activate;
    private final Runnable end;

    public ActivePowerUp(PowerUpComponent.PowerUpID id, int quantity, int price, int xpValue, String name, String description,
                         Supplier<Actor> icon, float duration, Supplier<Actor> shopIcon, Runnable activate, Runnable end) {
        super(id, price, xpValue, name, description, icon, shopIcon);
        this.quantity = quantity;
        this.duration = duration;
        this.activate = activate;
        this.end = end;
    }

    @Override
    public PowerUpComponent.PowerUpType type() {
        return PowerUpComponent.PowerUpType.ACTIVE;
    }

    @Override
    public int quantity() {
        return quantity;
    }

    @Override
    public float duration() {
        return duration;
    }

    @Override
    public Runnable activate() {
        return activate;
    }

    @Override
    public Runnable end() {
        return end;
    }

    /**
     * Buying only fills a slot; the effect waits for the player to trigger it.
     */
    @Override
    public Runnable buy() {
        return Utility.nullRunnable();
    }
}
