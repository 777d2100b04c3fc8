/*
 * Shows an enemy's stacked HP bars with a damage counter overlaid at the top, forwarding hit and
 * loss events to an HPLayout and invalidating the container so it re-lays out. The counter's side
 * comes from the first HP's direction, so hps must not be empty.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyLifeView;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class EnemyLifeAndHitNumbers extends EnemyLifeView {

    private final Container<HPLayout> layoutContainer;
    private final Container<LifePointsView> lifePointsValue;
    private final HPLayout hpLayout;
    private int damagesReceived;

    EnemyLifeAndHitNumbers(Enemy.HP[] hps, int lifePoints, int hitsPerHp) {
        hpLayout = HPLayout.of(hps, hitsPerHp);
        layoutContainer = Layouts.container(hpLayout);
        lifePointsValue = createLifePoint(hps[0].getQueue().getDir());
        addActor(layoutActor());
        setSize(140, 400);
    }

    @Override
    public CompletionBarrierAction onEnemyTopHPLost(int lifePoints) {
        // With no bars nothing happens; with one bar left its destroy barrier is returned and the
        // counter is not updated; otherwise lifePoints are added to the running total (3 then 2
        // shows 5) and the top bar is removed.
        if (hpLayout.isEmpty()) {
            return null;
        } else if (hpLayout.size() == 1) {
            return hpLayout.lastHPLostScenario();
        }
        damagesReceived += lifePoints;
        hpLayout.firstHPLostScenario();
        lifePointsValue.getActor().update(damagesReceived);
        layoutContainer.invalidate();
        return null;
    }

    @Override
    public void onEnemyTopHPHit(int lifePoints) {
        if (hpLayout.isEmpty()) {
            return;
        }
        hpLayout.hitTopHP(lifePoints);
        layoutContainer.invalidate();
    }

    private Container<Stack> layoutActor() {
        Stack stack = new Stack();
        stack.add(layoutContainer.top().padTop(0));
        stack.add(lifePointsValue.top().padTop(-12));

        Container<Stack> stackContainer = new Container<>(stack);
        stackContainer.fillX();
        stackContainer.setFillParent(true);
        stackContainer.top();

        return stackContainer;
    }

    private static Container<LifePointsView> createLifePoint(Direction dir) {
        // A LEFT counter is padded 20 from the left and any other direction 130, inside the
        // 140-wide view.
        return Layouts.container(LifePointsView.bigLeftVersion(dir)).left().padLeft(dir == Direction.LEFT ? 20 : 130);
    }
}
