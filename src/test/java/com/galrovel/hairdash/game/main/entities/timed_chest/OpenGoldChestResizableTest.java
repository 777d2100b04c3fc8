/*
 * Opens gold chests worth 50 gems on the booted game's player stats and checks what each one adds,
 * given the two boolean flags and the gold multiplier purchase. The finally block turns the
 * multiplier off and puts the gem count back, so other tests on the booted game see the same
 * profile.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import static org.junit.Assert.assertEquals;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class OpenGoldChestResizableTest {

    @Test
    public void aChestIsDoubledOnlyWhenItMayBeAndGemsX2IsOwned() {
        GameBoot.start();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        InAppPurchasesManager purchases = ServiceProvider.get(InAppPurchasesManager.class);
        int gems = stats.getGolds();
        try {
            purchases.setGoldMultiplier(true);
            new OpenGoldChestResizable(Utility.nullRunnable(), stats, 50, true, true, "test");
            // Both flags true with the multiplier on: the 50 is doubled to 100.
            assertEquals(gems + 100, stats.getGolds());
            new OpenGoldChestResizable(Utility.nullRunnable(), stats, 50, false, false, "test");
            // Both flags false: the multiplier counts for nothing, and 50 more gives gems + 150.
            assertEquals(gems + 150, stats.getGolds());
            purchases.setGoldMultiplier(false);
            new OpenGoldChestResizable(Utility.nullRunnable(), stats, 50, true, true, "test");
            // Flags true but the multiplier off: a plain 50 again, so gems + 200.
            assertEquals(gems + 200, stats.getGolds());
        } finally {
            purchases.setGoldMultiplier(false);
            stats.setGolds(gems);
        }
    }
}
