package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;

/**
 * A power-up offered in the horde shop between stages: an active one put in a slot and triggered
 * by the player, a passive one levelled up for the rest of the run, or a one-round bonus.
 * Every actor getter builds a new actor, since an actor can only have one parent.
 */
public interface NewPowerUp {

    PowerUpComponent.PowerUpID id();

    PowerUpComponent.PowerUpType type();

    /**
     * Price in run gold.
     */
    int price();

    /**
     * Weight of this purchase in the horde chest gauge shown at game over.
     */
    int xpValue();

    String name();

    String description();

    Actor icon();

    Actor shopIcon();

    Actor shopBackground();

    Actor shopFrame();

    /**
     * Charges given by one purchase.
     */
    int quantity();

    /**
     * Seconds an activation lasts.
     */
    float duration();

    /**
     * Level reached once bought, 0 for power-ups without levels.
     */
    int level();

    void increaseLevel();

    /**
     * Effect started when an active slot is triggered.
     */
    Runnable activate();

    /**
     * Effect stopped when an activation is over.
     */
    Runnable end();

    /**
     * Effect applied once the purchase is paid.
     */
    Runnable buy();
}
