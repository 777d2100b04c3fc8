package com.galrovel.hairdash.game.main.entities;

import com.galrovel.hairdash.utilities.Consumer;

/**
 * Whatever damages enemies (the player, or a projectile's owner) and wants to hear what its hits
 * did.
 */
public interface EnemyAttackObserver {

    /**
     * Same as the eight-argument form with killAll false.
     */
    void onEnemyHitByThisAttacker(boolean killed, Enemy enemy, boolean silent, int basePoints, int comboCount,
                                  boolean attackDeflated, Consumer<Integer> onEnemyInsidePU);

    /**
     * @param killed          the hit took the enemy's last HP
     * @param silent          no hit sound is played
     * @param basePoints      points the hit is worth before combo and power-ups
     * @param comboCount      combo bonus added to the base points
     * @param attackDeflated  the hit scores; otherwise it only counts as a hit
     * @param onEnemyInsidePU receives the points finally won
     * @param killAll         the enemy fell to a kill-all, which adds a bonus
     */
    void onEnemyHitByThisAttacker(boolean killed, Enemy enemy, boolean silent, int basePoints, int comboCount,
                                  boolean attackDeflated, Consumer<Integer> onEnemyInsidePU, boolean killAll);

    /**
     * The enemy this attacker was registered on has started dying or has left.
     */
    void onEnemyDying(Enemy enemy);

    /**
     * Bomb enemies only take damage from attackers that answer true.
     */
    boolean canDamageBombEnemy();
}
