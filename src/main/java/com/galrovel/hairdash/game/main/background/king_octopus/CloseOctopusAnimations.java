/*
 * Builds the close king octopus background animation and three scripts that drive it.
 * createKingOctopusClose wraps a CloseOctopusView in a UniqueParallaxLayerActor, puts it behind
 * the close trees, and on start hands a CloseOctopusParameter to the chosen script. Each script
 * pushes the octopus down by 1.1 times its height and places the layer at the tracked x. It then
 * queues one action sequence that rises, plays eye transitions and sinks again. The sequence ends
 * in clean, which hides the octopus and tells the sequencer the animation is finished.
 */
package com.galrovel.hairdash.game.main.background.king_octopus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.background.BackgroundAnimation;
import com.galrovel.hairdash.game.main.background.BackgroundAnimationSequencer;
import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.UniqueParallaxLayerActor;

/**
 * <p>
 * Animation scripts for the close king octopus, played as a {@link BackgroundAnimation}.
 */
public class CloseOctopusAnimations {
    /**
     * Action durations are in seconds, as scene2d actions use.
     */
    private static final float DURATION_DOWN = 0.7f;
    private static final float DURATION_DOWN_FAST = 0.4f;
    /**
     * With a tension of 0.5 the slow sink first swings back slightly before it speeds downward.
     */
    private static final Interpolation.SwingIn SWING_IN = new Interpolation.SwingIn(0.5f);
    private static final float DURATION_UP = 0.4f;

    /**
     * Built fresh on each start, carrying everything a script needs to move the octopus and report
     * back.
     */
    public static class CloseOctopusParameter {
        final PlayerViewActor.Tracked tracked;
        final CloseOctopusView octopus;
        final BackgroundAnimation animation;
        final UniqueParallaxLayerActor layer;
        final BackgroundAnimationSequencer sequencer;

        CloseOctopusParameter(PlayerViewActor.Tracked tracked, CloseOctopusView octopus, BackgroundAnimation animation, UniqueParallaxLayerActor layer, BackgroundAnimationSequencer sequencer) {
            this.tracked = tracked;
            this.octopus = octopus;
            this.animation = animation;
            this.layer = layer;
            this.sequencer = sequencer;
        }
    }

    public static Consumer<CloseOctopusParameter> leftRightEyesFollow() {
        return new Consumer<CloseOctopusParameter>() {
            @Override
            public void accept(CloseOctopusParameter p) {
                CloseOctopusView octopus = p.octopus;
                BackgroundAnimationSequencer sequence = p.sequencer;
                BackgroundAnimation animation = p.animation;
                UniqueParallaxLayerActor layer = p.layer;
                PlayerViewActor.Tracked tracked = p.tracked;

                // Drops the octopus out of view right away and keeps the distance, so that moveUp
                // brings it back to exactly its starting y.
                float moveDown = moveDown(octopus);

                SequenceAction sequence1 = Actions.sequence();

                // A one-element array lets the sequence lambda and the follower actor share a flag
                // they can both change.
                boolean[] follow = new boolean[]{true};

                sequence1.addAction(Actions.parallel(moveUp(moveDown), octopus.left()));
                // A parallel action ends when its longest child ends, so this step lasts for
                // whichever is longer: the 4.5 s delay or the two left/right eye repetitions.
                sequence1.addAction(Actions.parallel(Actions.delay(4.5f), Actions.repeat(2, Actions.sequence(eyesLeftRightFast(octopus), Actions.delay(0.2f), eyesRightLeftFast(octopus)))));
                // Following stops before the sink, so the octopus goes down where it last was.
                sequence1.addAction(Actions.run(() -> follow[0] = false));
                sequence1.addAction(moveDownAndClean(sequence, animation, moveDown));

                octopus.addAction(sequence1);
                layer.setParralaxedX(tracked.getX());
                // An invisible helper actor whose act method updates the parallax position every
                // frame; layer.clear in remove discards it.
                layer.addActor(new Actor() {
                    private float oldX = tracked.getX();

                    @Override
                    public void act(float delta) {
                        super.act(delta);
                        if (!follow[0]) {
                            return;
                        }

                        float newX = tracked.getX();
                        float smoothingFactor = 8.0f;
                        // Exponential smoothing closes 8 times delta of the gap each frame: at a
                        // delta of 1/60 that is about 13%, so from 0 to 300 the first frame
                        // reaches 40.
                        oldX = oldX + (newX - oldX) * smoothingFactor * delta;
                        layer.setParralaxedX(oldX);
                    }
                });
            }
        };
    }

    public static Consumer<CloseOctopusParameter> leftRightEyesMultipleTimes() {
        return p -> {
            CloseOctopusView octopus = p.octopus;
            BackgroundAnimationSequencer sequence = p.sequencer;
            BackgroundAnimation animation = p.animation;
            UniqueParallaxLayerActor layer = p.layer;
            PlayerViewActor.Tracked tracked = p.tracked;

            // The player's x at start, compared later to detect a move to the right.
            float oldX = tracked.getX();
            float moveDown = moveDown(octopus);

            SequenceAction sequence1 = Actions.sequence();

            sequence1.addAction(Actions.parallel(moveUp(moveDown), octopus.left()));
            sequence1.addAction(Actions.delay(0.6f));
            sequence1.addAction(moveDownFast(moveDown));
            // Runs while the octopus is submerged, so it can jump to the player's current x
            // without being seen.
            sequence1.addAction(Actions.run(() -> {
                float x2 = tracked.getX();
                // The eyes turn right only if the player moved more than 200 to the right. With
                // oldX 100 and x2 350, 300 < 350 holds, so the eyes face right and x is pulled
                // back by a fifth of the octopus width.
                if (oldX + 200f < x2) { // if moving to the right
                    octopus.right().run();
                    x2 -= octopus.getWidth() * 0.2f;
                }
                layer.setParralaxedX(x2);
            }));
            sequence1.addAction(Actions.delay(0.1f));
            sequence1.addAction(Actions.parallel(moveUp(moveDown)));
            sequence1.addAction(Actions.delay(1f));
            sequence1.addAction(moveDownFast(moveDown));
            sequence1.addAction(clean(sequence, animation));
            octopus.addAction(sequence1);
            // Runs immediately, before any queued action, so the first rise happens at the start
            // position.
            layer.setParralaxedX(oldX);
        };
    }

