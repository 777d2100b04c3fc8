/*
 * Restores timers from serialized data with end times around the present, then runs TimersManager
 * updates and checks which callbacks fire, how restored timers catch up, and which timers the
 * game's pause hands to the notification scheduler. DesktopGameServices is started before each
 * test and stopped after it, and its scheduler is checked with Mockito verify.
 */
package com.galrovel.hairdash.game.main.entities.timers;

import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.game;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.scheduler;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.longThat;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimersManagerTest {
    private static final long MINUTE = 60 * 1000;

    @Before
    public void setUp() {
        DesktopGameServices.start();
    }

    @After
    public void tearDown() {
        DesktopGameServices.stop();
    }

    /**
     * Builds a one-minute timer ending at endTime whose callback counts into fired[index] and
     * whose notification is named "timer " plus the index.
     */
    private static Timer restore(long endTime, boolean autoRestart, int[] fired, int index) {
        return TimersFactory.restoreTimerFromSerializedData(new TimerSerializableData(endTime, MINUTE, autoRestart),
                () -> fired[index]++, "timer " + index, () -> true);
    }

    @Test
    public void restoredTimersCatchUpOnceWithTheTimeThatPassedAndOnlyRunningOnesNotify() {
        long now = System.currentTimeMillis();
        int[] fired = new int[4];
        Timer over = restore(now - 5 * MINUTE, false, fired, 0);
        Timer repeating = restore(now - 5 * MINUTE, true, fired, 1);
        Timer running = restore(now + MINUTE / 2, false, fired, 2);
        Timer paused = restore(now + MINUTE / 2, false, fired, 3);
        paused.pause();

        TimersManager timers = ServiceProvider.get(TimersManager.class);
        // Two updates in a row: each expired timer must fire once, not once per update and not
        // once per missed minute, so the repeating timer five minutes late still counts 1.
        timers.update();
        timers.update();
        assertArrayEquals(new int[]{1, 1, 0, 0}, fired);
        assertEquals(0, over.remainingMs());
        // A finished timer that does not restart serializes an endTime of -1.
        assertEquals(-1, over.getSerializableData().endTime);
        // The repeating timer starts a new minute from now rather than from its missed end; the
        // 1000 ms margin covers the time the test itself took.
        assertTrue(repeating.remainingMs() > MINUTE - 1000);
        assertTrue(running.remainingMs() <= MINUTE / 2);

        game.pause();
        // On pause only the repeating and the running timer get a notification; the finished one
        // and the paused one get none, as verifyNoMoreInteractions requires.
        verify(scheduler).scheduleNotification(eq("timer 1"), longThat(delay -> delay > MINUTE - 1000));
        verify(scheduler).scheduleNotification(eq("timer 2"), anyLong());
        verifyNoMoreInteractions(scheduler);
    }

    @Test
    public void aPausedTimerPastItsEndWaitsForItsResume() {
        int[] fired = new int[1];
        Timer paused = restore(System.currentTimeMillis() - MINUTE, false, fired, 0);
        paused.pause();

        TimersManager timers = ServiceProvider.get(TimersManager.class);
        timers.update();
        // Past its end but paused, it does not fire; the first update after resume fires it once.
        assertEquals(0, fired[0]);
        paused.resume();
        timers.update();
        assertEquals(1, fired[0]);
    }
}
