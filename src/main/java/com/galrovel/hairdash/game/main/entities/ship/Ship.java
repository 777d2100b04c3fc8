package com.galrovel.hairdash.game.main.entities.ship;

import com.badlogic.gdx.math.Vector2;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;

/**
 * One ship of a wave: the enemy pattern fought on board, read from its pattern file, and whether it
 * has been beaten. id is the name the save keeps for completed ships.
 */
class Ship {
    final String id;
    final String jsonFile;
    final boolean chest;
    final int sp;
    final EnemyPattern pattern;
    final Vector2 spawnPosition;
    boolean completed;

    Ship(String id, String jsonFile, boolean chest, int sp, EnemyPattern pattern, Vector2 spawnPosition) {
        this.id = id;
        this.jsonFile = jsonFile;
        this.chest = chest;
        this.sp = sp;
        this.pattern = pattern;
        this.spawnPosition = spawnPosition;
    }
}
