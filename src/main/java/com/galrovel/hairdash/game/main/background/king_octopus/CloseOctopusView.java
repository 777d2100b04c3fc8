/*
 * Eye views of the close king octopus, built from numbered regions of one skin path. Five
 * overlapping children are kept: still left and right frames and three frame animations.
 * Transition actions hide every child, show one animation, and wait until its completion callback
 * shows the matching still frame. left and right are instant actions that just show a still frame.
 */
package com.galrovel.hairdash.game.main.background.king_octopus;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * <p>
 * View of the close king octopus, switching between its eye states.
 */
class CloseOctopusView extends BaseGroup {
    private final AnimationActor leftRightLeft;
    private final AnimationActor leftRight;
    private final AnimationActor rightLeft;
    private final TextureActor left;
    private final TextureActor right;

    CloseOctopusView(Skin skin) {
        String rootPath = "Backgrounds/BackgroundSunny/KingOctopus/LookingSides/ko_sides_";
        // Frames 1 to 9: from the left still through the right still (frame 6) and back.
        // leftToLeft plays these.
        Animation leftRight1 = new Animation(
                0.035f,
                skin.getRegion(rootPath + 1),
                skin.getRegion(rootPath + 2),
                skin.getRegion(rootPath + 3),
                skin.getRegion(rootPath + 4),
                skin.getRegion(rootPath + 5),
                skin.getRegion(rootPath + 6),
                skin.getRegion(rootPath + 7),
                skin.getRegion(rootPath + 8),
                skin.getRegion(rootPath + 9)
        );
        // Frames 1 to 6, ending on the region used for the right still.
        Animation leftRight2 = new Animation(
                0.035f,
                skin.getRegion(rootPath + 1),
                skin.getRegion(rootPath + 2),
                skin.getRegion(rootPath + 3),
                skin.getRegion(rootPath + 4),
                skin.getRegion(rootPath + 5),
                skin.getRegion(rootPath + 6)
        );
        // Frames 6 to 9 then 1, ending on the region used for the left still.
        Animation leftRight3 = new Animation(
                0.035f,
                skin.getRegion(rootPath + 6),
                skin.getRegion(rootPath + 7),
                skin.getRegion(rootPath + 8),
                skin.getRegion(rootPath + 9),
                skin.getRegion(rootPath + 1)
        );
        leftRightLeft = AnimationActor.createAnimationActor(
                leftRight1, false, false
        );
        leftRight = AnimationActor.createAnimationActor(
                leftRight2, false, false
        );
        rightLeft = AnimationActor.createAnimationActor(
                leftRight3, false, false
        );
        left = new TextureActor(skin.getRegion(rootPath + 1));
        right = new TextureActor(skin.getRegion(rootPath + 6));
        // The group takes its size from the left still frame alone.
        Layouts.copySize(this, left);

        addActor(left);
        addActor(right);
        addActor(leftRightLeft);
        addActor(leftRight);
        addActor(rightLeft);

    }

    /**
     * Plays the full nine-frame look and settles on the left still.
     */
    SequenceAction leftToLeft() {
        return eyeTransition(leftRightLeft, eyeState(left));
    }

    SequenceAction leftToRight() {
        return eyeTransition(leftRight, eyeState(right));
    }

    SequenceAction rightToLeft() {
        return eyeTransition(rightLeft, eyeState(left));
    }

    private SequenceAction eyeTransition(AnimationActor leftRight2, Runnable animationState) {
        // The barrier's lock action is queued right after the run action and is hit from the
        // animation's completion callback, so this step is tied to the animation ending.
        CompletionBarrierAction completionBarrierAction = CustomActions.barrierAction(1);
        return Actions.sequence(
                Actions.run(() -> {
                    // Hiding every child first means only the playing animation is drawn, whatever
                    // state came before.
                    hideChildren();
                    leftRight2.setVisible(true);
                    leftRight2.startAnimation(() -> {
                        completionBarrierAction.hit();
                        // The end still frame replaces the animation in the same callback that
                        // releases the barrier.
                        animationState.run();
                    });
                }),
                completionBarrierAction.lock()
        );
    }

    RunnableAction left() {
        return Actions.run(eyeState(left));
    }

    RunnableAction right() {
        return Actions.run(eyeState(right));
    }

    // ------------------- NOT PUBLIC ------------------- //

    private Runnable eyeState(TextureActor textureActor) {
        // Switching state means hiding all five children and showing only the chosen still frame.
        return () -> {
            hideChildren();
            textureActor.setVisible(true);
        };
    }

    private void hideChildren() {
        // Goes over every child, animations included.
        for (Actor a : getChildren()) {
            a.setVisible(false);
        }
    }
}
