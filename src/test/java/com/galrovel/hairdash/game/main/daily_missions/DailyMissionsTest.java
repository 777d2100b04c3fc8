/*
 * Tests DailyMissionsManager in two ways: through the shared game, where the horde button lists
 * missions and a horde game over claims them, and through managers built from hand-made saves.
 * saved builds DailyMissionsData whose missions are keyed by id in the given order, each
 * uncollected at 0, and load feeds it to a new manager through onLoad. Day changes are simulated
 * by moving the saved nextReset back by DAY, and the time zone test swaps the JVM default zone.
 * The shared save is deleted after the class.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import static com.galrovel.hairdash.GameBoot.all;
import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.home.HomeDriver.frames;
import static com.galrovel.hairdash.game.main.home.HomeDriver.text;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage.GameMode;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.HordeGameOverBuilder;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.game.main.home.HomeButtonsResizable;
import com.galrovel.hairdash.game.main.home.HomeDriver;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import com.galrovel.hairdash.game.OnOSOperations;
import com.galrovel.hairdash.game.main.entities.timers.NotificationsScheduler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Daily missions: as the horde button shows them and a horde run counts and claims them, and
 * the rules of their progress and daily reset.
 */
public class DailyMissionsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void boot() {
        HomeDriver.game();
    }

    /**
     * Runs once after all tests, since the first test changes the shared game's profile.
     */
    @AfterClass
    public static void deleteSave() {
        GameBoot.deleteSave();
    }

    /**
     * A save of today's missions with the given ids, none of them started.
     */
    private static DailyMissionsManager.DailyMissionsData saved(int... ids) {
        DailyMissionsManager.DailyMissionsData data = new DailyMissionsManager.DailyMissionsData();
        // A LinkedHashMap keeps the ids in the order given, and the tests index getCurrentMissions
        // in that same order.
        data.activeMissions = new LinkedHashMap<>();
        for (int id : ids) {
            Map<String, String> mission = new HashMap<>();
            mission.put("collected", "false");
            mission.put("current", "0");
            // Keys are the ids as strings, for example 16 becomes "16".
            data.activeMissions.put(id + "", mission);
        }
        return data;
    }

    private static DailyMissionsManager load(DailyMissionsManager.DailyMissionsData data) {
        // Every manager built here gets a supplier answering false; the notification test builds
        // its own with true.
        DailyMissionsManager manager = new DailyMissionsManager(() -> false);
        manager.onLoad(data);
        return manager;
    }

    /**
     * The cast to BaseMission is what gives access to getReward here.
     */
    private static MissionReward reward(Array<Mission> missions, int index) {
        return ((BaseMission) missions.get(index)).getReward();
    }

    @Test
    public void theHordeButtonShowsTodaysMissionsWhoseProgressItsRunCountsAndItsGameOverClaims() {
        DailyMissionsManager missions = ServiceProvider.get(DailyMissionsManager.class);
        // keep returns a Runnable that puts the manager's saved block back; it runs in finally so
        // later tests see the previous missions.
        Runnable today = GameBoot.keep(missions, new DailyMissionsManager.DailyMissionsData());
        Runnable counts = HomeDriver.keepRunCounts();
        PlayerStats stats = GameBoot.profile().getPlayerStats();
        // Golds before the run; the reward check and the restore in finally both use this number.
        int gems = stats.getGolds();
        // gather 400 gold, gather 700 gold; at home nothing counts, as after a fresh start
        missions.onLoad(saved(1, 16));
        // In HOME_MENU mode gold is not counted, so the 400 gathered below leaves mission 16
        // untouched.
        missions.onMode(GameMode.HOME_MENU);
        try {
            tap(first(first(HomeDriver.home(), HomeButtonsResizable.class), VillageToggleButton.class));
            // Both loaded missions, 1 and 16, show one MissionView each once the village toggle is
            // tapped.
            assertEquals(2, all(root(HDUIStage.class), MissionView.class).size);
            missions.onGoldGathered(400);
            for (CustomButton button : all(root(HDUIStage.class), CustomButton.class)) {
                // Taps every button whose text holds the translated play label, starting the horde
                // run.
                if (text(button).contains(getTranslationBundle().get("playLabel"))) {
                    tap(button);
                }
            }
            // what the run reports at its game over, then its game over screen
            missions.onGoldGathered(400);
            // Only the run's 400 counted: mission 16 (700 gold) is at 400, while mission 1 (400
            // gold) is complete.
            assertEquals("400", missions.getCurrentMissions().get(1).getCurrentValue());
            // Shows the horde game over screen with empty power ups and no-op callbacks; six
            // frames let it claim the completed mission.
            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(HordeGameOverBuilder.createScreen(1, 0, 0,
                    new Array<>(), 0, Utility.nullRunnable(), Utility.nullRunnable(), Utility.nullRunnable(), GameBoot.profile()));
            frames(6);
            assertTrue(missions.getCurrentMissions().get(0).isCollected());
            // The claimed mission pays 10 golds, or 20 when the gold multiplier is on.
            assertEquals(gems + (ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier() ? 20 : 10), stats.getGolds());
        } finally {
            today.run();
            counts.run();
            stats.setGolds(gems);
            HomeDriver.goHome();
        }
    }

    @Test
    public void progressCountsInHordeRunsOnlyAndLastsTillTheDailyResetThatBringsFourNewMissions() {
        DailyMissionsManager manager = load(saved(1));
        // WORLD mode does not count, so of the 100 then 150 gathered only the 150 in ROGUE mode
        // ends up in the save.
        manager.onMode(GameMode.WORLD);
        manager.onGoldGathered(100);
        manager.onMode(GameMode.ROGUE);
        manager.onGoldGathered(150);
        DailyMissionsManager.DailyMissionsData save = new DailyMissionsManager.DailyMissionsData();
        manager.onSave(save);

        DailyMissionsManager sameDay = load(save);
        assertEquals("150", sameDay.getCurrentMissions().first().getCurrentValue());

        // Moving the saved reset back one day puts it in the past, so loading replaces the
        // missions with a new day's four.
        save.nextReset -= DAY;
        DailyMissionsManager nextDay = load(save);
        Array<Mission> picked = nextDay.getCurrentMissions();
        assertEquals(4, picked.size);
        assertTrue(reward(picked, 0) instanceof MissionReward.GemsMissionReward);
        assertTrue(reward(picked, 1) instanceof MissionReward.GemsMissionReward);
        // The first two picks pay gems, and at least one of the last two pays a chest.
        assertTrue(reward(picked, 2) instanceof MissionReward.ChestMissionReward || reward(picked, 3) instanceof MissionReward.ChestMissionReward);
        EnemyMechanicsManager mechanics = ServiceProvider.get(EnemyMechanicsManager.class);
        for (int i = 0; i < picked.size; i++) {
            assertEquals("0", picked.get(i).getCurrentValue());
            // A picked mission either needs no mechanic or needs one the EnemyMechanicsManager
            // has.
            assertTrue(picked.get(i).requiredMechanic() == null || mechanics.has(picked.get(i).requiredMechanic()));
            for (int j = 0; j < i; j++) {
                // Compares each pick with every earlier one, so no id is picked twice.
                assertNotEquals(picked.get(j).getId(), picked.get(i).getId());
            }
        }
    }

    @Test
    public void missionsSavedLastEveningLastTillThreeOClockWhenLoadedAfterMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now one o'clock at night
        long offset = Math.floorMod(DAY / 24 - System.currentTimeMillis(), DAY);
        // Offsets of half a day or more are taken a day back, so they lie in [-12 h, 12 h); for
        // example at 10:00 UTC, 15 h becomes -9 h. Any such offset fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= DAY / 2 ? offset - DAY : offset), "one-am"));
        try {
            // Three o'clock of today's local date, two hours ahead of the local one o'clock now.
            Calendar threeToday = new GregorianCalendar();
            threeToday.set(Calendar.HOUR_OF_DAY, 3);
            threeToday.set(Calendar.MINUTE, 0);
            threeToday.set(Calendar.SECOND, 0);
            threeToday.set(Calendar.MILLISECOND, 0);
            DailyMissionsManager.DailyMissionsData lastEvening = saved(1);
            lastEvening.activeMissions.get("1").put("current", "150");
            // A reset still two hours ahead means the load must keep the mission and its 150
            // instead of starting a new day.
            lastEvening.nextReset = threeToday.getTimeInMillis();

            DailyMissionsManager manager = load(lastEvening);
            assertEquals(1, manager.getCurrentMissions().size);
            assertEquals("150", manager.getCurrentMissions().first().getCurrentValue());
        } finally {
            // The default zone is JVM-wide, so it is put back even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aNewRunKeepsTheScoreOfEarlierRunsAndTheBestScoreIsNotASum() {
        // accumulate 2000 points, reach a score of 1200
        DailyMissionsManager manager = load(saved(2, 15));
        manager.onMode(GameMode.ROGUE);
        // reset ends a run; scores reported after it belong to the next run.
        manager.reset();
        manager.onScoreReached(300);
        // Within one run the later 1000 replaces the 300 instead of adding to it, so the
        // accumulating mission reads 1000.
        manager.onScoreReached(1000);
        manager.reset();
        Mission accumulated = manager.getCurrentMissions().get(0);
        Mission best = manager.getCurrentMissions().get(1);
        assertEquals("1000", accumulated.getCurrentValue());
        assertFalse(accumulated.isCompleted());
        manager.onScoreReached(800);
        // The new run's 800 is added to the 1000 kept from the earlier run: 1800.
        assertEquals("1800", accumulated.getCurrentValue());
        // The best-score mission keeps the highest single score, 1000, not 1800.
        assertEquals("1000", best.getCurrentValue());
        manager.onScoreReached(1250);
        // 1000 + 1250 = 2250 of 2000 gives 112.5 percent, read as 112, so the percent can pass
        // 100.
        assertEquals(112, accumulated.getPercent());
        assertTrue(best.isCompleted());
        // 1250 reaches the 1200 target, and collecting pays one chest.
        assertEquals(1, best.collectReward().getChestsWon());
        // A mission already collected throws when collected again.
        assertThrows(IllegalStateException.class, best::collectReward);
    }

    @Test
    public void aNewDaysMissionsAnnounceTheirNextResetOnceWhenTheGameIsLeft() {
        NotificationsScheduler scheduler = mock(NotificationsScheduler.class);
        NotificationsScheduler gameScheduler = ServiceProvider.get(NotificationsScheduler.class);
        // The mock is registered only around the load and the game's scheduler is put back in
        // finally.
        ServiceProvider.getINSTANCE().registerInterface(NotificationsScheduler.class, scheduler, true);
        try {
            DailyMissionsManager.DailyMissionsData yesterday = saved(1);
            yesterday.nextReset -= DAY;
            // A save whose reset is a day old brings a new day's missions; this manager gets a
            // supplier answering true.
            new DailyMissionsManager(() -> true).onLoad(yesterday);
        } finally {
            ServiceProvider.getINSTANCE().registerInterface(NotificationsScheduler.class, gameScheduler, true);
        }
        OnOSOperations os = ServiceProvider.get(OnOSOperations.class);
        // Resume, pause, resume; verify without a count expects exactly one scheduling with this
        // message.
        os.onResume();
        os.onPause();
        os.onResume();
        verify(scheduler).scheduleNotification(eq("Warrior, we need you! New missions and rewards are available!"), anyLong());
    }
}
