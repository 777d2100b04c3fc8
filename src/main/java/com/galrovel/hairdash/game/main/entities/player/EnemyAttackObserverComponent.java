/*
 * Turns a hit that this player lands on an enemy into sound, score, power-up effects and kill
 * bookkeeping on the shared PlayerController. The long onEnemyHitByThisAttacker overload
 * classifies the enemy by its message type. Swift-family kills under the slap-chain mechanic and
 * projectile kills are scored by their own controller methods and return early. Other hits notify
 * the player's observers and, when attackDeflated is set, build a score from base points, combo,
 * kill-all bonus, critical multiplier and two score power-ups. The total goes to the global score
 * and to onEnemyInsidePU.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.galrovel.hairdash.game.main.audio_controllers.lords.LordAudioController;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyAttackObserver;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicEnabled;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class EnemyAttackObserverComponent implements EnemyAttackObserver {

    /**
     * Owner whose observer list is notified on each hit and who receives enemy bonuses.
     */
    private final Player player;
    /**
     * Controller that holds score, power-up, effect and state logic; almost every step below
     * delegates to it.
     */
    private final PlayerController controller;
    private final EnemyMechanicsManager enemyMechanicsManager;

    EnemyAttackObserverComponent(Player player, PlayerController controller) {
        this.player = player;
        this.controller = controller;
        enemyMechanicsManager = ServiceProvider.get(EnemyMechanicsManager.class);
    }

    @Override
    public boolean canDamageBombEnemy() {
        // Bomb enemies are damageable only while the controller reports infinite range.
        return controller.hasInfiniteRange();
    }

    @Override
    public void onEnemyHitByThisAttacker(boolean killed, Enemy enemy, boolean silent, int basePoints, int comboCount, boolean attackDeflated, Consumer<Integer> onEnemyInsidePU) {
        // Delegates with killAll false, so no kill-all bonus is added and no kill-all label is
        // shown.
        onEnemyHitByThisAttacker(killed, enemy, silent, basePoints, comboCount, attackDeflated, onEnemyInsidePU, false);
    }

    @Override
    public void onEnemyHitByThisAttacker(boolean killed, Enemy enemy, boolean silent, int basePoints, int comboCount, boolean attackDeflated, Consumer<Integer> onEnemyInsidePU, boolean killAll) {
        if (!silent) {
            if (controller.hasWeapon()) {
                AudioControllers.getINSTANCE().get(LordAudioController.class).swordHit(enemy.getAudioController());
            } else {
                AudioControllers.getINSTANCE().get(LordAudioController.class).punchHit(enemy.getAudioController());
            }
        }
        Quest.EnemyMessage messageType = enemy.getMessageType();
        controller.updateLastEnemyHit(messageType, killed);
        // A swift-family kill with mechanics enabled and slap chain active is scored only by
        // onGoldSwiftKilled; returning here skips observers, bonuses and onEnemyKilled.
        if (killed && (messageType == Quest.EnemyMessage.SWIFT_HARD_GOLD_ENEMY || messageType == Quest.EnemyMessage.SWIFT || messageType == Quest.EnemyMessage.HARD_SWIFT) &&
                ServiceProvider.get(EnemyMechanicEnabled.class).isMechanicsEnabled() &&
                enemyMechanicsManager.has(EnemyMechanicType.SLAP_CHAIN)) {
            int pointsWon = controller.onGoldSwiftKilled(enemy);
            controller.updateGlobalScore(pointsWon);
            onEnemyInsidePU.accept(pointsWon);
            return;
        }
        // Chest enemies give a coin on any hit, killed or not, and then continue through normal
        // scoring.
        if (messageType == Quest.EnemyMessage.RUNNING_CHEST) {
            controller.onCoinCollected(enemy);
        }
        if (killed && messageType == Quest.EnemyMessage.BOMB) {
            // A killed bomb still runs the scoring below, but with zero base, e.g. combo 2 and
            // crit 1 give (0+2+0)*1 = 2.
            basePoints = 0;
        }
        if (killed && (messageType == Quest.EnemyMessage.PROJECTILE_GOLD || messageType == Quest.EnemyMessage.PROJECTILE)) {
            // The cast relies on both projectile message types belonging to Projectile enemies;
            // onEnemyKilled is called directly and the return skips the REVIVING check at the end.
            int points = controller.parrotKilled((Projectile) enemy);
            controller.updateGlobalScore(points);
            onEnemyInsidePU.accept(points);
            controller.onEnemyKilled(enemy);
            return;
        }

        if (killed && enemy.hasBonus()) {
            // Bonus placement is tracked to the enemy's layout position.
            enemy.computeBonus().perform(player, Layouts.tracked(enemy));
        }
        for (PlayerObserver playerObserver : player.playerObservers) {
            playerObserver.onEnemyHitByPlayer(killed);
        }

        if (attackDeflated) {
            PowerUpComponent pc = controller.powerUpComponent;
            int critMultiplier = pc.get(PowerUpComponent.PowerUpID.CRITICAL_GOLD).landCriticalGold();
            if (critMultiplier > 0) {
                controller.rogueGameplayObserver.onCriticalGoldHit(critMultiplier);
            }

            // Same component as pc above; the critical-hit roll comes after the critical-gold
            // roll.
            PowerUpComponent powerUpComponent = controller.powerUpComponent;
            int criticalMultiplier = powerUpComponent.get(PowerUpComponent.PowerUpID.CRITICAL_HIT).landCriticalHit();

            // Kill-all bonus: sum of 0..basePoints-1
            int killAllBonus = 0;
            if (killAll) {
                // Closed form basePoints*(basePoints-1)/2, e.g. basePoints 4 gives 0+1+2+3 = 6.
                for (int i = 0; i < basePoints; ++i) {
                    killAllBonus += i;
                }
            }

            int basePointsReal = computePointsWon(basePoints, comboCount, killAllBonus, criticalMultiplier);

            // SCORE_X2 and then DOUBLE_SCORE_ROUND are applied in turn to the critical-scaled
            // total.
            int afterScoreX2 = powerUpComponent.get(PowerUpComponent.PowerUpID.SCORE_X2).apply(basePointsReal);

            int pointsWon = powerUpComponent.get(PowerUpComponent.PowerUpID.DOUBLE_SCORE_ROUND).apply(afterScoreX2);

            // The kill-all label sits 14 units above the enemy top and the multiplier label 24
            // units above it, so both can show at once.
            if (killAll) {
                controller.layer.onKillAllPowerupMechanicTriggered(enemy.getViewX(), enemy.getTop() + 14f, pointsWon);
            }
            // A difference here means one of the two score power-ups changed the total.
            if (basePointsReal != pointsWon) {
                controller.layer.onScoreX2PowerupMechanicTriggered(enemy.getViewX(), enemy.getTop() + 24f, pointsWon);
            }

            if (criticalMultiplier == 1) {
                controller.swordCritEffect.run();
            }
            // Vertical stacking for the score banner: 30 when a special-hit text is shown, 50 when
            // both combo and critical apply, else 0.
            int offset = 0;

            // Live view of the enemy, so text effects follow its current position and facing
            // rather than a snapshot.
            PlayerViewActor.Tracked enemyTracked = new PlayerViewActor.Tracked() {
                @Override
                public float getX() {
                    return enemy.getX();
                }

                @Override
                public float getY() {
                    return enemy.getY();
                }

                @Override
                public Direction getDir() {
                    return enemy.getDir();
                }
            };
            if (criticalMultiplier > 1 || comboCount > 0) {
                offset += 30;
                if (comboCount > 0 && criticalMultiplier > 1) {
                    offset += 20;
                }
                controller.textEffectSpawner.specialHit(enemyTracked, pointsWon, comboCount > 0, criticalMultiplier > 1, criticalMultiplier);
            }
            if (controller.bonusComponent.getScoreModifier() > 1) {
                controller.scoreBannerConsumer.accept(enemyTracked, offset);
            }
            controller.updateGlobalScore(pointsWon);
            onEnemyInsidePU.accept(pointsWon);
        }
        // Kills during revival still give points above but are not reported to onEnemyKilled.
        if (killed && controller.state != Player.State.REVIVING) {
            controller.onEnemyKilled(enemy);
        }
    }

    @Override
    public void onEnemyDying(Enemy enemy) {
    }

    /**
     * Combo and kill-all bonus are added before the multiplier, e.g. base 10, combo 2, bonus 0,
     * crit 2 gives (10+2+0)*2 = 24.
     */
    private int computePointsWon(int basePoints, int comboCount, int killAllBonus, int criticalMultiplier) {
        return (basePoints + comboCount + killAllBonus) * criticalMultiplier;
    }
}
