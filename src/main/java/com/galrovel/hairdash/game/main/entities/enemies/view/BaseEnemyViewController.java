/*
 * Default enemy view as a scene2d group. Nearly every query returns a fixed neutral value: not
 * attacking, idle, facing left, no bonus, no target. The animation calls go to an EnemyViewActor
 * child that setView attaches. getX and getY of the interface are met by the inherited position
 * methods.
 */
package com.galrovel.hairdash.game.main.entities.enemies.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyViewActor;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.graphics.AnimationCouple;

public class BaseEnemyViewController extends BaseGroup implements EnemyViewController {

    private EnemyViewActor enemyViewActor;

    public BaseEnemyViewController() {}

    @Override
    public boolean hasBonus() {
        return false;
    }

    @Override
    public int getBonusValue() {
        return 0;
    }

    @Override
    public boolean isAttacking() {
        return false;
    }

    @Override
    public int getAttackFrame() {
        return 0;
    }

    @Override
    public float getFrameDeltaScale() {
        // A value of 1 leaves frame timing unscaled.
        return 1;
    }

    @Override
    public void startIdle() {
    }

    @Override
    public boolean isSwitchingSide() {
        return false;
    }

    @Override
    public void toFrontDying() {
        // Acts on this group itself. The stage is read before remove()
        // because removal detaches the actor. Re-adding it puts the actor last in the stage, so it
        // draws on top.
        Stage stage = getStage();
        remove();
        stage.addActor(this);
    }

    @Override
    public void toBack() {
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return true;
    }

    @Override
    public boolean cannotAttackWhenAttacked() {
        return true;
    }

    @Override
    public void attackCancelled() {
    }

    @Override
    public float getHitColorDuration() {
        return 0;
    }

    @Override
    public Enemy.EnemyState getState() {
        return Enemy.EnemyState.IDLE;
    }

    @Override
    public Actor getThis() {
        // Returns this group, the actor that is shown in the scene.
        return this;
    }

    @Override
    public Direction getDir() {
        return Direction.LEFT;
    }


    @Override
    public Player getTarget() {
        return null;
    }

    @Override
    public Actor getShadow() {
        // A new, detached actor is built on every call. Callers get no shared shadow, and nothing
        // is added to the scene.
        return new Actor();
    }


    public void setCurrentAnimationAndBlankAnimation(AnimationCouple couple) {
        // No null check here, unlike changeAnimation, so setView must run first.
        enemyViewActor.setCurrentAnimationAndBlankAnimation(couple);
    }
    public void changeAnimation(Enemy.EnemyState state) {
        // Calls made before setView are ignored. LANDING goes to its own start method; every other
        // state goes to the generic animation switch.
        if (enemyViewActor == null) return;
        if (state == Enemy.EnemyState.LANDING) enemyViewActor.startLanding();
        else enemyViewActor.changeAnimation(state);
    }

    public void setView(EnemyViewActor viewActor) {
        // The actor is both kept for animation calls and added as a child, so it moves and draws
        // with this group.
        this.enemyViewActor = viewActor;
        addActor(viewActor);
    }

}
