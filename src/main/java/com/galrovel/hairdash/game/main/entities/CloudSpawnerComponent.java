/*
 * Drives the approach-and-attack cycle of a cloud-summoning enemy: while the target is out of
 * range the enemy runs, and once in range it waits out a cooldown and then starts an attack. That
 * attack spawns one falling cloud at the target's remembered x. setEnemy must run before the first
 * update, and the owning controller forwards its running and attacking updates and its
 * cancellations here.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloud;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloudTrackingConfiguration;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.Supplier;

public class CloudSpawnerComponent {
    private static final float DELAY_BETWEEN_ATTACKS = 0.8f;
    private final Player target;
    private final CloudSpawnerEnemyController cloudSpawnerController;
    /**
     * Seconds left before the next attack; the start value of -1 lets the first in-range update
     * attack at once.
     */
    private float lastAttack = -1;
    private final Enemy.EnemyController controller;

    private final int cloudConfiguration;
    private final Supplier<AngryCloud> spawnCloud;
    private final int attackRange;
    private float lastKnownTargetX;
    private Enemy enemy;

    CloudSpawnerComponent(Player target, CloudSpawnerEnemyController cloudSpawnerController, int cloudConfiguration, Supplier<AngryCloud> spawnCloud, int attackRange) {
        this.target = target;
        this.cloudSpawnerController = cloudSpawnerController;
        this.cloudConfiguration = cloudConfiguration;
        this.spawnCloud = spawnCloud;
        this.controller = cloudSpawnerController.getController();
        this.attackRange = attackRange;
    }

    public void setEnemy(Enemy enemy) {
        this.enemy = enemy;
    }

    public void updateRunning(float delta) {
        // Counts down on each running update; with 0.016 s frames, the 0.8 s cooldown lasts 50
        // updates.
        lastAttack -= delta;
        if (Math.abs(enemy.getX() - target.getX()) > attackRange) {
            controller.runTowardsTarget(delta);
        } else {
            if (lastAttack > 0) {
                controller.startIdle();
            } else {
                controllerStartAttacking();
            }
        }
    }

    public void updateAttacking() {
        enemy.controller.moveBackToMinimalDistanceIfNeeded();
        // hasAttacked limits each attack to one cloud even when the attack frame lasts several
        // updates.
        if (enemy.viewActor.getCurrentFrameNumber() == enemy.getAttackFrame() && !controller.hasAttacked) {
            controller.hasAttacked = true;
            spawnAngryCloud();
        }
        if (enemy.viewActor.isAnimationFinished()) {
            // The cooldown restarts only when the whole animation ends, not at the spawn frame.
            lastAttack = DELAY_BETWEEN_ATTACKS;
            controller.startRunning();
        }
    }

    void onAttackCancelled() {
        lastAttack = DELAY_BETWEEN_ATTACKS;
    }

    private void spawnAngryCloud() {
        AngryCloud angryCloud = spawnCloud.get();
        // Uses the x recorded when the attack started, so a target that moved during the wind-up
        // is not followed.
        angryCloud.setX(lastKnownTargetX);
        // Raised 40, then eased down 40 over 2 s with pow2, so it ends at its starting height.
        angryCloud.moveBy(0, 40);
        angryCloud.addAction(Actions.moveBy(0, -40f, 2, Interpolation.pow2));
        if (cloudConfiguration == 2) {
            angryCloud.track(AngryCloudTrackingConfiguration.attackTwice(lastKnownTargetX));
        } else {
            angryCloud.track(AngryCloudTrackingConfiguration.attackOnce(lastKnownTargetX));
        }
    }

    private void controllerStartAttacking() {
        if (lastAttack > 0) {
            controller.startIdle();
            enemy.controller.moveBackToMinimalDistanceIfNeeded();
        } else {
            lastKnownTargetX = target.getX();
            cloudSpawnerController.startCloudAttack();
        }
    }

    interface CloudSpawnerEnemyController
    {
        void startCloudAttack();

        Enemy.EnemyController getController();

        int getDamages();
    }
}
