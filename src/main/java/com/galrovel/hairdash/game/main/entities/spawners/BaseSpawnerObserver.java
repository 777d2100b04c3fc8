package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.utilities.BiConsumer;

/**
 * Forwards every spawner event to the delegates, in array order. Subclasses override only the
 * events they react to. It stays registered with the spawner.
 */
public class BaseSpawnerObserver implements SpawnerObserver {
    private final Array<? extends SpawnerObserver> delegates;

    /**
     * No delegates: every event is ignored.
     */
    public BaseSpawnerObserver() {
        this(new Array<SpawnerObserver>());
    }

    /**
     * The array is kept by reference, so delegates added to it later receive the events too.
     */
    public BaseSpawnerObserver(Array<? extends SpawnerObserver> delegates) {
        this.delegates = delegates;
    }

    @Override
    public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition,
                                     BiConsumer<RoadObjectManager, Actor> spawnCanonBall, boolean day, int patternNumber,
                                     Difficulty difficulty) {
        for (SpawnerObserver delegate : delegates) {
            delegate.notifyPatternStarted(patternName, victoryCondition, spawnCanonBall, day, patternNumber, difficulty);
        }
    }

    @Override
    public void notifyPatternEnded() {
        for (SpawnerObserver delegate : delegates) {
            delegate.notifyPatternEnded();
        }
    }

    @Override
    public void notifySpawnerScenarioEnded() {
        for (SpawnerObserver delegate : delegates) {
            delegate.notifySpawnerScenarioEnded();
        }
    }

    @Override
    public boolean removeFromObservedSpawner() {
        return false;
    }
}
