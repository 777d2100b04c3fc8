/*
 * Adds two last-chance callbacks, one for a knife projectile and one for a tank attack, to the
 * EnemyCombatVisitor events.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.TankEnemy;

public interface EnemyCombatObserver extends EnemyCombatVisitor {
    void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile);

    void onTankAttackLastChance(TankEnemy enemy);
}
