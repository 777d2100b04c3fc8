package com.galrovel.hairdash.game.main.entities.spawners;

import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;

/**
 * Gives the bonus of every enemy whose pattern node names none: every SWORD_EVERY-th such enemy of
 * the run is handed the sword, the others no bonus (the enemies keep no bonus: see Enemy.hasBonus).
 * World 1's first stage spawns four enemies, so its second stage's first enemy is handed it.
 * Nodes marked SWORD are handled by NodeSpawner itself.
 */
public class SwordBonusSpawner {
    private static final int SWORD_EVERY = 5;

    /**
     * Creates no bonus: null is the enemies' "no bonus" value.
     */
    private static final Bonuses.BonusCreator NO_BONUS = () -> null;

    private int enemies;

    public Bonuses.BonusCreator updateSwordBonus() {
        return ++enemies % SWORD_EVERY == 0 ? Bonuses.createSwordBonus() : NO_BONUS;
    }
}
