/*
 * Holds the candidate pattern sequences for one stage and instantiates them one pattern at a time,
 * picking sequences at random. Each registration adds an entry that pairs an array of PatternData
 * with a remove-on-use flag, and bare suppliers are first wrapped in PatternData with placeholder
 * metadata. instantiateRandomPattern first finishes the sequence already chosen; otherwise it
 * spends one of the requested picks and draws a new random entry. Each instantiation clears the
 * caller's wrapper array, has the Spawner spawn the pattern's left and right node queues, and
 * notifies every observer. hasFinishedToInstantiateRequestedPatternNumber reports when the picks
 * are spent and the last sequence has been fully played.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.PatternData;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Node;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Wrapper;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import lombok.val;

/**
 * Wrapper for one or more pattern to spawn (e.g.: Spawner 0 list {pattern1, pattern2, ...})
 */
public class PatternPool {
    private final int initialSequenceToSpawn;
    private final Spawner spawner;
    private final Logger log = Utility.debugLog(PatternPool.class);

    private final HashMap<Integer, PatternData> positionedPatterns;

    /**
     * Each entry is a sequence played back to back, paired with a flag; when the flag is true the
     * entry is removed once chosen, so it can be drawn at most once.
     */
    private final Array<Map.Entry<Array<PatternData>, Boolean>> patterns = new Array<>();
    /**
     * The sequence being played and the index of its next pattern; an index equal to the size
     * means the sequence is drained.
     */
    private Array<PatternData> currentSequence;
    private int currentSequenceIndex;

    /**
     * Remaining number of sequence picks; it drops once per newly chosen sequence, not once per
     * pattern played.
     */
    private int sequenceToSpawn;

    public PatternPool(int nSequenceToSpawn, Spawner spawner) {
        this.initialSequenceToSpawn = nSequenceToSpawn;
        this.sequenceToSpawn = nSequenceToSpawn;
        this.spawner = spawner;

        this.positionedPatterns = new HashMap<>();

    }

    /**
     * A single pattern is stored as a one-element sequence that stays in the pool after use.
     */
    public void register(PatternData patternData) {
        register(patternData, false);
    }

    public void register(PatternPool.PatternSupplier supplier) {
        register(supplier, false);
    }

    /**
     * The supplier gets fixed placeholder metadata (not day, number -1, Difficulty.DUMMY) before
     * it is stored.
     */
    public void register(PatternSupplier supplier, boolean removeOnUse) {
        PatternData patternData = wrapInPatternData(supplier);
        register(patternData, removeOnUse);
    }

    public int size() {
        return patterns.size;
    }

    public void register(PatternData patternData, boolean removeOnUse) {
        Array<PatternData> patternDataArray = new Array<>();
        Utility.requireNonNull(patternData);
        patternDataArray.add(patternData);
        this.patterns.add(new AbstractMap.SimpleEntry<>(patternDataArray, removeOnUse));
    }

    /**
     * Concatenates every registered sequence in registration order and replaces the pool with that
     * one non-removable entry, so each pick plays everything; for example {A} and {B, C} become
     * {A, B, C}. Returns this for chaining.
     */
    public PatternPool playAllRegisteredPattern() {
        final Array<PatternData> endPattern = new Array<>();
        for (val entry : patterns) {
            for (val element : entry.getKey()) {
                endPattern.add(element);
            }
        }

        patterns.clear();
        patterns.add(new AbstractMap.SimpleEntry<>(endPattern, false));

        return this;
    }

    /**
     * The suppliers are wrapped in argument order and stored as one sequence that stays in the
     * pool.
     */
    public void registerSequence(final PatternPool.PatternSupplier... supplier) {
        PatternData[] patternData = wrapInPatternData(supplier);
        registerSequence(patternData);
    }

    public void registerSequence(final PatternData... patternData) {
        registerSequence(false, patternData);
    }

    private void registerSequence(boolean removeOnUse, final PatternData... patternData) {
        Array<PatternData> patternDataArray = new Array<>();
        patternDataArray.addAll(patternData);
        this.patterns.add(new AbstractMap.SimpleEntry<>(patternDataArray, removeOnUse));
    }

