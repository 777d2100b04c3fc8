package com.galrovel.hairdash.game.main.tutorial;

import com.galrovel.hairdash.game.main.entities.PlayerRangeObserver;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;

/**
 * A scripted tutorial scenario: it follows the game's life cycle, the spawner, the player's range
 * and the combat events, and names the spawner scenario it plays.
 */
public interface TutorialSequencer extends GameLifeCycleObserver, SpawnerObserver, PlayerRangeObserver,
        EnemyCombatVisitor {

    SpawnerScenarii.LeagueScenario getScenario();
}