    static SequenceAction moveDownFast(float moveDown) {
        return Actions.sequence(Actions.moveBy(0, -moveDown, DURATION_DOWN_FAST));
    }

    /**
     * The slow swinging sink, followed by clean.
     */
    static SequenceAction moveDownAndClean(BackgroundAnimationSequencer sequence, BackgroundAnimation animation, float moveDown) {
        return Actions.sequence(Actions.moveBy(0, -moveDown, DURATION_DOWN, SWING_IN), clean(sequence, animation));
    }

    /**
     * Hides first, then notifies the sequencer, which calls remove on the animation and may arm
     * the next spawn.
     */
    static SequenceAction clean(BackgroundAnimationSequencer sequence, BackgroundAnimation animation) {
        return Actions.sequence(Actions.visible(false), Actions.run(() -> sequence.onAnimationFinished(animation)));
    }

    /**
     * Changes the actor's y as a side effect; each script calls it once, before queuing moveUp.
     */
    private static float moveDown(Actor octopus) {
        float moveDown = yOffset(octopus);
        octopus.moveBy(0, -moveDown);
        return moveDown;
    }

    public static Consumer<CloseOctopusParameter> leftRightEyesAndGo() {
        return p -> {
            CloseOctopusView octopus = p.octopus;
            BackgroundAnimationSequencer sequence = p.sequencer;
            BackgroundAnimation animation = p.animation;
            UniqueParallaxLayerActor layer = p.layer;
            PlayerViewActor.Tracked tracked = p.tracked;
            float moveDown = moveDown(octopus);

            SequenceAction sequence1 = Actions.sequence();

            sequence1.addAction(Actions.parallel(moveUp(moveDown), octopus.left()));
            sequence1.addAction(eyesLeftRightLeft(octopus));
            sequence1.addAction(moveDownAndClean(sequence, animation, moveDown));
            octopus.addAction(sequence1);
            layer.setParralaxedX(tracked.getX());
        };
    }

    static MoveByAction moveUp(float moveDown) {
        return Actions.moveBy(0, moveDown, DURATION_UP);
    }

    private static float yOffset(Actor o) {
        // Using 1.1 times the height, instead of the height itself, puts the octopus a little past
        // fully hidden.
        return o.getHeight() * 1.1f;
    }

    public static BackgroundAnimation createKingOctopusClose(Skin skin, Consumer<CloseOctopusParameter> animationScript, PlayerViewActor.Tracked tracked, BackgroundAnimationSequencer sequence) {
        // The octopus actor.
        CloseOctopusView octopus = new CloseOctopusView(skin);

        // As this octopus needs to follow the hair.
        UniqueParallaxLayerActor layer = new UniqueParallaxLayerActor(octopus, 0.9f);
        // Resting y; the scripts then shift it down and back up relative to this value.
        octopus.setY(140f);

        // Couples the scripts to the sequencer: addToBackground and start are called in that order
        // by BackgroundAnimationSequencer.startAnimation.
        return new BackgroundAnimation() {

            @Override
            public void addToBackground(BackgroundLayer layer) {
                layer.addToLayer(this, BackgroundLayer.Layer.BEHIND_CLOSE_TREES);
            }

            @Override
            public Actor getView() {
                // The view is the parallax layer, not the octopus, so the whole wrapper is what
                // gets inserted into the background.
                return layer;
            }

            @Override
            public void remove() {
                // Clearing both actors discards their queued actions and the follower actor, so
                // nothing keeps running after removal.
                octopus.remove();
                octopus.clear();
                layer.remove();
                layer.clear();
            }

            @Override
            public void start() {
                // The view is only on a stage after addToBackground has inserted it, so start must
                // come second.
                if (getView().getStage() == null) {
                    throw new IllegalStateException("This has to be added to the stage before calling start.");
                }
                animationScript.accept(new CloseOctopusParameter(tracked, octopus, this, layer, sequence));
            }
        };

    }

    /**
     * Waits of 4.4 s in total around the two transitions; the final two delays simply add up.
     */
    private static SequenceAction eyesLeftRightLeft(CloseOctopusView octopus) {
        return Actions.sequence(Actions.delay(1.0f),
                octopus.leftToRight(),
                Actions.delay(1.0f),
                octopus.rightToLeft(),
                Actions.delay(2.0f),
                Actions.delay(0.4f));
    }

    private static SequenceAction eyesLeftRightFast(CloseOctopusView octopus) {
        // Each fast transition is followed by a one-second hold on its end state.
        return Actions.sequence(octopus.leftToRight(), Actions.delay(1.0f));
    }

    private static SequenceAction eyesRightLeftFast(CloseOctopusView octopus) {
        return Actions.sequence(octopus.rightToLeft(), Actions.delay(1.0f));
    }

}
