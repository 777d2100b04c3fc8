/*
 * Shows, as a yellow right-aligned number in a 40 by 25 box, how many hits are still needed to
 * clear a given life total. update recomputes the count from the damagePerHit fixed at
 * construction.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;

import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText32;

public class RequiredHitView extends Container<Stack> {
    public static final int COMPONENT_HEIGHT = 25;
    private final CustomLabel damagePerHitText;
    private final int damagePerHit;


    RequiredHitView(int damagePerHit) {
        super(new Stack());
        this.damagePerHit = damagePerHit;
        damagePerHitText = boldText32("", HyperCasualStyle.YELLOW_TEXT_COLOR);
        size(40f, COMPONENT_HEIGHT);
        getActor().add(damagePerHitText);
        damagePerHitText.setAlignment(Align.right);
    }

    void update(int lifePoints) {
        int requiredHits = computeRequiredHits(lifePoints, damagePerHit);
        damagePerHitText.setText(requiredHits + "");
    }


    /**
     * Partial hits round up. For example 10 life with 3 damage gives 3.33, which becomes 4, and 9
     * life gives exactly 3. Zero life gives 0.
     */
    static int computeRequiredHits(int lifePoints, int damagePerHit) {
        return MathUtils.ceil((float) lifePoints / (float) damagePerHit);
    }
}
