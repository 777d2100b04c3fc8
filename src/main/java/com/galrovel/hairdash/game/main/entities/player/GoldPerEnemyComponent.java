package com.galrovel.hairdash.game.main.entities.player;

/**
 * Gold multiplier given to each parrot of a rogue run: the parrot's speed bonus is multiplied by
 * it (see Projectile.computeBonusValue).
 */
public class GoldPerEnemyComponent {

    private static final int BASE_GOLD_PER_PARROT = 1;

    private final int goldPerParrot = BASE_GOLD_PER_PARROT;

    public int getGoldPerParrot() {
        return goldPerParrot;
    }
}
