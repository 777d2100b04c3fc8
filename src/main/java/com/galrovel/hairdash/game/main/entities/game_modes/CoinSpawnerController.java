/*
 * Spawner controller that turns off gold drops, leaves the enemy-preparation hook empty and
 * defines a fixed boss gold reward.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.galrovel.hairdash.game.main.entities.spawners.SpawnerController;

public class CoinSpawnerController extends SpawnerController {

    @Override
    protected boolean spawnGold() {
        //Do not spawn gold
        return false;
    }

    @Override
    protected void onEnemyPreparedForSpawn() {

    }

    static final int BOSS_GOLD_REWARD = 50;
}
