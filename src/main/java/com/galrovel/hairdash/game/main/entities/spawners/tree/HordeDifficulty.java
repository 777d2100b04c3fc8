package com.galrovel.hairdash.game.main.entities.spawners.tree;

/**
 * Ordered from easiest to hardest, so ordinal and compareTo follow difficulty.
 */
public enum HordeDifficulty {
    EASY,
    MID,
    HARD,
    EXPERT
}
