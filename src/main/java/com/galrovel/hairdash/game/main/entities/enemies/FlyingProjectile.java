package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.utilities.Consumer;

/**
 * Something in the sky above the road (a knife, a cloud) that the sky-cleaning and stagger
 * power-ups act on.
 */
public interface FlyingProjectile {

    /**
     * Called on every projectile at once, before their cleaning is spread out in time.
     */
    void beforeClean();

    /**
     * Takes the projectile out of the sky.
     *
     * @param onCleaned  receives this projectile once it is collected
     * @param onComplete runs when the cleaning is over
     */
    void clean(Consumer<FlyingProjectile> onCleaned, Runnable onComplete);

    void stagger();

    Actor asActor();

    /**
     * Gold the projectile is worth when a sky cleaner collects it.
     */
    int getGoldValue();
}
