/*
 * Holds the current level and stage, plus a map from stage number to LevelStage that gives each
 * stage's configurations and per-level counters. Star goals, retry counts and three-star retry
 * counts are all looked up through that map by stage and then by level.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Utility;

class LevelsStageData {


    static final int START_LEVEL = 1;
    static final int START_STAGE = 1;

    IntMap<LevelStage> getStages() {
        return stages;
    }

    private int currentLevel = START_LEVEL;
    private int currentStage = START_STAGE;
    private final Logger log = Utility.debugLog(LevelsStageData.class);

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    private final IntMap<LevelStage> stages = new IntMap<>();

    LevelsConfigurations getLevelsConfigurations(int stage){
        return stages.get(stage).getLevelsConfigurations();
    }

    LevelsConfiguration getLevelConfiguration(int level, int stage){
        return getLevelsConfigurations(stage).getLevelSteps().get(level);
    }


    float timeForThreeStarsRequiredForLevel(int level, int stage) {
        // Index 2 is the third entry of the goals array, so each level's goals array must hold at
        // least 3 values.
        return getLevelStarsGoals(level, stage)[2];
    }

    private float[] getLevelStarsGoals(int level, int stage) {
        return getLevelConfiguration(level, stage).getStarsGoals();
    }

    void onLevelFailed(int level, int stage) {
        LevelStage levelStage = stages.get(stage);
        // Retries are counted only while the level has no stars. With stars 0 and retries 2,
        // retries becomes 3. With stars 1, nothing changes. An absent entry counts as 0.
        if (levelStage.getLevelsStarsCompletion().get(level, 0) > 0) return;
        levelStage.getLevelsRetries().put(level, levelStage.getLevelsRetries().get(level, 0) + 1);
    }

    void onThreeStarsFailed(int level, int stage) {
        LevelStage levelStage = stages.get(stage);
        // Counts three-star attempts only until the level reaches 3 stars. With stars 2 and a
        // count of 0, the count becomes 1.
        if (levelStage.getLevelsStarsCompletion().get(level, 0) == 3) return;
        levelStage.getThreeStarsRetries().put(level, levelStage.getThreeStarsRetries().get(level, 0) + 1);
    }
}
