/*
 * Serves pattern pools by applying the first supplier in its array to the requested spawner on
 * every call, and tags each pool with PatternPoolConfiguration.NONE.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.utils.Array;

import java.util.AbstractMap;
import java.util.Map;

public class WorldPatternPoolSequencer implements PatternPoolsSequencer {
    private final Array<PatternPoolSupplier> combats;

    public WorldPatternPoolSequencer(Array<PatternPoolSupplier> combats) {
        this.combats = combats;
    }

    @Override
    public void start() {

    }

    /**
     * An empty supplier array makes Array.get(0) throw IndexOutOfBoundsException.
     */
    @Override
    public Map.Entry<PatternPoolConfiguration, PatternPool> getNextPatternList(Spawner spawnerToUse) {
        return new AbstractMap.SimpleEntry<>(PatternPoolConfiguration.NONE, combats.get(0).apply(spawnerToUse));
    }


    /**
     * The copy shares the same supplier array instance rather than cloning it.
     */
    @Override
    public PatternPoolsSequencer copy() {
        return new WorldPatternPoolSequencer(combats);
    }

    @Override
    public int getTotalSizeOfEnemies() {
        return 0;
    }

    @Override
    public int getTotalStageNumber() {
        return 0;
    }
}
