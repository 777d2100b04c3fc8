/*
 * Lists the view-side queries and commands that enemy logic needs: attack and animation state,
 * bonus data, draw order, position, target and shadow. getThis returns the actor placed in the
 * scene, and getX and getY match Actor's own methods, so Actor subclasses already meet them.
 */
package com.galrovel.hairdash.game.main.entities.enemies.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.player.Player;

public interface EnemyViewController {
    boolean hasBonus();
    int getBonusValue();

    boolean isAttacking();

    int getAttackFrame();

    float getFrameDeltaScale();

    void startIdle();

    boolean isSwitchingSide();

    void toFrontDying();

    void toBack();

    boolean doesFlashDuringAttack();

    boolean cannotAttackWhenAttacked();

    void attackCancelled();

    float getHitColorDuration();

    Enemy.EnemyState getState();

    Actor getThis();

    Direction getDir();

    float getX();

    float getY();

    Player getTarget();

    Actor getShadow();
}
