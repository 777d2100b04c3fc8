package com.galrovel.hairdash.game.main.entities.spawners.level_mode;

import com.galrovel.hairdash.game.main.entities.spawners.PatternPool;

import lombok.Value;

/**
 * One pattern entry of a PatternPool: the supplier of its EnemyPattern plus the day flag, number
 * and difficulty reported to the spawner observers when it starts.
 */
@Value
public class PatternData {
    boolean day;
    int number;
    Difficulty difficulty;
    PatternPool.PatternSupplier enemyPatternSupplier;
}
