/*
 * Provides default hooks around pattern spawning that subclasses override; unchanged, they add no
 * delay and no gold.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.galrovel.hairdash.utilities.security.RunnableBarrier;

public class SpawnerController {

    /**
     * Completes the barrier at once, so by default nothing is held before the pattern spawns.
     */
    protected void onPreSpawnPattern(RunnableBarrier completablePatternBehavior, PatternPoolsSequencer.PatternPoolConfiguration patternPoolConfiguration,
                                     int stageSequenceIndex, int totalStageSequenceSize) {
        completablePatternBehavior.completed();
    }

    protected void onEnemyPreparedForSpawn(){}

    /**
     * Returns false by default, which means no gold is spawned.
     */
    protected boolean spawnGold(){
        return false;
    }
}
