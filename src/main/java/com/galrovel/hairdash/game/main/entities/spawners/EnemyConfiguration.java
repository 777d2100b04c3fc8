package com.galrovel.hairdash.game.main.entities.spawners;

import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.EnemyPassiveController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.utilities.Function;

import lombok.Value;

/**
 * What one enemy kind needs to be read from a pattern: the builder factory, the animation handed
 * to it, and the passive controller factory given to boss builders.
 */
@Value
public class EnemyConfiguration {
    Function<EnemyAnimation, EnemyBuilders.Builder> builder;
    EnemyAnimation animation;
    EnemyPassiveController.EnemyPassiveControllerFactory passiveControllerFactory;
}
