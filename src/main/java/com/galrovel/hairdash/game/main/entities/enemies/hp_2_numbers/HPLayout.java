/*
 * Stacks one HPView per enemy HP vertically, with the top view expanded and the rest compacted
 * behind it. Removing the top view re-stacks the rest with a short move and scale animation and
 * plays the removed view's destroy animation. Only the last removal returns that animation's
 * barrier to the caller.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

public class HPLayout extends BaseGroup {

    private final Array<HPView> hpViews;
    private boolean firstTimeLayout = true;

    private HPLayout(Array<HPView> hpViews) {
        this.hpViews = hpViews;
        for (HPView group : hpViews) {
            addActor(group);
        }
        // Size is computed once from the views at compact scale, using the first view's width, so
        // the array must not be empty.
        computeTotalSize();
        layoutHPs();
    }

    public static HPLayout of(Enemy.HP[] hps, int hitsPerHp) {
        Array<HPView> hpsViews = new Array<>();
        for (Enemy.HP hp : hps) {
            // Each view is created with 1 life point, whatever the enemy's values; hits update it
            // later.
            hpsViews.add(createHP(hp.getQueue(), 1, hitsPerHp));
        }
        return new HPLayout(hpsViews);
    }

    boolean isEmpty() {
        return hpViews.isEmpty();
    }

    int size() {
        return hpViews.size;
    }

    public void hitTopHP(int lifePoints) {
        hpViews.first().hit(lifePoints);
    }

    public void firstHPLostScenario() {
        HPView hpView = removeTopHP();
        layoutHPs();
        destroyHPAnimation(hpView);
    }

    CompletionBarrierAction lastHPLostScenario() {
        return destroyHPAnimation(removeTopHP());
    }

    private void layoutHPs() {
        layoutHPPositions();
        firstTimeLayout = false;
    }

    private void layoutHPPositions() {

        // The first layout snaps into place; later ones animate over 0.08s.
        float duration = firstTimeLayout ? 0 : 0.08f;
        float lastY = getHeight();

        // gap below the first HPView only
        int margin = 6;

        boolean isFirst = true;
        for (HPView group : hpViews) {
            if (isFirst) {
                group.expandAnimation();
            } else {
                group.compact();
            }
            float centerHPYourHPSlim = 5;
            // Each view overlaps the one above by 5 units: with layout height 100 and a first
            // scaled height of 30 the first sits at y 75, and after the 6 gap the next starts from
            // 69.
            float nextY = lastY - (group.getScaledHeight() - centerHPYourHPSlim);
            float centerX = group.getScaledWidth() / 2;

            group.clearActions();
            group.addAction(Actions.parallel(
                    Actions.moveTo(centerX, nextY, duration),
                    Actions.scaleTo(group.goalScaleX, group.goalScaleX, duration)));
            // Each later view goes behind the earlier ones, so the top view draws in front.
            group.toBack();
            lastY = nextY - margin;
            margin = 0;
            isFirst = false;
        }
    }

    private void computeTotalSize() {
        float height = 0;
        for (HPView hpView : hpViews) {
            height += hpView.getScaledHeight();
        }
        setSize(hpViews.first().getScaledWidth(), height);
    }

    private HPView removeTopHP() {
        return hpViews.removeIndex(0);
    }

    private static HPView createHP(Enemy.HPDirection dir, int lifePoints, int hitsPerHp) {
        return dir == Enemy.HPDirection.LEFT ? HPView.left(lifePoints, hitsPerHp) : HPView.right(lifePoints, hitsPerHp);
    }

    private static CompletionBarrierAction destroyHPAnimation(HPView hp) {
        hp.hit(0);
        return hp.destroyAction();
    }
}
