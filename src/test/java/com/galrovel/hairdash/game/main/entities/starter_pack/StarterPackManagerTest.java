/*
 * Follows a starter pack offer through start, decline, timer expiry and a final decline, using a
 * fresh TimersManager from DesktopGameServices. The timer is saved, rewritten and reloaded into a
 * new StarterPackManager. TimersManager.update then moves the offer into its last chance, which
 * only a decline ends.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StarterPackManagerTest {
    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        DesktopGameServices.start();
    }

    @After
    public void tearDown() {
        DesktopGameServices.stop();
    }

    @Test
    public void offerCountsDownThenGivesALastChanceThatOnlyADeclineEnds() {
        StarterPackManager pack = new StarterPackManager();
        assertFalse(pack.isAvailable());
        pack.start();
        // A first decline keeps the offer available and not yet in its last chance.
        pack.onDeclined();
        assertTrue(pack.isAvailable() && !pack.isLastChance());

        // Two days later.
        StarterPackData saved = new StarterPackData();
        pack.onSave(saved);
        // The saved timer is replaced with one that update, with these values, treats as run out.
        saved.setTimerData(new TimerSerializableData(System.currentTimeMillis() - 1, TWO_DAYS, false));
        StarterPackManager later = new StarterPackManager();
        later.onLoad(saved);
        // The timer fires on update, and the reloaded manager then reports last chance.
        ServiceProvider.get(TimersManager.class).update();
        assertTrue(later.isAvailable() && later.isLastChance());

        later.onDeclined();
        // start after the final decline does not bring the offer back.
        later.start();
        assertFalse(later.isAvailable());
        StarterPackData ended = new StarterPackData();
        later.onSave(ended);
        assertTrue(ended.isHasBeenOffered() && !ended.isLastChance());
        // The ended offer saves no timer and keeps only the "offered" flag.
        assertNull(ended.getTimerData());
    }
}
