/*
 * Shows a floating damage counter. Each update adds the hit's value to a running total and shows
 * that total, briefly enlarges and lifts the label, then lets the whole container fade. Each hit
 * raises the label's resting scale, up to a cap. From the third hit on, the label also gets a
 * small random tilt. removeAnimation floats the counter upward and removes it.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class EnemyFloatingLifePoints extends Container<Stack> {
    private static final Color RED_HP_FEEDBACK_COLOR = ColorUtils.genColor("#ff9999");
    private static final Color BLUE_HP_FEEDBACK_COLOR = ColorUtils.genColor("#bfc7ff");
    /**
     * Running sum of every value passed to update. The label shows this total, not the value of
     * the last hit.
     */
    int damages;
    int hitNumber;
    /**
     * Resting scale used for the next punch. It rises by 0.2 after each hit and is clamped to 1.4
     * at the start of update.
     */
    float scale = 0.8f;
    /**
     * Tilt limit in degrees. It starts growing at the third hit, by 1 per hit, up to 5.
     */
    float maxRotation = 0;

    final Color blinkColor;
    final ShadowLabel lifePointsText;

    private EnemyFloatingLifePoints(Color color, Color blinkColor, int lifeAnchor) {
        super(new Stack());
        this.blinkColor = blinkColor;
        lifePointsText = UIS.shadow(UIS.extraBold40("", color));
        height(25);
        getActor().add(Layouts.container(lifePointsText).padBottom(4));
        lifePointsText.setAlignment(lifeAnchor);

        setTransform(true);
        // Transform must be on for the 0.4 starting scale to apply to the whole container.
        setScale(0.4f);
    }

    public static EnemyFloatingLifePoints bigLeftVersion(Direction direction) {
        // The text is white. The blink color is red for RIGHT and blue for any other direction.
        return new EnemyFloatingLifePoints(HyperCasualStyle.WHITE_TEXT_COLOR,
                direction == Direction.RIGHT ? RED_HP_FEEDBACK_COLOR : BLUE_HP_FEEDBACK_COLOR,
                Align.center);
    }

    void setLifePoints(int nb) {
        lifePointsText.setText(nb + "");
    }

    public void update(int lifePoints) {
        hitNumber++;
        damages += lifePoints;
        setLifePoints(damages);

        // Clearing first cancels an unfinished punch, so a quick new hit starts from the label's
        // current state.
        lifePointsText.clearActions();
        lifePointsText.setTransform(true);
        // Worked trace: scale starts at 0.8, so the resting scales are 0.8, 1.0, 1.2 and then 1.4
        // for every later hit. Each punch peaks 0.2 above its resting scale.
        scale = Math.min(1.4f, scale);
        // From the third hit on, maxRotation goes 1, 2, 3 and then settles at 5. The label is set
        // to a random angle within plus or minus that value.
        if (hitNumber > 2) {
            maxRotation += 1;
            maxRotation = Math.min(5, maxRotation);
            lifePointsText.setRotation(MathUtils.random(-maxRotation, maxRotation));
        }
        lifePointsText.addAction(
                Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(scale + 0.2f, scale + 0.2f, 0.05f),
                                Actions.scaleTo(scale, scale, 0.05f)
                        ),
                        Actions.sequence(
                                Actions.moveTo(0, 10, 0.05f),
                                Actions.moveTo(0, 0, 0.05f)
                        )
                )

        );

        clearActions();
        // Setting alpha back to 1 brings back a counter that had begun fading. It then dims toward
        // 0.8 over 0.15 s, alongside a 0.5 s fade-out that starts after 0.1 s.
        getColor().a = 1;
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.sequence(
                                Actions.alpha(1),
                                Actions.alpha(0.8f, 0.15f)),
                        Actions.sequence(
                                Actions.delay(0.1f),
                                Actions.fadeOut(0.5f)))));
        scale += 0.2f;
    }

    /**
     * Cancels the label's punch, then moves the counter 20 units up over 0.3 s. After 0.25 s it is
     * removed from its parent.
     */
    void removeAnimation() {
        lifePointsText.clearActions();
        addAction(
                Actions.parallel(
                        Actions.moveBy(0, 20, 0.3f),
                        Actions.sequence(Actions.delay(0.2f),
                                Actions.fadeOut(0.05f),
                                Actions.removeActor()
                        )));
    }
}
