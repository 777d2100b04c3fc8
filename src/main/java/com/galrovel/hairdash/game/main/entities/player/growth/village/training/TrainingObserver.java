/*
 * Per-training callbacks from TrainingManager, fired with current values on registration and, on a
 * level-up, for each value that rose.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

public interface TrainingObserver {

    void onAttackChanged(int newAttack);

    void onHpChanged(int newHp);

    void onLevelChanged(int newLevel, int newMaxLevel);

    void onGoldPriceChanged(int newPrice);

    void onFruitsPriceChanged(int newPrice);

    void onTrainingCompleted();
}
