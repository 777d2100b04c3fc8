/*
 * Checks the free-gems chest timers of DailyGemsManager on a fresh desktop game. A saved timer
 * that has run out fires the registered callback on TimersManager.update. Pausing with
 * notifications on then schedules the next chest's notification on the mocked scheduler. The
 * second test walks the waits between claims and carries the last one through a save and a new
 * start at block index 9.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.game;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.nextStart;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.scheduler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.longThat;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DailyGemsManagerTest {
    /**
     * 60 * 1000 = 60,000 ms.
     */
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
     * Reads the delay by turning the saved timer data into JSON with libGDX and parsing its
     * "delay" field back.
     */
    private static long savedTimerDelay(DailyGemsManager gems) {
        DailyGemsData data = new DailyGemsData();
        gems.onSave(data);
        return new JsonReader().parse(new Json().toJson(data.getTimerData())).getLong("delay");
    }

    @Test
    public void aTimerThatRanOutFiresAndTheNextOneSchedulesItsNotificationWhenTheAppIsLeft() {
        PlayerMetadata metadata = new PlayerMetadata(field(game, "osManager"));
        // The manager asks the metadata whether notifications are on, so the toggle below changes
        // what pause does.
        DailyGemsManager gems = new DailyGemsManager(metadata::isNotificationsEnabled);
        DailyGemsData saved = new DailyGemsData();
        saved.setLastGemsID(1);
        // With these values the loaded timer has already run out, so the next update fires it.
        saved.setTimerData(new TimerSerializableData(System.currentTimeMillis() - MINUTE, 2 * MINUTE, false));
        gems.onLoad(saved);
        // A one-element array lets the lambda count calls.
        int[] fired = {0};
        gems.registerCallback(() -> fired[0]++);

        ServiceProvider.get(TimersManager.class).update();
        assertEquals(1, fired[0]);
        assertTrue(gems.areGemsAvailable());

        // With last id 1, the next chest waits 30 minutes, the second wait in the other test's
        // sequence.
        gems.startNextChestTimer();
        metadata.toggleNotifications(true);
        game.pause();
        verify(scheduler).scheduleNotification(eq("Free gems are available! Come get them!"),
                longThat(delay -> delay > 29 * MINUTE && delay <= 30 * MINUTE));
    }

    @Test
    public void theFirstChestIsReadyAtOnceThenEachClaimWaitsLongerAndTheWaitSurvivesARestart() {
        DailyGemsManager gems = new DailyGemsManager(() -> false);
        assertFalse(gems.areGemsAvailable());
        gems.startGemsMechanism();
        assertTrue(gems.areGemsAvailable());
        // A second start changes nothing; the first chest stays available.
        gems.startGemsMechanism();
        assertTrue(gems.areGemsAvailable());

        // The waits after each claim, capped at 240 minutes from the fourth on. A 5 ms tolerance
        // covers time spent in the loop.
        for (long delay : new long[]{2 * MINUTE, 30 * MINUTE, 60 * MINUTE, 240 * MINUTE, 240 * MINUTE}) {
            gems.startNextChestTimer();
            assertFalse(gems.areGemsAvailable());
            assertEquals(delay, savedTimerDelay(gems), 5);
        }

        SaveManager saveManager = nextStart();
        // The manager is saved as block 9, and a second SaveManager with a new manager at the same
        // index reads it back.
        saveManager.register(DailyGemsData.class, new DailyGemsData(), 9, gems);
        saveManager.save();
        SaveManager next = nextStart();
        DailyGemsManager restored = new DailyGemsManager(() -> false);
        next.register(DailyGemsData.class, new DailyGemsData(), 9, restored);
        next.load();
        assertTrue(restored.isGemsProcessStarted());
        assertFalse(restored.areGemsAvailable());
        // The reloaded timer keeps the last 240-minute wait.
        assertEquals(240 * MINUTE, savedTimerDelay(restored));
    }
}
