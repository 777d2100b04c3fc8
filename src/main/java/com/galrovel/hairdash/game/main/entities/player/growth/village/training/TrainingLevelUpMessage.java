/*
 * Immutable before-and-after snapshot of one training's attack, hp, level, gold and fruit prices
 * and max-level flags; TrainingManager reads its new fields as the current values.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import lombok.Value;

@Value
final class TrainingLevelUpMessage {

    private final int oldAttack;
    private final int newAttack;
    private final int oldHP;
    private final int newHP;
    private final int oldLevel;
    private final int newLevel;
    private final int oldGoldPrice;
    private final int newGoldPrice;
    private final int oldFruitsPrice;
    private final int newFruitsPrice;
    private final boolean wasMaxLevel;
    private final boolean isMaxLevel;
}
