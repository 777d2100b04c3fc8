/*
 * Provides a spawner observer whose pattern and scenario callbacks, along with the onLevelWon,
 * onLevelLost and reset hooks, all have empty bodies, so registering it or calling any of them has
 * no effect in the shown code.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.BaseSpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.utilities.BiConsumer;

public class VictoryConditionController extends BaseSpawnerObserver {

    @Override
    public void notifyPatternStarted(String description, VictoryCondition condition, BiConsumer<RoadObjectManager, Actor> registerFunction,  boolean showDescription, int patternId, Difficulty difficulty) {

    }

    @Override
    public void notifyPatternEnded() {
    }

    @Override
    public void notifySpawnerScenarioEnded() {

    }

    /**
     * Calls are accepted and ignored, and nothing is stored between them.
     */
    public void onLevelWon() {

    }

    public void onLevelLost() {

    }

    public void reset() {

    }
}
