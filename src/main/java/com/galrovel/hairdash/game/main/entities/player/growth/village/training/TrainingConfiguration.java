package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.utils.Array;

/**
 * The trainings of the village. Each one gives health, a quarter heart per level, and costs more
 * at each level; a later training unlocks one chapter later and costs more.
 */
public interface TrainingConfiguration {

    int MAX_LEVEL = 5;

    /**
     * Ids run from 0 in list order. Training i unlocks at chapter i + 1.
     */
    static TrainingConfiguration defaultConfiguration() {
        Array<Training> trainings = new Array<>();
        trainings.add(createTraining(0, "training1Name", 1, 1));
        trainings.add(createTraining(1, "training2Name", 2, 3));
        trainings.add(createTraining(2, "training3Name", 3, 6));
        return () -> trainings;
    }

    /**
     * Level n (index n - 1) costs 50 * n * priceFactor gold and 5 * n * priceFactor fruits. Index 0
     * of the hp rewards is level 0, which is never summed.
     */
    private static Training createTraining(int id, String name, int unlockChapter, int priceFactor) {
        int[] goldPrices = new int[MAX_LEVEL];
        int[] fruitsPrices = new int[MAX_LEVEL];
        Array<Integer> hps = new Array<>(MAX_LEVEL + 1);
        hps.add(0);
        for (int i = 0; i < MAX_LEVEL; i++) {
            goldPrices[i] = 50 * (i + 1) * priceFactor;
            fruitsPrices[i] = 5 * (i + 1) * priceFactor;
            hps.add(1);
        }
        return new Training(id, name, MAX_LEVEL, goldPrices, fruitsPrices, TrainingRewards.create(MAX_LEVEL, hps),
                unlockChapter);
    }

    Array<Training> generateTrainings();
}
