/*
 * Fans combat events out to a list of other visitors. Each method passes its arguments unchanged
 * to every delegate in turn and keeps no state besides the array reference, so the array's owner
 * decides who listens. If a delegate throws, the exception leaves the loop and the delegates after
 * it are not called.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.quests.Quest;

/**
 * Forwards every event to each visitor of an array, in array order. The array is kept by
 * reference, so visitors added to it later are called too. Built with no array, it does nothing,
 * and subclasses override only the events they react to.
 */
public class BaseEnemyCombatVisitor implements EnemyCombatVisitor {
    /**
     * The wildcard type lets callers pass an array of any visitor subtype, but it also means this
     * class can only read the array; delegates are added through the caller's own reference.
     */
    private final Array<? extends EnemyCombatVisitor> delegates;

    public BaseEnemyCombatVisitor() {
        // An empty array makes every forwarding loop run zero times, which is what turns this
        // class into a no-op base.
        this(new Array<EnemyCombatVisitor>());
    }

    public BaseEnemyCombatVisitor(Array<? extends EnemyCombatVisitor> delegates) {
        this.delegates = delegates;
    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float enemyX) {
        // enemyX is forwarded exactly as received, as the distance between the player and the
        // enemy, not converted into a screen position.
        for (EnemyCombatVisitor delegate : delegates) delegate.onEnemyKilled(enemyMessage, enemyX);
    }

    @Override
    public void onEnemyHit(Enemy enemy, boolean killed) {
        // Every delegate gets the same Enemy reference, so a change one delegate makes to it is
        // visible to the delegates after it.
        for (EnemyCombatVisitor delegate : delegates) delegate.onEnemyHit(enemy, killed);
    }

    @Override
    public void onEnemyBlocked(Quest.EnemyMessage enemyMessage) {
        for (EnemyCombatVisitor delegate : delegates) delegate.onEnemyBlocked(enemyMessage);
    }

    @Override
    public void onEnemyAttackMissed() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onEnemyAttackMissed();
    }

    @Override
    public void onTankEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onTankEnemyKilled();
    }

    @Override
    public void onArrowLanded(float arrowX) {
        // Like the kill events, the landing distance is passed through without rounding or checks.
        for (EnemyCombatVisitor delegate : delegates) delegate.onArrowLanded(arrowX);
    }

    @Override
    public void onProjectileEnemyKilled(float enemyX) {
        for (EnemyCombatVisitor delegate : delegates) delegate.onProjectileEnemyKilled(enemyX);
    }

    @Override
    public void onTripleArcherEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onTripleArcherEnemyKilled();
    }

    @Override
    public void onArcherEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onArcherEnemyKilled();
    }

    @Override
    public void onDwarfGunnerEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onDwarfGunnerEnemyKilled();
    }

    @Override
    public void onMageEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onMageEnemyKilled();
    }

    @Override
    public void onSwiftBossKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onSwiftBossKilled();
    }

    @Override
    public void onBarrelBossKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onBarrelBossKilled();
    }

    @Override
    public void onStandardEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onStandardEnemyKilled();
    }

    @Override
    public void onSwiftEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onSwiftEnemyKilled();
    }

    @Override
    public void onHardMageEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onHardMageEnemyKilled();
    }

    @Override
    public void onHardSwiftEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onHardSwiftEnemyKilled();
    }

    @Override
    public void onShieldEnemyKilled() {
        for (EnemyCombatVisitor delegate : delegates) delegate.onShieldEnemyKilled();
    }

    @Override
    public void onBombEnemyKilled() {
        // This is the last event; a new event added to EnemyCombatVisitor must also be forwarded
        // here, or the delegates will never receive it.
        for (EnemyCombatVisitor delegate : delegates) delegate.onBombEnemyKilled();
    }
}
