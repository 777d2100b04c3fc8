/*
 * Immutable attack and hp pair, used for bonus and reward totals.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import lombok.Value;

@Value
public final class TrainingMessage {

    private final int attack;
    private final int hp;
}
