/*
 * Keeps trainings by id, an observer list per training and a list of buy-state observers, and
 * turns level-ups into callbacks and analytics events. Trainings exist only after onLoad, which
 * rebuilds them from the default configuration and replays the saved levels, so levelUp and
 * observer registration need a prior load. levelUp and addObserver push attack, hp, level and
 * prices to a training's observers. updateStateObservers tells state observers whether anything is
 * affordable, and coin or fruit changes re-run it. onSave writes each level back under its id.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.Map;

public class TrainingManager implements SaveDataIOObserver {

    private static final Logger log = Utility.debugLog(TrainingManager.class);
    private final IntMap<Training> trainings;
    /**
     * Holds a list only for the ids of loaded trainings; addObserver and removeObserver log and do
     * nothing for any other id.
     */
    private final IntMap<Array<TrainingObserver>> observers;
    private final Array<TrainingsStateObserver> stateObservers;

    public TrainingManager() {
        this.trainings = new IntMap<>();
        this.observers = new IntMap<>();
        this.stateObservers = new Array<>();
    }


    /**
     * put replaces by id, so a repeated call gives each generated id a fresh Training and an empty
     * observer list.
     */
    private void initializeTrainings(TrainingConfiguration trainingConfiguration) {
        for (Training training : trainingConfiguration.generateTrainings()) {
            this.trainings.put(training.getId(), training);
            observers.put(training.getId(), new Array<>());
        }
    }


    /**
     * Sums every training's own cumulated bonus; bonuses (0, 10) and (0, 25) give (0, 35), and no
     * trainings give (0, 0).
     */
    public TrainingMessage getCumulatedBonus() {
        int attack = 0;
        int hp = 0;
        for (Training training : trainings.values()) {
            TrainingMessage bonus = training.getCumulatedBonus();

            attack += bonus.getAttack();
            hp += bonus.getHp();
        }

        return new TrainingMessage(attack, hp);
    }


    public void levelUp(Training training) {
        // The stored Training with the argument's id is the one levelled, so that id must already
        // be loaded.
        final TrainingLevelUpMessage levelUp = trainings.get(training.getId()).levelUp();

        final int attackDiff = levelUp.getNewAttack() - levelUp.getOldAttack();
        final int hpDiff = levelUp.getNewHP() - levelUp.getOldHP();
        final int levelDiff = levelUp.getNewLevel() - levelUp.getOldLevel();
        final int goldDiff = levelUp.getNewGoldPrice() - levelUp.getOldGoldPrice();
        final int fruitDiff = levelUp.getNewFruitsPrice() - levelUp.getOldFruitsPrice();

        // Because of the else-if, a training whose first level is also its max goes from 0 to 1
        // and reports only the unlock event.
        if (levelUp.getOldLevel() == 0) { // level 1 reached to unlock the training
            ServiceProvider.get(AnalyticsManager.class).onTrainingUnlocked(training.getId());
        } else if (levelUp.isMaxLevel()) {
            ServiceProvider.get(AnalyticsManager.class).onTrainingCompleted(training.getId());
        }

        // Only values that rose are sent, and each observer can trigger up to three state
        // refreshes; two observers that both see both prices rise cause four calls.
        for (TrainingObserver observer : observers.get(training.getId())) {
            if (attackDiff > 0) {
                observer.onAttackChanged(levelUp.getNewAttack());
            }

            if (hpDiff > 0) {
                observer.onHpChanged(levelUp.getNewHP());
            }

            if (levelDiff > 0) {
                observer.onLevelChanged(levelUp.getNewLevel(), levelUp.getOldHP());
            }

            if (goldDiff > 0) {
                observer.onGoldPriceChanged(levelUp.getNewGoldPrice());
                updateStateObservers();
            }

            if (fruitDiff > 0) {
                observer.onFruitsPriceChanged(levelUp.getNewFruitsPrice());
                updateStateObservers();
            }

            // Fires only on the step into max level, never for a level-up that was already at max.
            if (!levelUp.isWasMaxLevel() && levelUp.isMaxLevel()) {
                observer.onTrainingCompleted();
                updateStateObservers();
            }
        }

    }


    /**
     * The new observer is sent the current attack, hp, level, gold and fruits price at once, so it doesn't
     * wait for a level-up. An unknown id is logged and the observer is not added.
     */
    public void addObserver(Training training, TrainingObserver observer) {
        Array<TrainingObserver> o = observers.get(training.getId());
        if (o == null) {
            log.error("Can't add observer to training " + training.getId());
            return;
        }
        o.add(observer);
        // Values come from the argument's getInformation, whose new fields hold the current state;
        // the level is sent even when it is 0.
        final TrainingLevelUpMessage trainingInformation = training.getInformation();
        observer.onAttackChanged(trainingInformation.getNewAttack());
        observer.onHpChanged(trainingInformation.getNewHP());
        observer.onLevelChanged(trainingInformation.getNewLevel(), trainingInformation.getOldHP());
        observer.onGoldPriceChanged(trainingInformation.getNewGoldPrice());
        observer.onFruitsPriceChanged(trainingInformation.getNewFruitsPrice());

        if (trainingInformation.isMaxLevel()) {
            observer.onTrainingCompleted();
        }
    }

    public void removeObserver(Training training, TrainingView trainingView) {
        Array<TrainingObserver> o = observers.get(training.getId());
        if (o == null) {
            log.error("Can't remove observer from training " + training.getId());
            return;
        }
        o.removeValue(trainingView, true);
    }

    public void addStateObserver(TrainingsStateObserver observer) {
        stateObservers.add(observer);
        // Refreshes at once so the new observer gets the current state, which calls every earlier
        // observer again too.
        updateStateObservers();
    }

    /**
     * Method that call {@link TrainingsStateObserver} methods {@link TrainingsStateObserver#onBuyable()} or
     * {@link TrainingsStateObserver#onNothingAvailable()} depending if a training is available for upgrade and is buyable
     */
    public void updateStateObservers() {

        final int currentChapterId = ServiceProvider.get(WorldManager.class).getCurrentChapter().getId();
        final PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
        final int currentFruits = playerStats.getFruits();
        final int currentCoins = playerStats.getCoins();

        boolean buyable = false;
        for (Training training : trainings.values()) {                                   //Break on first found training available for upgrade
            // A training counts when its level is not negative and not max, both prices fit the
            // player's coins and fruits, and it is available in the current chapter; a gold price
            // of 120 with 100 coins rules it out.
            buyable = (training.getLevel() >= 0 && training.getLevel() != training.getMaxLevel() &&
                    training.getCurrentGoldPrice() <= currentCoins && training.getCurrentFruitsPrice() <= currentFruits &&
                    training.isAvailableForUnlock(currentChapterId)) || buyable;

            if (buyable) break;
        }

        // Each state observer gets exactly one of the two calls, so with no trainings all of them
        // get onNothingAvailable.
        for (TrainingsStateObserver stateObserver : stateObservers) {
            if (buyable) {
                stateObserver.onBuyable();
            } else {
                stateObserver.onNothingAvailable();
            }
        }
    }

    @Override
    public void onLoad(SerializableSaveData saveData) {
        initializeTrainings(TrainingConfiguration.defaultConfiguration());
        final TrainingData trainingData = (TrainingData) saveData;

        for (Map.Entry<String, Integer> trainingEntry : trainingData.getTrainings().entrySet()) {
            // Keys are decimal id strings as onSave writes them; a non-numeric key makes parseInt
            // throw.
            final int id = Integer.parseInt(trainingEntry.getKey());
            Integer level = trainingEntry.getValue();

            Training training = trainings.get(id);

            if (training == null) {
                log.error("Can't find training with id " + id);
                continue;
            }

            // Levels are replayed on the Training directly rather than through levelUp, so no
            // analytics or observer callbacks fire; a level of 0 or less adds nothing.
            for (int i = 0; i < level; i++) {
                training.levelUp();
            }
        }

        final PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);

        playerStats.addCoinsObserver(integer -> updateStateObservers());
        playerStats.addFruitsObserver(integer -> updateStateObservers());
    }

    @Override
    public void onSave(SerializableSaveData saveData) {
        final TrainingData trainingData = (TrainingData) saveData;
        // Cleared first so ids that are no longer present leave no entries; id 3 at level 2 is
        // saved as "3" mapped to 2.
        trainingData.getTrainings().clear();

        for (IntMap.Entry<Training> training : trainings.entries()) {
            String id = String.valueOf(training.key);
            Integer level = training.value.getLevel();
            trainingData.getTrainings().put(id, level);
        }
    }

    public Iterable<Training> getTrainings() {
        final ArrayList<Training> res = new ArrayList<>();
        for (IntMap.Entry<Training> training : trainings.entries()) {
            res.add(training.value);
        }
        // IntMap iterates in hash order, so the list is put back in id order.
        res.sort((a, b) -> a.getId() - b.getId());
        return res;
    }
}
