package com.galrovel.hairdash.game.main.entities.enemies;

import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.quests.Quest;

/**
 * Combat events of the run: enemies hit, killed, blocked or dodged, and arrows landing.
 */
public interface EnemyCombatVisitor {

    /**
     * @param enemyX distance between the player and the enemy when it died
     */
    void onEnemyKilled(Quest.EnemyMessage enemyMessage, float enemyX);

    void onEnemyHit(Enemy enemy, boolean killed);

    /**
     * An enemy's attack reached the player, who was still alive after it.
     */
    void onEnemyBlocked(Quest.EnemyMessage enemyMessage);

    /**
     * An enemy's attack missed the player.
     */
    void onEnemyAttackMissed();

    void onTankEnemyKilled();

    /**
     * @param arrowX distance between the player and the landed arrow
     */
    void onArrowLanded(float arrowX);

    void onProjectileEnemyKilled(float enemyX);

    void onTripleArcherEnemyKilled();

    void onArcherEnemyKilled();

    void onDwarfGunnerEnemyKilled();

    void onMageEnemyKilled();

    void onSwiftBossKilled();

    void onBarrelBossKilled();

    void onStandardEnemyKilled();

    void onSwiftEnemyKilled();

    void onHardMageEnemyKilled();

    void onHardSwiftEnemyKilled();

    void onShieldEnemyKilled();

    void onBombEnemyKilled();
}
