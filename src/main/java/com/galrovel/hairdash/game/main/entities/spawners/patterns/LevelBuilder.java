/*
 * Turns a level and stage into a sequencer that hands out a single pattern pool. createLevel asks
 * the LevelsManager service for the configuration, gets the patterns through a cache keyed first
 * by stage and then by level, wraps each pattern in a PatternData and passes them to
 * createSequencer. Pattern files are read only on a cache miss: each configured path is prefixed
 * with the level-pattern directory and the mode's folder, then loaded through InfiniteBuilder. The
 * cache lives as long as this builder instance.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsManager;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPool;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.PatternData;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.AbstractMap;
import java.util.Map;

class LevelBuilder {
    /**
     * Maps stage, then level, to the configuration and patterns. A hit returns the stored patterns
     * even when the configuration passed in now differs from the stored one.
     */
    private final IntMap<IntMap<Map.Entry<LevelsConfiguration, Array<EnemyPattern>>>> levelCache;
    private final Logger log;

    LevelBuilder() {
        levelCache = new IntMap<>();
        log = Utility.debugLog(LevelBuilder.class);
    }

    public PatternPoolsSequencer createLevel(int level, int stage) {
        final LevelsConfiguration levelConfiguration = ServiceProvider.get(LevelsManager.class).getLevelConfiguration(level, stage);
        log.debug("Loading level: " + level + " stage: " + stage + " conf: " + levelConfiguration);
        final Array<EnemyPattern> patterns = loadFromCacheOrCreate(level, stage, levelConfiguration);
        log.debug(patterns.size + " pattern loaded for level: " + level + " stage: " + levelConfiguration.getPatternPaths() + " mode: " + levelConfiguration.getLevelMode());
        // Ordered array, presized to the pattern count.
        final Array<PatternData> patternData = new Array<>(true, patterns.size);
        for (EnemyPattern pattern : patterns) {
            // Each supplier returns the same cached EnemyPattern instance, so pools built for the
            // same level and stage share pattern objects. The false, 0 and DUMMY values are fixed
            // for every level pattern.
            patternData.add(new PatternData(false, 0, Difficulty.DUMMY, () -> pattern));
        }
        return createSequencer(patternData, level, stage, levelConfiguration.getLevelMode());
    }

    static PatternPoolsSequencer createSequencer(Array<PatternData> suppliers, int level, int stage, LevelsConfiguration.LevelMode levelMode) {
        return new PatternPoolsSequencer() {
            // False until the first getNextPatternList call.
            boolean hasSpawned;

            @Override
            public void start() {

            }

            @Override
            public Map.Entry<PatternPoolConfiguration, PatternPool> getNextPatternList(Spawner spawnerToUse) {
                // Only the first call yields a pool, and every later call returns null.
                if (hasSpawned) {
                    return null;
                }
                hasSpawned = true;
                // All patterns go into one pool, registered as a single sequence from a typed copy
                // of the supplier array.
                final PatternPool patternPool = new PatternPool(1, spawnerToUse);
                patternPool.registerSequence(suppliers.toArray(PatternData.class));
                return new AbstractMap.SimpleEntry<>(PatternPoolConfiguration.level(levelMode, level, stage), patternPool);
            }


            @Override
            public PatternPoolsSequencer copy() {
                // A copy starts with hasSpawned false, so it can yield the pool again, and it
                // shares the same suppliers array.
                return createSequencer(suppliers, level, stage, levelMode);
            }

            @Override
            public int getTotalSizeOfEnemies() {
                return 0;
            }

            @Override
            public int getTotalStageNumber() {
                return 0;
            }
        };
    }

    /**
     * Loads one pattern per location and keeps the order of the paths.
     */
    private static Array<EnemyPattern> loadPatterns(Array<String> paths) {
        final Array<EnemyPattern> patterns = new Array<>();
        for (String path : paths) {
            patterns.add(InfiniteBuilder.loadPattern(path));
        }
        return patterns;
    }

    private Array<String> computeLocations(Array<String> paths, String folder) {
        final Array<String> locations = new Array<>(paths.size);
        for (String path : paths) {
            // No separator is inserted. With folder "A/" and path "p.json" the result is
            // "data/files/LevelPatterns/A/p.json", so a non-empty folder must end with a slash.
            locations.add("data/files/LevelPatterns/" + folder + path);
        }
        return locations;
    }

    private Array<EnemyPattern> loadFromCacheOrCreate(int level, int stage, LevelsConfiguration levelConfiguration) {
        IntMap<Map.Entry<LevelsConfiguration, Array<EnemyPattern>>> stageMapCache = levelCache.get(stage);
        // The inner map for a stage is created on first use and kept even before any level is
        // stored in it.
        if (stageMapCache == null) {
            stageMapCache = new IntMap<>();
            levelCache.put(stage, stageMapCache);
        }

        if (stageMapCache.containsKey(level)) {
            log.debug("Loading it from cache!");
            return stageMapCache.get(level).getValue();
        } else {
            log.debug("Not in cache level: " + level);
            final Array<String> paths = levelConfiguration.getPatternPaths();
            final Array<String> locations = computeLocations(paths, levelConfiguration.getLevelMode().folder);
            log.debug("Loading level from locations: " + locations);
            final Array<EnemyPattern> patterns = loadPatterns(locations);
            stageMapCache.put(level, new AbstractMap.SimpleEntry<>(levelConfiguration, patterns));
            return patterns;
        }
    }
}
