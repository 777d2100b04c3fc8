/*
 * Walks a chain of stage suppliers in which each supplier maps to the one that follows it. start
 * puts the cursor on the first supplier; every getNextPatternList call reads that supplier's
 * configuration, builds its pool for the spawner and moves the cursor to the mapped successor.
 * When a supplier has no successor the cursor becomes null and later calls return null, which ends
 * the sequence. The rogue factories close the chain into a loop, while the world factories leave
 * it open. Enemy totals are summed from each supplier's enclosingStageSize when the sequencer is
 * created.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.PatternType;

import java.util.AbstractMap;
import java.util.EnumMap;
import java.util.Map;

public class PatternPoolsSequencerImpl implements PatternPoolsSequencer {

    /**
     * Successor map keyed by supplier; registering a supplier twice as a key overwrites its
     * earlier successor.
     */
    private final ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList;
    private final PatternPoolSupplier startStep;
    private final int numberOfEnemies;
    private final int totalStageNumber;

    /**
     * Cursor on the next supplier to use; null before start and after the last step of an open
     * chain.
     */
    private PatternPoolSupplier nextStepReturned;

    /**
     * Chains fun1 to boss1 to fun2 to boss2, and boss2 maps to itself, so the final boss stage
     * repeats indefinitely.
     */
    public static PatternPoolsSequencer createRogueSequencer(PatternPoolSupplier funStage1,
                                                       PatternPoolSupplier bossStage1,
                                                       PatternPoolSupplier funStage2,
                                                       PatternPoolSupplier bossStage2) {
        ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList = new ObjectMap<>(4);
        nextStepsList.put(funStage1, bossStage1);
        nextStepsList.put(bossStage1, funStage2);
        nextStepsList.put(funStage2, bossStage2);
        nextStepsList.put(bossStage2, bossStage2);
        int totalSize = 0;
        totalSize += funStage1.getConfiguration().getEnclosingStageSize();
        totalSize += bossStage1.getConfiguration().getEnclosingStageSize();
        totalSize += funStage2.getConfiguration().getEnclosingStageSize();
        totalSize += bossStage2.getConfiguration().getEnclosingStageSize();

        return new PatternPoolsSequencerImpl(nextStepsList, funStage1, totalSize);
    }

    /**
     * Each map's FUN leads to its BOSS and that BOSS leads to the next map's FUN; the last BOSS
     * returns to its own FUN. With three maps: F0, B0, F1, B1, F2, B2, F2, B2 and so on. The total
     * counts every value of every map, including types other than FUN and BOSS.
     */
    @SafeVarargs
    public static  PatternPoolsSequencer createRogueStagesSequencers(EnumMap<PatternType,
            PatternPoolSupplier>... enemyStagesList) {
        ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList = new ObjectMap<>(6);
        EnumMap<PatternType, PatternPoolSupplier> current = enemyStagesList[0];
        for (int i = 1; i < enemyStagesList.length; i++) {
            EnumMap<PatternType, PatternPoolSupplier> next = enemyStagesList[i];
            nextStepsList.put(current.get(PatternType.FUN), current.get(PatternType.BOSS));
            nextStepsList.put(current.get(PatternType.BOSS), next.get(PatternType.FUN));
            current= next;
        }
        nextStepsList.put(current.get(PatternType.FUN), current.get(PatternType.BOSS));
        nextStepsList.put(current.get(PatternType.BOSS), current.get(PatternType.FUN));
        int totalSize = 0;
        for (EnumMap<PatternType, PatternPoolSupplier> enumMap : enemyStagesList) {
            for (PatternPoolSupplier patternSupplier : enumMap.values()) {
                totalSize += patternSupplier.getConfiguration().getEnclosingStageSize();
            }
        }

        return new PatternPoolsSequencerImpl(nextStepsList, enemyStagesList[0].get(PatternType.FUN), totalSize);
    }

    /**
     * Chains the suppliers in order and links the last one back to supplierList[indexOfLoopStage];
     * with four suppliers and index 2 the order is s0, s1, s2, s3, s2, s3 and so on. The looping
     * stage's difficulty is printed to standard output.
     */
    public static PatternPoolsSequencer createRogueSequencer(int indexOfLoopStage, PatternPoolSupplier... supplierList) {
        ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList = chainSuppliers(supplierList);
        nextStepsList.put(supplierList[supplierList.length - 1], supplierList[indexOfLoopStage]);

        System.out.println("LOOPING TO : " + supplierList[indexOfLoopStage].getConfiguration().getStageDifficulty());
        int numberOfEnemies = computeNumberOfEnemies(supplierList);
        return new PatternPoolsSequencerImpl(nextStepsList, supplierList[0], numberOfEnemies);
    }

    /**
     * Open chain with a totalStageNumber of 1.
     */
    public static PatternPoolsSequencer createFiniteWorldSequencer(PatternPoolSupplier... supplierList) {
        return createLastBattleWorldSequencer(1, supplierList);
    }

    /**
     * No back link is added, so after the last supplier the sequencer returns null;
     * finalBattleStageNumber becomes totalStageNumber.
     */
    public static PatternPoolsSequencer createLastBattleWorldSequencer(int finalBattleStageNumber, PatternPoolSupplier... supplierList) {
        ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList = chainSuppliers(supplierList);
        int numberOfEnemies = computeNumberOfEnemies(supplierList);
        return new PatternPoolsSequencerImpl(nextStepsList, supplierList[0], numberOfEnemies, finalBattleStageNumber);
    }

    /**
     * Links each supplier to the next in array order; a single supplier gives an empty map, and an
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    private static ObjectMap<PatternPoolSupplier, PatternPoolSupplier> chainSuppliers(PatternPoolSupplier[] supplierList) {
        ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList = new ObjectMap<>(supplierList.length);
        PatternPoolSupplier current = supplierList[0];
        for (int i = 1; i < supplierList.length; i++) {
            PatternPoolSupplier next = supplierList[i];
            nextStepsList.put(current, next);
            current= next;
        }
        return nextStepsList;
    }

    /**
     * Reads each stage size once, here, so later calls to setEnclosingStageSize do not change the
     * stored total.
     */
    private static int computeNumberOfEnemies(PatternPoolSupplier[] funStages) {
        int totalSize = 0;
        for (PatternPoolSupplier suppier : funStages) {
            totalSize += suppier.getConfiguration().getEnclosingStageSize();
        }
        return totalSize;
    }

    /**
     * Defaults totalStageNumber to 1.
     */
    private PatternPoolsSequencerImpl(ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList, PatternPoolSupplier startStep,
                                 int numberOfEnemies) {
        this(nextStepsList, startStep, numberOfEnemies, 1);
    }

    private PatternPoolsSequencerImpl(ObjectMap<PatternPoolSupplier, PatternPoolSupplier> nextStepsList, PatternPoolSupplier startStep,
                                 int numberOfEnemies, int totalStageNumber) {
        this.nextStepsList = nextStepsList;
        this.startStep = startStep;
        this.numberOfEnemies = numberOfEnemies;
        this.totalStageNumber = totalStageNumber;
    }

    @Override
    public int getTotalSizeOfEnemies() {
        return numberOfEnemies;
    }

    @Override
    public int getTotalStageNumber() {
        return totalStageNumber;
    }

    @Override
    public void start() {
        nextStepReturned = startStep;
    }

    @Override
    public Map.Entry<PatternPoolConfiguration, PatternPool> getNextPatternList(Spawner spawner) {
        if (nextStepReturned == null) {
            return null;
        }
        PatternPoolConfiguration configuration = nextStepReturned.getConfiguration();

        PatternPool patternPool = nextStepReturned.apply(spawner);
        nextStepReturned = nextStepsList.get(nextStepReturned);

        return new AbstractMap.SimpleEntry<>(configuration, patternPool);
    }

    /**
     * Shares the successor map and suppliers but not the cursor, so the copy returns null until
     * its own start is called.
     */
    public PatternPoolsSequencer copy() {
        return new PatternPoolsSequencerImpl(nextStepsList, startStep, numberOfEnemies, totalStageNumber);
    }
}
