package com.galrovel.hairdash.game.main.entities.bonuses;

import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;

/**
 * Bonuses an enemy can carry. A pattern names one with a BonusMessage, the spawner hands the enemy
 * a BonusCreator, and the Bonus it creates is performed on the player who kills the enemy.
 */
public class Bonuses {

    /**
     * Bonus names used by patterns.
     */
    public enum BonusMessage {
        NONE, SWORD
    }

    public interface Bonus {
        /**
         * @param tracked the position and facing the bonus is given from (the killed enemy)
         */
        void perform(Player player, PlayerViewActor.Tracked tracked);
    }

    public interface BonusCreator {
        Bonus createBonus();
    }

    /**
     * The sword: the player picks up a weapon where the enemy fell.
     */
    private static final Bonus SWORD = Player::onSwordActivated;

    public static BonusCreator createSwordBonus() {
        return () -> SWORD;
    }
}
