/*
 * Shows an enemy's HP view just below a tracked player view actor. Each regeneration discards the
 * previous view, builds a new one through EnemyLifeAndNumbersFactory and shrinks it to a quarter
 * of its size. Top-HP events go to the current view. When the view returns a completion barrier,
 * this group removes itself.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyLifeObserver;
import com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers.EnemyLifeAndNumbersFactory;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class EnemyLife extends BaseGroup implements EnemyLifeObserver {
    private final HPViewFactory hpViewFactory;
    private final PlayerViewActor.Tracked tracked;
    /**
     * Set only in onRegenerateHPs. Both top-HP callbacks use it, so a regeneration must happen
     * before them.
     */
    private EnemyLifeView enemyLifeView;


    public EnemyLife(PlayerViewActor.Tracked tracked) {
        this.tracked = tracked;
        hpViewFactory = new EnemyLifeAndNumbersFactory();
    }

    @Override
    public void onRegenerateHPs(int totalHPNb,
                                int numberOfLeftHPs,
                                Array<Enemy.HP> hps) {
        // An empty HP list throws IllegalStateException before any child is removed. Otherwise the
        // previous view is cleared first.
        prepareHPRegeneration(hps);

        enemyLifeView = hpViewFactory.build(hps.toArray(Enemy.HP.class), totalHPNb, numberOfLeftHPs);

        addActor(enemyLifeView);
        updateSize();
    }

    @Override
    public void switchHPs() {

    }

    @Override
    public void switchTopToGold() {

    }

    @Override
    public Actor asActor() {
        return this;
    }

    @Override
    public void onEnemyTopHPLost(int remainingUnbrokenHPs) {
        final CompletionBarrierAction completionBarrierAction = enemyLifeView.onEnemyTopHPLost(remainingUnbrokenHPs);
        // A non-null barrier means the view is done. Pending actions are replaced by waiting on
        // the barrier's lock action and then removing this group from its parent.
        if (completionBarrierAction != null) {
            clearActions();
            addAction(Actions.sequence(completionBarrierAction.lock(), Actions.removeActor()));
        }
    }

    @Override
    public void onEnemyTopHPHit(int hp) {
        enemyLifeView.onEnemyTopHPHit(hp);
    }

    @Override
    public void act(float delta) {
        // Every frame, the group is centred horizontally on the tracked x, with its top edge at
        // the tracked y.
        final float x = -getWidth() / 2;
        setPosition(tracked.getX() + x, tracked.getY() - getHeight());
        super.act(delta);
    }

    private void prepareHPRegeneration(Array<Enemy.HP> hps) {
        checkSize(hps);
        clearChildren();
    }

    private void updateSize() {
        // The group's size is set from the view's size and scaled by 0.25, to match the view's own
        // 0.25 drawing scale.
        Layouts.copySize(this, enemyLifeView);
        Layouts.scaleSize(this, 0.25f);
        enemyLifeView.setTransform(true);
        enemyLifeView.setScale(0.25f);
    }

    private static void checkSize(Array<Enemy.HP> hps) {
        if (hps.size <= 0)
            throw new IllegalStateException("Enemy has to have life points.");
    }
}
