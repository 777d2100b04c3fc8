package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.utilities.BiConsumer;

/**
 * Receives the spawner's pattern events. The spawner drops an observer once
 * removeFromObservedSpawner answers true, just before the next pattern starts.
 */
public interface SpawnerObserver {

    /**
     * Sent after the enemies of a pattern are spawned. day, patternNumber and difficulty come from
     * the pattern's PatternData.
     */
    void notifyPatternStarted(String patternName, VictoryCondition victoryCondition,
                              BiConsumer<RoadObjectManager, Actor> spawnCanonBall, boolean day, int patternNumber,
                              Difficulty difficulty);

    /**
     * Sent once every enemy of the current pattern is dead, before the next pattern spawns.
     */
    void notifyPatternEnded();

    /**
     * Sent once, when the sequencer has no pool left.
     */
    void notifySpawnerScenarioEnded();

    boolean removeFromObservedSpawner();
}
