/*
 * Checks the prices, chapter gating, level-up events and saving of TrainingManager trainings. Each
 * test builds a manager from a TrainingData whose map keys are training ids "0", "1" and so on,
 * and whose values are levels. The first test reads prices and levels the first training to its
 * end while an observer records events. The second records buyable or nothing-available events as
 * PlayerStats coins and fruits change. The third round-trips levels through the game's
 * SaveManager, and the tests that touch shared services put those services back in finally blocks.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrainingRulesTest {

    @BeforeClass
    public static void boot() {
        // Runs once for the class; every ServiceProvider.get below depends on the services this
        // registers.
        GameBoot.start();
    }

    /** A save holding these levels, by training id. */
    private static TrainingData saveOf(int... levels) {
        TrainingData data = new TrainingData();
        // Training id i gets levels[i], so saveOf(0, 0, 3) gives {"0": 0, "1": 0, "2": 3}.
        for (int id = 0; id < levels.length; id++) {
            data.getTrainings().put(String.valueOf(id), levels[id]);
        }
        return data;
    }

    private static TrainingManager loaded(TrainingData save) {
        TrainingManager manager = new TrainingManager();
        // Loads into a new manager rather than the registered one, so the test's levels stay local
        // to it.
        manager.onLoad(save);
        return manager;
    }

    private static List<Integer> levels(TrainingManager manager) {
        List<Integer> levels = new ArrayList<>();
        // Levels come out in getTrainings iteration order, which the tests compare against the id
        // order of saveOf.
        manager.getTrainings().forEach(training -> levels.add(training.getLevel()));
        return levels;
    }

    @Test
    public void eachLevelCostsMoreUntilTheLastOneCompletesTheTrainingOnce() {
        TrainingManager manager = loaded(saveOf(0, 0, 3));
        Iterator<Training> trainings = manager.getTrainings().iterator();
        Training first = trainings.next();
        Training second = trainings.next();
        Training third = trainings.next();
        // A price grows with the level as base times (level + 1): the first training's 50 at level
        // 0 becomes 250 at level 4.
        assertEquals(50, first.getCurrentGoldPrice());
        assertEquals(5, first.getCurrentFruitsPrice());
        assertEquals(150, second.getCurrentGoldPrice());
        // The third training at level 3 pays its base of 6 * 50 times 4, which is 1200 gold, and 6
        // * 5 * 4, which is 120 fruits.
        assertEquals(6 * 50 * 4, third.getCurrentGoldPrice());
        assertEquals(6 * 5 * 4, third.getCurrentFruitsPrice());
        // Shown from the chapter before its own, bought from its own.
        assertTrue(second.canShow(1) && !second.isAvailableForUnlock(1) && second.isAvailableForUnlock(2));
        assertFalse(third.canShow(1));

        List<String> heard = new ArrayList<>();
        // Adding the observer reports the current state at once, which heads the expected list
        // with "0+0" and "50g".
        manager.addObserver(first, new TrainingObserver() {
            public void onAttackChanged(int attack) { }
            public void onHpChanged(int hp) { }
            public void onLevelChanged(int level, int hpGained) { heard.add(level + "+" + hpGained); }
            public void onGoldPriceChanged(int price) { heard.add(price + "g"); }
            public void onFruitsPriceChanged(int price) { }
            public void onTrainingCompleted() { heard.add("completed"); }
        });
        // There are six calls, but only five level changes are heard. The sixth call, made at max
        // level, adds nothing, so "completed" appears once.
        for (int level = 0; level < 6; level++) {
            manager.levelUp(first);
        }
        assertEquals(List.of("0+0", "50g", "1+1", "100g", "2+1", "150g", "3+1", "200g", "4+1", "250g", "5+1", "completed"), heard);
        assertTrue(first.isMaxLevel());
        assertEquals(0, first.getCurrentGoldPrice());
        // Five hp come from the first training's five levels, and three from the third training's
        // saved level 3.
        assertEquals(5 + 3, manager.getCumulatedBonus().getHp());
    }

    @Test
    public void aTrainingIsBuyableOnlyFromItsChapterWithBothPricesCovered() {
        // PlayerStats is the shared service, so its coins and fruits are kept here and put back in
        // finally.
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        int coins = stats.getCoins();
        int fruits = stats.getFruits();
        TrainingManager manager = loaded(saveOf(0, 0, 0));
        List<Boolean> buyable = new ArrayList<>();
        try {
            stats.setCoins(0);
            stats.setFruits(0);
            // Registration reports at once (false at 0 coins), and then every setCoins or
            // setFruits call reports again, even when nothing changed.
            manager.addStateObserver(new TrainingsStateObserver() {
                public void onBuyable() { buyable.add(true); }
                public void onNothingAvailable() { buyable.add(false); }
            });
            stats.setCoins(49);
            stats.setFruits(5);
            stats.setCoins(50);
            stats.setFruits(4);
            // The second training (150 gold, 15 fruits) waits for chapter 2.
            stats.setCoins(1000);
            // The events trace as: register false, 49/0 false, 49/5 false, 50/5 true, 50/4 false,
            // 1000/4 false.
            assertEquals(List.of(false, false, false, true, false, false), buyable);
        } finally {
            stats.setCoins(coins);
            stats.setFruits(fruits);
        }
    }

    @Test
    public void levelsComeBackFromTheGamesSave() {
        // This is the registered manager that the game's save reads. Its levels are copied into
        // before so finally can reload them.
        TrainingManager trainings = ServiceProvider.get(TrainingManager.class);
        TrainingData before = new TrainingData();
        trainings.onSave(before);
        try {
            trainings.onLoad(saveOf(2, 0, 4));
            ServiceProvider.get(SaveManager.class).save();
            // Village.saved(26) reads block 26 of the written save file as TrainingData, and a
            // fresh manager loaded from it shows the same levels.
            assertEquals(List.of(2, 0, 4), levels(loaded(Village.saved(26))));
            assertEquals(2 + 4 + 2, ServiceProvider.get(PlayerStats.class).getPlayerMetaStats().getHealth());
        } finally {
            trainings.onLoad(before);
            // The save file is deleted so later tests start without it.
            GameBoot.deleteSave();
        }
    }
}
