/*
 * Kind of challenge a world poses; World defaults to SURVIVAL_CHALLENGE.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

public enum WorldChallengeType {
    SURVIVAL_CHALLENGE,
    SCORE_CHALLENGE
}
