/*
 * Tests player levelling in two ways. The shared PlayerStats service is driven through addXP,
 * which pays a gold reward, notifies observers and is written to the save file. Fresh
 * PlayerExperienceManager instances loaded at a chosen level and XP are checked for the gauge,
 * remaining XP, jumps over several levels, the max level and forced level-ups. setUp snapshots the
 * shared stats into before, and tearDown loads that snapshot back. Rewards earned by the
 * standalone managers still land on the shared gold count.
 */
package com.galrovel.hairdash.game.main.entities.player.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlayerExperienceTest {
    private PlayerStats stats;
    private final PlayerStats.PlayerStatsData before = new PlayerStats.PlayerStatsData();

    @Before
    public void setUp() {
        GameBoot.start();
        stats = ServiceProvider.get(PlayerStats.class);
        // Snapshot taken before each test so tearDown can put the shared stats back whatever the
        // test changed.
        stats.onSave(before);
    }

    @After
    public void tearDown() {
        stats.onLoad(before);
    }

    /** A fresh experience manager at that level and XP, as a save loads it. */
    private static PlayerExperienceManager loaded(int level, int xp) {
        PlayerStats.PlayerStatsData data = new PlayerStats.PlayerStatsData();
        data.setLevel(level);
        data.setXp(xp);
        PlayerExperienceManager experience = new PlayerExperienceManager(() -> null);
        // onLoad sets the manager's level and XP from the data, just as reading a save does.
        experience.onLoad(data);
        return experience;
    }

    @Test
    public void theXpTokensOfARunLevelThePlayerUpWithTheLevelsReward() {
        PlayerStats.PlayerStatsData start = new PlayerStats.PlayerStatsData();
        // onSave fills start with the current values first, so loading it back changes only level
        // and XP.
        stats.onSave(start);
        start.setLevel(1);
        start.setXp(0);
        stats.onLoad(start);
        List<String> shown = new ArrayList<>();
        // Records "level:xp" on each notification; only the last entry is checked.
        PlayerStats.ExperienceObserver levelView = (level, percent, xp) -> shown.add(level + ":" + xp);
        stats.addObserver(levelView);

        PlayerStats.PlayerStatXPEvolution last = null;
        // The post-event gives one point per XP token.
        for (int token = 0; token < 30; token++) {
            // Only the last call's evolution is kept, and it starts at level 1, so level 2 is
            // reached at exactly 30 XP, on the 30th point.
            last = stats.addXP(1);
        }
        assertEquals(1, last.getStartLevel());
        assertEquals(2, last.getFinalLevel());
        assertEquals(2, stats.getLevel());
        // The level 2 reward is 20 gold, added to the shared stats.
        assertEquals(start.getGolds() + 20, stats.getGolds());
        // The observer gets the total XP (30), not the XP within the level.
        assertEquals("2:30", shown.get(shown.size() - 1));
        stats.removeObserver(levelView);

        // The save file is written, then its block 4 is loaded into a fresh manager to show that
        // level and XP survive a restart.
        ServiceProvider.get(SaveManager.class).save();
        PlayerExperienceManager nextStart = new PlayerExperienceManager(() -> null);
        nextStart.onLoad(Village.<PlayerStats.PlayerStatsData>saved(4));
        // The file is deleted before the asserts, so a failing assert cannot leave it behind.
        GameBoot.deleteSave();
        assertEquals(2, nextStart.getLevel());
        assertEquals(30, nextStart.getXp());
    }

    @Test
    public void gaugeThresholdsCrossedAtOnceAndTheMaxLevel() {
        PlayerExperienceManager experience = loaded(2, 40);
        // Level 2 spans 30 to 65 XP (40 + 25 remaining), so 40 XP is 10 of 35.
        assertEquals(10 / 35f, experience.currentLevelPercentCompletionXP(), 1e-4);
        assertEquals(25, experience.getRemainingXP());
        assertFalse(experience.doesLevelUp(24));
        // A level-up happens only when the added XP reaches the 25 remaining.
        assertTrue(experience.doesLevelUp(25));

        // 680 XP passes the thresholds of levels 7 (485) and 8 (615): both gem rewards are given.
        int gems = stats.getGolds();
        experience = loaded(7, 480);
        assertTrue(experience.addXP(200));
        assertEquals(9, experience.getLevel());
        // 480 + 200 = 680 XP lands on level 9, and the two rewards add 95 gold.
        assertEquals(gems + 50 + 45, stats.getGolds());

        // At level 9 more XP gives no level-up, nothing remains to earn, and forcing a level-up
        // throws.
        assertTrue(experience.isMaxLevel());
        assertEquals(9, experience.getMaxLevel());
        assertFalse(experience.addXP(100));
        assertEquals(0, experience.getRemainingXP());
        assertThrows(IllegalStateException.class, experience::forceLevelUp);

        experience = loaded(7, 400);
        // forceLevelUp returns the XP it grants: 485 − 400 = 85 to reach level 8.
        assertEquals(85, experience.forceLevelUp());
        assertEquals(8, experience.getLevel());
    }

    @Test
    public void theGaugeOfAPlayerAtTheMaxLevelIsFull() {
        // At the max level the gauge reads full instead of dividing by a next threshold.
        assertEquals(1f, loaded(9, 680).currentLevelPercentCompletionXP(), 1e-4);
    }
}
