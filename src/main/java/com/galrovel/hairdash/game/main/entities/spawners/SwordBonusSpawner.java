package com.galrovel.hairdash.game.main.entities.spawners;

import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;

/**
 * Gives the bonus of every enemy whose pattern node names none. Those enemies carry no bonus, so a
 * sword only comes from a node marked SWORD, which NodeSpawner handles itself.
 */
public class SwordBonusSpawner {
    /**
     * Creates no bonus: null is the enemies' "no bonus" value.
     */
    private static final Bonuses.BonusCreator NO_BONUS = () -> null;

    public Bonuses.BonusCreator updateSwordBonus() {
        return NO_BONUS;
    }
}
