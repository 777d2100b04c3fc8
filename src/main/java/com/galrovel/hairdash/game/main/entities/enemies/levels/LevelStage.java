package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

/**
 * One stage of level mode: its configuration and, per level number, the stars earned (0 to 3),
 * the failed tries before any star and the failed tries at three stars.
 */
class LevelStage {
    static final int STARS_PER_LEVEL = 3;

    private final LevelsConfigurations levelsConfigurations;
    private final IntIntMap levelsStarsCompletion = new IntIntMap();
    private final IntIntMap levelsRetries = new IntIntMap();
    private final IntIntMap threeStarsRetries = new IntIntMap();

    LevelStage(LevelsConfigurations levelsConfigurations) {
        this.levelsConfigurations = levelsConfigurations;
    }

    LevelsConfigurations getLevelsConfigurations() {
        return levelsConfigurations;
    }

    IntIntMap getLevelsStarsCompletion() {
        return levelsStarsCompletion;
    }

    IntIntMap getLevelsRetries() {
        return levelsRetries;
    }

    IntIntMap getThreeStarsRetries() {
        return threeStarsRetries;
    }

    /**
     * Stars earned over every level of the stage, out of three per level.
     */
    StarCompletionData computeStarCompletionData() {
        int stars = 0;
        for (IntMap.Entry<LevelsConfiguration> level : levelsConfigurations.getLevelSteps()) {
            stars += levelsStarsCompletion.get(level.key, 0);
        }
        return new StarCompletionData(stars, STARS_PER_LEVEL * levelsConfigurations.getLevelSteps().size);
    }
}
