package com.galrovel.hairdash.game.main.tutorial;

import com.galrovel.hairdash.game.main.entities.PlayerRangeObserver;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatObserver;
import com.galrovel.hairdash.game.main.entities.game_modes.PowerUpObserver;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;

/**
 * Everything a tutorial follows during a game: combat, spawner, player range, power-up shop and
 * life-cycle events.
 */
public interface FTUEObserver extends EnemyCombatObserver, SpawnerObserver, PlayerRangeObserver, PowerUpObserver,
        GameLifeCycleObserver {

    /**
     * @return whether the tutorial is showing UI of its own, during which the game may not be
     * paused
     */
    boolean uiShown();
}
