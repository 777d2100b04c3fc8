/*
 * Counts how many consecutive plays alternated direction. Each left or right play compares its
 * direction with the previous one: the first play sets the count to 1, a change of direction adds
 * 1, and a repeat drops it to 0. The count is kept by the counter base class, which also builds
 * the view from a text key.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.Supplier;

public class AttackDiffDirXTimesVictoryCondition extends CounterObjectiveVictoryCondition {
    /**
     * Direction of the previous play; null until the first play, so the first play cannot count as
     * a repeat.
     */
    private Direction lastDir = null;

    AttackDiffDirXTimesVictoryCondition(int target, Supplier<Hint> targetPatternHintSupplier) {
        super(target, targetPatternHintSupplier);
    }

    @Override
    public VictoryCondition.VictoryConditionView computeView(Skin skin) {
        return super.computeView("attackDiffDirXTimes");
    }

    @Override
    public void onRightPlay() {
        if (lastDir == null) {
            modifyCurrentValue(1);
        } else if (lastDir == Direction.RIGHT) {
            modifyCurrentValue(0);
        } else {
            modifyCurrentValue(currentValue + 1);
        }

        lastDir = Direction.RIGHT;
    }

    @Override
    public void onLeftPlay() {
        if (lastDir == null) {
            modifyCurrentValue(1);
        } else if (lastDir == Direction.LEFT) {
            modifyCurrentValue(0);
        } else {
            modifyCurrentValue(currentValue + 1);
        }

        lastDir = Direction.LEFT;
    }

    @Override
    public void onBarrelBossKilled() {

    }
}
