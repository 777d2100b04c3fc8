package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.Supplier;

/**
 * A power-up that raises a player bonus by one level for the rest of the run. level() is the
 * level the player reaches by buying it.
 */
public class PassivePowerUp extends PowerUpData {
    private final int maxLevel;
    private final Runnable buy;
    private int level;

    public PassivePowerUp(PowerUpComponent.PowerUpID id, int level, int maxLevel, int price, int xpValue, String name, String description,
                          Supplier<Actor> icon, Supplier<Actor> shopIcon, Runnable buy) {
        super(id, price, xpValue, name, description, icon, shopIcon);
        this.level = level;
        this.maxLevel = maxLevel;
        this.buy = buy;
    }

    @Override
    public PowerUpComponent.PowerUpType type() {
        return PowerUpComponent.PowerUpType.PASSIVE;
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public void increaseLevel() {
        level++;
    }

    /**
     * True when buying it would go past the last level, i.e. the player already has the last one.
     */
    public boolean isMaxLevel() {
        return level > maxLevel;
    }

    @Override
    public Runnable buy() {
        return buy;
    }
}
