/*
 * Drives a DailyLoginManager through its seven-day reward cycle, simulating each restart with
 * restart. That helper saves the manager into a fresh DailyLoginData, moves the saved next reset
 * back by whole days and loads the data into a new manager. The single test first checks that a
 * manager loaded from empty data offers nothing until the mechanic is started. It then claims
 * rewards 0 to 6, one per simulated day, and expects none after the seventh.
 */
package com.galrovel.hairdash.game.main.daily_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.home.HomeDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 7-day login reward's cycle: one claim a day, kept across restarts.
 */
public class DailyLoginManagerTest {
    /**
     * Milliseconds in a day, 86,400,000; the long literal keeps daysLater * DAY in long
     * arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void boot() {
        HomeDriver.game();
    }

    /**
     * The manager of the game's next start, the given days later.
     */
    private static DailyLoginManager restart(DailyLoginManager manager, int daysLater) {
        DailyLoginManager.DailyLoginData data = new DailyLoginManager.DailyLoginData();
        manager.onSave(data);
        // With daysLater 0 the reset is unchanged, a same-day restart; with 1 it moves back
        // 86,400,000 ms, so the loaded manager finds its reset already passed.
        data.setNextReset(data.getNextReset() - daysLater * DAY);
        DailyLoginManager next = new DailyLoginManager();
        next.onLoad(data);
        return next;
    }

    @Test
    public void fromItsStartEachOfTheSevenRewardsIsClaimedOncePerDayThenTheCycleEnds() {
        DailyLoginManager login = new DailyLoginManager();
        login.onLoad(new DailyLoginManager.DailyLoginData());
        assertFalse(login.isRewardAvailable());
        assertThrows(IllegalStateException.class, login::consumeDailyLogin);
        login.startDailyLoginMechanic();
        // The second start must not move the cycle on, since the next reward is still 0
        // afterwards.
        login.startDailyLoginMechanic();
        assertEquals(0, login.getNextRewardId());
        login = restart(login, 0);
        for (int day = 0; day < 7; day++) {
            assertTrue(login.isRewardAvailable());
            assertEquals(day, login.consumeDailyLogin());
            // A second claim on the same day throws, and so does a claim after a same-day restart,
            // which offers no reward.
            assertThrows(IllegalStateException.class, login::consumeDailyLogin);
            login = restart(login, 0);
            assertFalse(login.isRewardAvailable());
            login = restart(login, 1);
        }
        // After the seventh claim, -1 is the next reward id and nothing is offered even a day
        // later.
        assertEquals(-1, login.getNextRewardId());
        assertFalse(login.isRewardAvailable());
    }
}
