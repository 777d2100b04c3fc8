package com.galrovel.hairdash.game.main.entities.enemies.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.player.Player;

public class EnemyViewControllers {
    /**
     * Wraps an Enemy so it can be used wherever an EnemyViewController is expected. The adapter
     * holds no state of its own: every one of its methods forwards to the same-named method of the
     * wrapped enemy on each call, so values are always current. A null enemy is not caught here;
     * the first call made on the adapter throws NullPointerException.
     */
    public static EnemyViewController viewController(final Enemy enemy) {
        return new EnemyViewController() {
            // Public final reference to the wrapped enemy, set once when the adapter is built. The
            // parameter is final so the anonymous class can capture it.
            public final Enemy inner = enemy;

            @Override
            public boolean hasBonus() {
                return inner.hasBonus();
            }

            @Override
            public int getBonusValue() {
                return inner.getBonusValue();
            }

            @Override
            public boolean isAttacking() {
                return inner.isAttacking();
            }

            @Override
            public int getAttackFrame() {
                return inner.getAttackFrame();
            }

            @Override
            public float getFrameDeltaScale() {
                return inner.getFrameDeltaScale();
            }

            @Override
            public void startIdle() {
                inner.startIdle();
            }

            @Override
            public boolean isSwitchingSide() {
                return inner.isSwitchingSide();
            }

            @Override
            public void toFrontDying() {
                inner.toFrontDying();
            }

            @Override
            public void toBack() {
                inner.toBack();
            }

            @Override
            public boolean doesFlashDuringAttack() {
                return inner.doesFlashDuringAttack();
            }

            @Override
            public boolean cannotAttackWhenAttacked() {
                return inner.cannotAttackWhenAttacked();
            }

            @Override
            public void attackCancelled() {
                inner.attackCancelled();
            }

            @Override
            public float getHitColorDuration() {
                return inner.getHitColorDuration();
            }

            @Override
            public Enemy.EnemyState getState() {
                return inner.getState();
            }

            @Override
            public Actor getThis() {
                // Returns the enemy's own actor, not the adapter, so code that adds or removes it
                // in the scene works on the enemy's actor.
                return inner.getThis();
            }

            @Override
            public Direction getDir() {
                return inner.getDir();
            }

            // Position is read live from the enemy on each call rather than copied when the
            // adapter is made.
            @Override
            public float getX() {
                return inner.getX();
            }

            @Override
            public float getY() {
                return inner.getY();
            }

            @Override
            public Player getTarget() {
                return inner.getTarget();
            }

            @Override
            public Actor getShadow() {
                return inner.getShadow();
            }
        };
    }
}
