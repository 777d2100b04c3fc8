package com.galrovel.hairdash.game.main.entities.enemies;

import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyAttackObserver;
import com.galrovel.hairdash.utilities.Consumer;

/**
 * An attacker that ignores what its hits do and cannot damage bombs. Subclasses override only the
 * events they react to.
 */
public class BaseEnemyAttackObserver implements EnemyAttackObserver {

    @Override
    public void onEnemyHitByThisAttacker(boolean killed, Enemy enemy, boolean silent, int basePoints, int comboCount,
                                         boolean attackDeflated, Consumer<Integer> onEnemyInsidePU) {
    }

    @Override
    public void onEnemyHitByThisAttacker(boolean killed, Enemy enemy, boolean silent, int basePoints, int comboCount,
                                         boolean attackDeflated, Consumer<Integer> onEnemyInsidePU, boolean killAll) {
    }

    @Override
    public void onEnemyDying(Enemy enemy) {
    }

    @Override
    public boolean canDamageBombEnemy() {
        return false;
    }
}
