/*
 * Forwards enemy combat events to a shared array of observers. Every EnemyCombatVisitor callback
 * is handed to one BaseEnemyCombatVisitor built over that array. The two last-chance callbacks
 * loop over the array here. Both paths read the same array object, which the constructor stores
 * and does not copy.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.TankEnemy;
import com.galrovel.hairdash.game.quests.Quest;

public class BaseEnemyCombatObserver implements EnemyCombatObserver {
    /**
     * Receives every EnemyCombatVisitor event. It is built once in the constructor, over the same
     * array held in delegates.
     */
    private final EnemyCombatVisitor delegate;
    /**
     * Only onKnifeLastChance and onTankAttackLastChance read this array. Because it is kept by
     * reference, observers the caller adds to it later also get these calls.
     */
    private final Array<? extends EnemyCombatObserver> delegates;

    @Override
    public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float enemyX) {
        delegate.onEnemyKilled(enemyMessage, enemyX);
    }

    @Override
    public void onEnemyHit(Enemy enemy, boolean killed) {
        delegate.onEnemyHit(enemy, killed);
    }

    @Override
    public void onEnemyBlocked(Quest.EnemyMessage enemyMessage) {
        delegate.onEnemyBlocked(enemyMessage);
    }

    @Override
    public void onEnemyAttackMissed() {
        delegate.onEnemyAttackMissed();
    }

    @Override
    public void onTankEnemyKilled() {
        delegate.onTankEnemyKilled();
    }

    @Override
    public void onArrowLanded(float arrowX) {
        delegate.onArrowLanded(arrowX);
    }

    @Override
    public void onProjectileEnemyKilled(float enemyX) {
        delegate.onProjectileEnemyKilled(enemyX);
    }

    @Override
    public void onTripleArcherEnemyKilled() {
        delegate.onTripleArcherEnemyKilled();
    }

    @Override
    public void onArcherEnemyKilled() {
        delegate.onArcherEnemyKilled();
    }

    @Override
    public void onDwarfGunnerEnemyKilled() {
        delegate.onDwarfGunnerEnemyKilled();
    }

    @Override
    public void onMageEnemyKilled() {
        delegate.onMageEnemyKilled();
    }

    @Override
    public void onSwiftBossKilled() {
        delegate.onSwiftBossKilled();
    }

    @Override
    public void onBarrelBossKilled() {
        delegate.onBarrelBossKilled();
    }

    @Override
    public void onStandardEnemyKilled() {
        delegate.onStandardEnemyKilled();
    }

    @Override
    public void onSwiftEnemyKilled() {
        delegate.onSwiftEnemyKilled();
    }

    @Override
    public void onHardMageEnemyKilled() {
        delegate.onHardMageEnemyKilled();
    }

    @Override
    public void onHardSwiftEnemyKilled() {
        delegate.onHardSwiftEnemyKilled();
    }

    @Override
    public void onShieldEnemyKilled() {
        delegate.onShieldEnemyKilled();
    }

    @Override
    public void onBombEnemyKilled() {
        delegate.onBombEnemyKilled();
    }

    public BaseEnemyCombatObserver() {
        // The array is created here and not exposed. With this constructor, the last-chance loops
        // therefore reach no observer.
        this(new Array<EnemyCombatObserver>());
    }

    public BaseEnemyCombatObserver(Array<? extends EnemyCombatObserver> delegates) {
        this.delegates = delegates;
        // delegates must be assigned before it is passed on, so the visitor and the loops share
        // one array.
        delegate = new BaseEnemyCombatVisitor(delegates);
    }

    @Override
    public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
        // Observers are called in array order. An exception thrown by one of them stops the
        // observers after it.
        for (EnemyCombatObserver delegate : delegates) {
            delegate.onKnifeLastChance(projectile);
        }
    }

    @Override
    public void onTankAttackLastChance(TankEnemy enemy) {
        for (EnemyCombatObserver delegate : delegates) {
            delegate.onTankAttackLastChance(enemy);
        }
    }
}
