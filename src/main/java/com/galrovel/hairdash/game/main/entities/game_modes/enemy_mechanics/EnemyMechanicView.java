/*
 * Shows one slap-chain combo as a layered stack: a "SLAP" caption beside a rolling "N pts" value,
 * over a separate "+N" reward label. On each value change the new number slides down into place
 * while the old one dims, slides further down and fades. Old numbers are queued and taken off the
 * stack only once no newer number is still sliding. appear fades the view in. disappearSlowly
 * first runs a reward flash in which the three labels blink white three times. A counting barrier
 * holds the rest of the exit until the flash ends: a pause, a fade with a rightward slide, then
 * removal from the parent.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectBuilder;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class EnemyMechanicView extends Stack {
    private static final Color VALUE_COLOR = ColorUtils.genColor("#feeb24");
    private static final Color TEXT_COLOR = ColorConstants.FONT_YELLOW_1;
    private static final Color POINTS_COLOR = ColorUtils.genColor("#feeb24");
    private final Label mechanicName = new Label("SLAP",
            new Label.LabelStyle(FontManager.getFnt("awesome_combo.fnt").getFont(), Color.WHITE));
    private final NumbersManager comboValueManager = new NumbersManager();
    private final PointsManager pointsManager = new PointsManager();

    EnemyMechanicView() {
        mechanicName.setColor(TEXT_COLOR);
        HorizontalGroup group = Layouts.horizontalGroup(6, mechanicName, comboValueManager)
                                       .rowCenter();
        // pointsManager goes in first, so the Stack draws the caption and number group on top of
        // it.
        addActor(pointsManager);
        addActor(group);
    }

    void appear(int combo, int points) {
        // Clearing actions cancels an exit still running from disappearSlowly, and alpha 0 makes
        // the 0.25 s fade-in start from invisible.
        clearActions();
        setValues(combo, points);
        getColor().a = 0;
        addAction(Actions.parallel(Actions.fadeIn(0.25f, Interpolation.linear)
        ));
    }

    void setValues(int combo, int newPoints) {
        // The combo count only picks the new number's colour; the text shown is the points.
        comboValueManager.setNumber(combo, newPoints);
    }

    void disappearSlowly(int points) {
        clearActions();
        // flashRewardAction receives the barrier from waitFor and hits it once the flashes end.
        // After that come a 0.5 s pause, a 0.5 s fade running alongside a 1 s slide of 80 px to
        // the right, and removal of this view from its parent.
        addAction(Actions.sequence(
                CustomActions.waitFor(action -> flashRewardAction(action, points)),
                Actions.delay(0.5f),
                Actions.parallel(
                        Actions.fadeOut(0.5f, Interpolation.exp10Out),
                        Actions.moveBy(80, 0, 1, Interpolation.exp5Out)
                ),
                Actions.removeActor()
        ));
    }

    private void flashRewardAction(CompletionBarrierAction barrierAction, int points) {
        // The count of 4 matches the hits this barrier receives: one from pointAction and one at
        // the end of each of the three flash sequences below. Only when all four arrive is the
        // outer barrier hit.
        CompletionBarrierAction finishedAction = new CompletionBarrierAction(4, barrierAction::hit);
        CompletionBarrierAction lockAction = new CompletionBarrierAction(1);
        // This call must come before the sequences are built. It replaces
        // pointsManager.currentPoint with the new "+N" label, so the third flash targets that
        // label. It also hits lockAction's single count and one of finishedAction's four.
        pointsManager.pointAction(points, lockAction, finishedAction);
        // Each blink is 0.025 s white plus 0.025 s in the base colour, so three blinks take 0.15
        // s; Actions.color with no duration applies instantly.
        float timeBetweenFlashes = 0.025f;
        float timeBetweenIterations = timeBetweenFlashes;
        mechanicName.addAction(Actions.sequence(
                lockAction.lock(),
                Actions.repeat(3,
                        Actions.sequence(
                                Actions.color(Color.WHITE),
                                Actions.delay(timeBetweenFlashes),
                                Actions.color(TEXT_COLOR),
                                Actions.delay(timeBetweenIterations)
                        )
                ),
                finishedAction
        ));

        comboValueManager.currentNumber.getActor().addAction(Actions.sequence(
                lockAction.lock(),
                Actions.repeat(3,
                        Actions.sequence(
                                Actions.color(Color.WHITE),
                                Actions.delay(timeBetweenFlashes),
                                Actions.color(VALUE_COLOR),
                                Actions.delay(timeBetweenIterations)
                        )
                ),
                finishedAction
        ));
        // pointAction left this label at alpha 0. The first colour step copies all four components
        // of Color.WHITE, so the label becomes visible as the flash starts.
        pointsManager.currentPoint.getActor().addAction(Actions.sequence(
                lockAction.lock(),
                Actions.repeat(3,
                        Actions.sequence(
                                Actions.color(Color.WHITE),
                                Actions.delay(timeBetweenFlashes),
                                Actions.color(POINTS_COLOR),
                                Actions.delay(timeBetweenIterations)
                        )
                ),
                finishedAction
        ));
    }

    /**
     * Rolling number display in a fixed 140 by 80 box; its stack invalidates itself on any child
     * change, so the box lays out again.
     */
    private class NumbersManager extends Container<Stack> {
        private static final int Y_AMOUNT = 100;
        Array<Actor> toRemove = new Array<>();
        /**
         * Starts as an empty placeholder outside the stack, so the first setNumber has an outgoing
         * number to animate.
         */
        Container<Actor> currentNumber;

        private NumbersManager() {
            setActor(createStack());
            currentNumber = Layouts.container(new Actor());
            size(140, 80);
        }


        void setNumber(int combo, int newPoints) {
            Container<Actor> number = createNumber(combo, newPoints);

            Container<Actor> oldNumber = currentNumber;
            currentNumber = number;
            Stack central = getActor();
            central.addActor(number);
            // Validating lays the new number out in the stack now, so layout does not overwrite
            // the upward offset applied below before the number slides in.
            central.validate();

            // the old number dims, then slides down and fades out
            oldNumber.clearActions();
            // The outgoing number spends 0.1 s dimming to 0.6, then 0.12 s sliding 100 px down
            // while fading over 0.1 s, ending at 0.22 s. The incoming number settles after 0.12 s.
            oldNumber.addAction(
                    Actions.sequence(
                            Actions.parallel(
                                    Actions.alpha(0.6f, 0.1f)
                            ),
                            Actions.parallel(
                                    Actions.fadeOut(0.1f)
                                    ,
                                    Actions.moveBy(0, -Y_AMOUNT, 0.12f, Interpolation.exp5In)
                            ),
                            Actions.run(() -> {
                                // Removal is deferred because removing a child calls
                                // childrenChanged, which invalidates the stack. The next Stack
                                // layout resets every child's bounds, which would snap a number
                                // that is still sliding back into place.
                                toRemove.add(oldNumber);
                                // If the newest number has already settled, its completion has
                                // passed, so the queue is cleared here.
                                if (!currentNumber.hasActions()) {
                                    for (Actor actor : toRemove) {
                                        actor.remove();
                                    }
                                    toRemove.clear();
                                }
                            })
                    ));
            // the new number slides in from above
            currentNumber.getColor().a = 0;
            currentNumber.moveBy(0, Y_AMOUNT);
            currentNumber.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.fadeIn(0.1f)
                            ,
                            Actions.moveBy(0, -Y_AMOUNT, 0.12f, Interpolation.exp5In)
                    ),
                    Actions.run(() -> {
                        // Only a number that is still current flushes the queue. With a single
                        // update this check passes at 0.12 s, while the old number is not queued
                        // yet, so the old number's own callback at 0.22 s removes it.
                        if (currentNumber == number) {
                            for (Actor actor : toRemove) {
                                actor.remove();
                            }
                            toRemove.clear();
                        }
                    })
            ));
        }

        private Container<Actor> createNumber(int combo, int points) {
            Label number = new Label(points + " pts",
                    new Label.LabelStyle(FontManager.getFnt("awesome_combo_value.fnt").getFont(), Color.WHITE));
            number.setColor(InGameTextEffectBuilder.BonusGoldMechanic.SLAP.color(combo));
            return Layouts.<Actor>container(number).padBottom(20).left();
        }

        private Stack createStack() {
            return new Stack() {
                @Override
                protected void childrenChanged() {
                    invalidate();
                }
            };
        }
    }

    /**
     * Shows the "+N" reward; it keeps a single label and replaces the stack's children on every
     * setPoint.
     */
    private class PointsManager extends Container<Stack> {
        Container<Actor> currentPoint;

        private PointsManager() {
            super(new Stack() {
                @Override
                protected void childrenChanged() {
                    invalidate();
                }
            });
            // fill stretches the stack across this container, so the label is placed within the
            // full area.
            fill();
            currentPoint = new Container<>(new Actor());
        }

        private void pointAction(int newPoints, CompletionBarrierAction lockAction, CompletionBarrierAction finishedAction) {
            setPoint(newPoints);
            // Validating lays out the freshly added label before the flash sequences start acting
            // on it.
            validate();
            lockAction.hit();
            finishedAction.hit();
            currentPoint.getColor().a = 0;
        }

        void setPoint(int newPoints) {
            Container<Actor> points = createNumber(newPoints);
            Stack stack = getActor();
            stack.clearChildren();
            stack.addActor(points);
            currentPoint = points;
        }

        private Container<Actor> createNumber(int newPoints) {
            Label points = new Label("+" + newPoints,
                    new Label.LabelStyle(FontManager.getFnt("changa_bold_outline_140.fnt").getFont(), Color.WHITE));
            points.setColor(POINTS_COLOR);
            return Layouts.<Actor>container(points).left().bottom().padBottom(0);
        }

    }
}