    private static PatternData wrapInPatternData(PatternPool.PatternSupplier supplier) {
        return new PatternData(false, -1, Difficulty.DUMMY, supplier);
    }

    private static PatternData[] wrapInPatternData(PatternPool.PatternSupplier[] supplier) {
        PatternData[] resultPatternData = new PatternData[supplier.length];
        for (int i = 0; i < supplier.length; i++) {
            resultPatternData[i] = wrapInPatternData(supplier[i]);
        }

        return resultPatternData;
    }

    void instantiateRandomPattern(Player player, EntitiesLayer entitiesLayer, Array<Wrapper> spawnedWrapper) {
        // While a chosen sequence still has patterns left, the next one is played without spending
        // a pick.
        if (currentSequence != null && currentSequenceIndex < currentSequence.size) {
            instantiatePattern(player, entitiesLayer, currentSequence.get(currentSequenceIndex++), spawnedWrapper);
            return;
        }

        // The empty-pool check runs before the pick check, so an empty pool throws even when picks
        // remain.
        if (patterns.size == 0) {
            throw new IllegalStateException("No more pattern to instantiate in the current PatternList");
        }

        if (sequenceToSpawn == 0) {
            throw new IllegalStateException("No more pattern to instantiate in the current PatternList"
                                                    + " remaining: " + sequenceToSpawn);
        }

        // Spends one pick and restarts the index for the sequence about to be chosen.
        --sequenceToSpawn;
        currentSequenceIndex = 0;
        PatternData patternData = positionedPatterns.get(initialSequenceToSpawn - sequenceToSpawn);
        if (patternData != null) {
            instantiatePattern(player, entitiesLayer, patternData, spawnedWrapper);
            return;
        }

        // MathUtils.random(int) is inclusive of its bound, so size - 1 yields a valid index; with
        // 3 entries it returns 0, 1 or 2.
        int index = MathUtils.random(patterns.size - 1);

        Map.Entry<Array<PatternData>, Boolean> random = patterns.get(index);

        currentSequence = random.getKey();
        // The post-increment leaves the index at 1, so the next call continues with the sequence's
        // second pattern.
        PatternData patternData1 = currentSequence.get(currentSequenceIndex++);


        // Removal happens after currentSequence already refers to the array, so the rest of that
        // sequence still plays.
        if (random.getValue()) {
            patterns.removeIndex(index);
        }
        instantiatePattern(player, entitiesLayer, patternData1, spawnedWrapper);
    }

    /**
     * True only when no picks remain and the current sequence is absent or fully played; with 0
     * picks left and a 3-pattern sequence at index 2 it stays false until the third pattern is
     * spawned.
     */
    boolean hasFinishedToInstantiateRequestedPatternNumber() {
        if (sequenceToSpawn == 0) {
            return currentSequence == null || (currentSequence.size <= currentSequenceIndex);
        }

        return false;
    }

    /**
     * Clears spawnedWrapper first so it holds only this pattern's wrappers, and sizes it for both
     * queues before spawning; the supplier is called on every instantiation.
     */
    private void instantiatePattern(Player player, EntitiesLayer entitiesLayer, PatternData patternData, Array<Wrapper> spawnedWrapper) {
        spawnedWrapper.clear();
        EnemyPattern enemyPattern = patternData.getEnemyPatternSupplier().get();
        Array<Node> leftQueue = enemyPattern.getLeftQueue();
        Array<Node> rightQueue = enemyPattern.getRightQueue();
        spawnedWrapper.ensureCapacity(leftQueue.size + rightQueue.size);
        spawner.spawnNodeQueues(entitiesLayer, spawnedWrapper, player, leftQueue, rightQueue);
        spawner.cleanRemovedObserver();
        for (SpawnerObserver spawnerObserver : spawner.getSpawnerObservers()) {
            spawnerObserver.notifyPatternStarted(enemyPattern.getName(), enemyPattern.getVictoryCondition(),
                    enemyPattern.getSpawnCanonBall(), patternData.isDay(), patternData.getNumber(),
                    patternData.getDifficulty());
        }
        log.debug("Pattern name: " + enemyPattern.getName());
    }

    /**
     * Supplier of EnemyPattern accepted by the register and registerSequence overloads.
     */
    public interface PatternSupplier extends Supplier<EnemyPattern> {
    }

}
