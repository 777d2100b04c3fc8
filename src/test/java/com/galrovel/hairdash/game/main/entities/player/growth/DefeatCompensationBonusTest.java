/*
 * Drives the shared defeat-compensation service through a run of defeats and then a victory. The
 * first defeat offers nothing, and each later one offers the next tier, capped at LEGENDARY.
 * Activating the bonus raises meta health and damage, and the next game over takes the raise away.
 * A victory clears the offer and restarts the count. The finally block calls onVictory so the
 * shared service is left with no streak.
 */
package com.galrovel.hairdash.game.main.entities.player.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager.DefeatCompensationBonus;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerMetaStats;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class DefeatCompensationBonusTest {

    @Test
    public void fromTheSecondDefeatABonusIsOfferedThatStrengthensTheNextRunOnly() {
        GameBoot.start();
        PlayerDefeatCompensationBonusManager bonus = ServiceProvider.get(PlayerDefeatCompensationBonusManager.class);
        PlayerMetaStats meta = ServiceProvider.get(PlayerStats.class).getPlayerMetaStats();
        // Base values, kept to check that the raise is temporary.
        int health = meta.getHealth();
        int damage = meta.getDamage();
        try {
            bonus.onGameOver();
            // A single defeat is not enough for an offer.
            assertFalse(bonus.isBonusAvailable());
            bonus.onGameOver();
            assertEquals(DefeatCompensationBonus.REGULAR, bonus.getBonus());
            // Each further defeat offers the next tier, up to the last.
            for (DefeatCompensationBonus tier : new DefeatCompensationBonus[]{DefeatCompensationBonus.RARE,
                    DefeatCompensationBonus.EPIC, DefeatCompensationBonus.LEGENDARY, DefeatCompensationBonus.LEGENDARY}) {
                bonus.onGameOver();
                assertEquals(tier, bonus.getBonus());
            }

            // The video watched, as the bonus view does.
            bonus.onBonusActivated();
            // A LEGENDARY bonus adds 8 health and 2 damage.
            assertEquals(health + 8, meta.getHealth());
            assertEquals(damage + 2, meta.getDamage());
            // The defeat that ends the boosted run removes the raise.
            bonus.onGameOver();
            assertEquals(health, meta.getHealth());
            assertEquals(damage, meta.getDamage());

            bonus.onVictory();
            assertNull(bonus.getBonus());
            // After a victory, one defeat again offers nothing, which shows the count restarted.
            bonus.onGameOver();
            assertFalse(bonus.isBonusAvailable());
        } finally {
            bonus.onVictory();
        }
    }
}
