package com.galrovel.hairdash.game.main.entities.spawners.level_mode;

/**
 * Difficulty tag a pattern carries to the spawner observers. Every pattern source of this build
 * (level, world, rogue and bare suppliers) tags its patterns DUMMY.
 */
public enum Difficulty {
    DUMMY
}
