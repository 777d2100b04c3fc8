/*
 * A recording observer writes "+n" for an increment, "=n" for a set and "reset" into shown, so the
 * tests compare what a view was told as one list. Gold keeps its own amount, while the gems
 * balance is the one stored in PlayerStats.
 */
package com.galrovel.hairdash.utilities.manager;

import static org.junit.Assert.assertEquals;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Gold and gems (whose balance is the game's saved PlayerStats one).
 */
public class CurrencyManagersTest {
    /**
     * A new list for each test, since JUnit makes a new instance per test.
     */
    private final List<String> shown = new ArrayList<>();
    private final GoldManager.CurrencyObserver view = new GoldManager.CurrencyObserver() {
        @Override
        public void incrementAmount(int amount) {
            shown.add("+" + amount);
        }

        @Override
        public void setAmount(int amount) {
            shown.add("=" + amount);
        }

        @Override
        public void resetAmount() {
            shown.add("reset");
        }
    };

    @Test
    public void viewGetsTheAmountWhenAddedThenEveryChangeUntilRemoved() {
        GoldManager gold = new GoldManager();
        gold.add(30);
        // Adding an observer sends it the current amount at once, as "=30".
        gold.addViewObserver(view);
        gold.add(5);
        gold.removeViewObserver(view);
        // After removal the observer hears nothing, but the amount still changes: 30 + 5 + 7 = 42.
        gold.add(7);
        assertEquals(List.of("=30", "+5"), shown);
        assertEquals(42, gold.getAmount());
    }

    @Test
    public void gemsGoToThePlayersSavedBalanceAndItsViews() {
        // Gems need the started game's PlayerStats service.
        GameBoot.start();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        // The gems balance shows up in the getGolds value.
        int before = stats.getGolds();
        GemsManager gems = new GemsManager();
        gems.addViewObserver(view);
        gems.add(30);
        try {
            assertEquals(before + 30, stats.getGolds());
            assertEquals(before + 30, gems.getAmount());
            // The observer gets "=before" when added, then "+30" for the addition.
            assertEquals(List.of("=" + before, "+30"), shown);
        } finally {
            // Puts the shared saved balance back, so other tests see the same start.
            stats.setGolds(before);
        }
    }
}
