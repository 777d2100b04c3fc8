/*
 * Declares the source of pattern pools that a Spawner consumes one stage at a time, and the value
 * type that describes each stage. getNextPatternList hands back a stage's configuration paired
 * with the pool built for the given spawner, and start resets the source to its first stage.
 * PatternPoolConfiguration is a Lombok value: its fields are private with getters, and only
 * enclosingStageSize can be changed after construction. Its factories fill the fields a mode does
 * not use with the NONE constants, -1 and a stage size of 0.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.PatternType;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.StageDifficulty;

import java.util.Map;

import lombok.Setter;
import lombok.Value;
import lombok.experimental.NonFinal;

public interface PatternPoolsSequencer {

    /**
     * Returns the next stage's configuration together with its freshly built pool for the given
     * spawner.
     */
    Map.Entry<PatternPoolConfiguration, PatternPool> getNextPatternList(Spawner spawner);
    /**
     * Returns a sequencer over the same stages, which needs its own start before it yields
     * anything.
     */
    PatternPoolsSequencer copy();
    /**
     * Sum of the enclosingStageSize values of the stages, as computed by the implementation.
     */
    int getTotalSizeOfEnemies();
    int getTotalStageNumber();
    void start();

    @Value
    class PatternPoolConfiguration {

        /**
         * Sentinel with every mode NONE, every number -1 and a stage size of 0.
         */
        public static final PatternPoolConfiguration NONE = new PatternPoolConfiguration(GameMode.NONE, PatternType.NONE,
                StageDifficulty.NONE, LevelsConfiguration.LevelMode.NONE, -1, -1, -1, 0);

        public enum GameMode {
            ROGUE, WORLD, WORLD_TUTORIAL, LEVEL, EDITOR, NONE
        }
        GameMode gameMode;
        PatternType patternType;
        StageDifficulty stageDifficulty;
        LevelsConfiguration.LevelMode levelMode;

        /**
         * Level, level stage and world id hold -1 wherever the mode does not use them.
         */
        int level;

        int levelStage;

        int worldID;

        @NonFinal
        @Setter
        int enclosingStageSize;

        public PatternPoolConfiguration(GameMode gameMode, PatternType patternType, StageDifficulty stageDifficulty,
                                        LevelsConfiguration.LevelMode levelMode, int level, int levelStage,
                                        int worldID, int enclosingStageSize) {
            this.gameMode = gameMode;
            this.patternType = patternType;
            this.stageDifficulty = stageDifficulty;
            this.levelMode = levelMode;
            this.level = level;
            this.levelStage = levelStage;
            this.worldID = worldID;
            this.enclosingStageSize = enclosingStageSize;
        }

        public static PatternPoolConfiguration rogue() {
            return new PatternPoolConfiguration(GameMode.ROGUE);
        }

        /**
         * Only the world id is set; pattern type, difficulty and level fields keep their NONE and
         * -1 values.
         */
        public static PatternPoolConfiguration world(int worldID) {
            return new PatternPoolConfiguration(GameMode.WORLD, PatternType.NONE, StageDifficulty.NONE,
                    LevelsConfiguration.LevelMode.NONE, -1, -1, worldID, 0);
        }

        public static PatternPoolConfiguration roguePattern(PatternType patternType, StageDifficulty stageDifficulty) {
            return new PatternPoolConfiguration(patternType, stageDifficulty);
        }

        /**
         * Unlike world, this leaves the world id at -1 and records the stage size instead.
         */
        public static PatternPoolConfiguration worldPattern(PatternType patternType, StageDifficulty stageDifficulty, int enclosingStageSize) {
            return new PatternPoolConfiguration(GameMode.WORLD, patternType, stageDifficulty,
                    LevelsConfiguration.LevelMode.NONE, -1, -1, -1, enclosingStageSize);
        }

        public static PatternPoolConfiguration editorPattern() {
            return new PatternPoolConfiguration(GameMode.EDITOR);
        }

        /**
         * Builds a LEVEL-mode configuration carrying the level mode, level number and level stage.
         */
        public static PatternPoolConfiguration level(LevelsConfiguration.LevelMode levelMode, int level, int levelStage) {
            return new PatternPoolConfiguration(levelMode, level, levelStage);
        }

        private PatternPoolConfiguration(GameMode gameMode) {
            this(gameMode, PatternType.NONE, StageDifficulty.NONE, LevelsConfiguration.LevelMode.NONE,
                    -1, -1, -1, 0);
        }

        private PatternPoolConfiguration(PatternType patternType,
                         StageDifficulty stageDifficulty) {
            this(GameMode.ROGUE, patternType, stageDifficulty, LevelsConfiguration.LevelMode.NONE, -1, -1, -1, 0);
        }

        private PatternPoolConfiguration(LevelsConfiguration.LevelMode levelMode, int level, int levelStage) {
            this(GameMode.LEVEL, PatternType.NONE, StageDifficulty.NONE, levelMode, level, levelStage, -1, 0);
        }
    }
}
