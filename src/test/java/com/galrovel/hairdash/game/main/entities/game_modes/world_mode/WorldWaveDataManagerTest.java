/*
 * Checks the stage rewards and enemy strength that WorldWaveDataManager computes. Each test first
 * picks a chapter, then a world or a horde, and reads the values back.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.IntArray;
import com.galrovel.hairdash.game.quests.Quest;

import org.junit.Test;

/**
 * Stage rewards and enemy strength of world and horde runs.
 */
public class WorldWaveDataManagerTest {

    @Test
    public void eachStageClearedPaysThreeTimesThePreviousUpToTheFourth() {
        WorldWaveDataManager waves = new WorldWaveDataManager().startChapter(1);
        IntArray coins = new IntArray();
        IntArray scrolls = new IntArray();
        // Stages -1 and 0 pay nothing. Stages 1 to 4 triple each time from 10 coins and 2 scrolls,
        // and stages 5 and 6 stay at the fourth stage's 270 and 54.
        for (int stage = -1; stage <= 6; stage++) {
            coins.add(waves.getCoinEarnedForStage(stage));
            scrolls.add(waves.getScrollEarnedForStage(stage));
        }
        assertEquals(IntArray.with(0, 0, 10, 30, 90, 270, 270, 270), coins);
        assertEquals(IntArray.with(0, 0, 2, 6, 18, 54, 54, 54), scrolls);
    }

    @Test
    public void laterChaptersHitHarderAndTheHordeHitsWithThePlayersOwnStats() {
        WorldWaveDataManager waves = new WorldWaveDataManager().startChapter(3).startWorld(12);
        // Chapter 3: damage times 1.5 rounded up, armoured enemies 4 HP a bar.
        assertEquals(IntArray.with(2, 12, 4, 1), IntArray.with(waves.getDamage(Quest.EnemyMessage.ARCHER),
                waves.getDamage(Quest.EnemyMessage.BOMB), waves.getHPPerBar(Quest.EnemyMessage.TANK), waves.getHPPerBar(Quest.EnemyMessage.ARCHER)));
        // After startHorde(7, 30), the damage becomes 30 and both enemies get 7 HP a bar,
        // replacing the chapter values.
        waves.startHorde(7, 30);
        assertEquals(IntArray.with(30, 7, 7), IntArray.with(waves.getDamage(Quest.EnemyMessage.ARCHER),
                waves.getHPPerBar(Quest.EnemyMessage.TANK), waves.getHPPerBar(Quest.EnemyMessage.ARCHER)));
    }
}
