/*
 * Checks world progress on managers newly built from the game's world table: unlocks, ranks,
 * rewards, chapter changes, score challenges and save round trips. Each test feeds results through
 * onGameOver and reads back the returned message and the manager's state. The class boots the game
 * once so the table exists.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import static com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.coinReward;
import static com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.gemReward;
import static com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.weaponScrolls;
import static com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.xpReward;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * World unlocks, ranks and rewards, on new managers of the world table the game builds.
 * The end of a run calls onGameOver(score, world, victory, coins, scrolls, stage reached).
 */
public class WorldManagerTest {

    @BeforeClass
    public static void boot() {
        // Starts the game once for the whole class, since createWorldManager builds from the world
        // table the game sets up.
        GameBoot.start();
    }

    @Test
    public void winningThePlayedWorldUnlocksTheNextAndItsFirstWinAloneGivesTheWorldRewards() {
        WorldManager worlds = WorldManager.createWorldManager();
        // World 1: rank C from 27, B from 30, A from 40; a first win gives 10 xp and 5 gems.
        WorldGameOverMessage first = worlds.onGameOver(35, 1, true, 10, 2, 1);
        assertEquals(2, worlds.getPlayingWorld());
        assertEquals(WorldRank.B_RANK, first.getNewRank());
        assertEquals(Array.with(coinReward(10), weaponScrolls(1, 2), xpReward(10), gemReward(5)), first.getRewardsMessage().getRewards());

        // The replay's 45 reaches rank A but lists only the 10 coins: no scrolls were won, and the
        // world rewards come with the first win alone.
        WorldGameOverMessage replay = worlds.onGameOver(45, 1, true, 10, 0, 1);
        assertEquals(2, worlds.getPlayingWorld());
        assertEquals(WorldRank.A_RANK, replay.getNewRank());
        assertEquals(Array.with(coinReward(10)), replay.getRewardsMessage().getRewards());

        // A defeat scoring 50 still gives rank NONE and no rewards, but it counts a defeat for
        // world 2.
        WorldGameOverMessage defeat = worlds.onGameOver(50, 2, false, 0, 0, 1);
        assertEquals(2, worlds.getPlayingWorld());
        assertEquals(WorldRank.NONE, defeat.getNewRank());
        assertEquals(1, worlds.getNumberOfDefeat(2));
        assertEquals(0, defeat.getRewardsMessage().getRewards().size);
    }

    @Test
    public void theLastBattleOfAChapterUnlocksTheNextChapter() {
        WorldManager worlds = WorldManager.createWorldManager();
        for (int world = 1; world < 5; world++) {
            // Wins on worlds 1 to 4 carry no chapter-unlock scenario.
            assertNull(worlds.onGameOver(100, world, true, 0, 0, 1).getUnlockedChapterMessageScenario());
        }
        assertFalse(worlds.isLastBattleOfChapter(4));
        assertTrue(worlds.isLastBattleOfChapter(5));
        // Winning world 5 at stage 4 yields the scenario from chapter 1 to chapter 2. World 6 then
        // becomes local world 1 of chapter 2.
        WorldGameOverMessage lastBattle = worlds.onGameOver(100, 5, true, 0, 0, 4);
        assertEquals(new WorldGameOverMessage.UnlockedChapterMessageScenario(1, 2), lastBattle.getUnlockedChapterMessageScenario());
        assertEquals(2, worlds.getCurrentChapter().getId());
        assertEquals(1, worlds.getLocalWorldIDInsideChapter(6));
    }

    @Test
    public void aScoreChallengeIsWonOnlyAtItsARankScore() {
        WorldManager worlds = WorldManager.createWorldManager();
        // Sets world 21 as the one being played through a save and load round trip.
        WorldProgress.playingWorld(worlds, 21);
        // World 21 is a score challenge whose A rank starts at 30.
        assertFalse(worlds.onGameOver(29, 21, true, 0, 0, 1).isLevelCompleted());
        assertEquals(21, worlds.getPlayingWorld());
        assertTrue(worlds.onGameOver(30, 21, true, 0, 0, 1).isLevelCompleted());
        assertEquals(22, worlds.getPlayingWorld());
    }

    @Test
    public void theSaveKeepsTheProgressAndEachWorldsBests() {
        WorldManager worlds = WorldManager.createWorldManager();
        worlds.onGameOver(35, 1, true, 0, 0, 1);
        // World 2's defeat stores score 20 and stage 3 even without a win.
        worlds.onGameOver(20, 2, false, 0, 0, 3);
        WorldManagerData saved = new WorldManagerData();
        worlds.onSave(saved);

        WorldManager loaded = WorldManager.createWorldManager();
        // A second manager loaded from that data must report the same progress and per-world
        // bests.
        loaded.onLoad(saved);
        assertEquals(2, loaded.getPlayingWorld());
        World world1 = loaded.getWorlds().get(1);
        World world2 = loaded.getWorlds().get(2);
        assertEquals(Array.with(35, WorldRank.B_RANK, 1), Array.with(world1.bestScore(), world1.rank(), world1.bestStage()));
        assertEquals(Array.with(20, 3, 1), Array.with(world2.bestScore(), world2.bestStage(), world2.defeatNumber()));
    }
}
