/*
 * Plays a pop-in, hover and fly-off animation on a wrapper group. floatAction queues one action
 * sequence on a FloatActor. The actor grows from scale zero while it moves to the start point.
 * Once it arrives, the wrapper makes its child bob up and down forever. After the hover delay the
 * actor moves to the end point while fading, and then the completion callback runs. The index i
 * staggers several actors launched together.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.graphics.BaseGroup;

import static com.badlogic.gdx.math.Interpolation.exp5In;
import static com.badlogic.gdx.math.Interpolation.exp5Out;
import static com.badlogic.gdx.math.MathUtils.random;
import static com.badlogic.gdx.math.MathUtils.randomBoolean;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.Utility.requireNonNull;

public class FloatActionUtilities {

    public static void floatAction(int i, FloatActor floatActor, Runnable onCompletion, float startX, float startY, float endX, float endY) {
        // Default timings: 0.2s exit, 0.1s base hover, 0.34s entry move.
        floatAction(i, floatActor, onCompletion, startX, startY, endX, endY, 0.2f, 0.1f, 0.34f);
    }

    public static void floatAction(int i, FloatActor floatActor, Runnable onCompletion, float startX, float startY, float endX, float endY, float openDuration, float hoverTime, float floatDuration) {
        floatActor.setVisible(true);
        // A centred origin with scale zero makes the actor grow out of its middle during the 0.1s
        // scale-up.
        floatActor.setOrigin(Align.center);
        floatActor.setScale(0f);
        floatActor.toFront();
        // The fade starts 0.02s before the exit move ends and lasts the remaining 0.02s. For
        // openDuration 0.2, the fade waits 0.18s and then runs for 0.02s.
        float fadeDuration = openDuration - 0.02f;
        // The start delay is a random 0.015–0.03s per index, so i=4 waits 0.06–0.12s and i=0
        // starts at once; the hover also lengthens by 0.02s per index.
        floatActor.addAction(sequence(
                delay(MathUtils.random(0.015f, 0.03f) * i),
                parallel(
                        scaleTo(1, 1, 0.1f),
                        sequence(
                                moveTo(startX, startY, floatDuration, exp5Out),
                                run(floatActor::floatAnimation),
                                delay(hoverTime + (i * 0.02f))
                        )
                ),
                parallel(
                        moveTo(endX, endY, openDuration, exp5In),
                        delay(fadeDuration, fadeOut(openDuration - fadeDuration))
                ),
                run(onCompletion)
        ));
    }

    public static class FloatActor extends BaseGroup {
        private final Actor actor;

        public FloatActor(Actor actor) {
            // The group ignores touches and copies the child's size, so its centred origin lines
            // up with the child's centre.
            super(0, 0, 0, 0, Touchable.disabled, true);
            this.actor = requireNonNull(actor);
            setSize(this.actor.getWidth(), this.actor.getHeight());
            addActor(this.actor);
        }

        private void floatAnimation() {
            // Clearing the child's earlier actions and resetting it to the origin keeps repeated
            // calls from stacking bob offsets.
            actor.clearActions();
            actor.setPosition(0, 0);

            // The amplitude is 2–2.5 units, with a random sign. Each half-move takes 0.25s, so
            // every 0.5s cycle brings the child back to y=0.
            float randomInversion = (randomBoolean() ? -1 : 1) * random(2f, 2.5f);
            actor.addAction(delay(random(0.025f),
                            forever(sequence(Actions.moveBy(0, randomInversion, 0.25f), Actions.moveBy(0, -randomInversion, 0.25f)))));
        }
    }

}
