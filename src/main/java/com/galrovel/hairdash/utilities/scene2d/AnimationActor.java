/*
 * Draws the current key frame of a TextureRegion Animation and advances it in act. While playing,
 * act fires any callback registered for a frame index when that index is entered. When a
 * non-looping animation ends, act hides the actor, runs the completion callback and, if autoRemove
 * is set, removes the actor. In pauseThenRestart mode the end holds the last frame for
 * pauseDuration and then restarts from zero instead of completing. Nothing advances or draws until
 * startAnimation is set, either by the constructor flag or by a startAnimation call.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.utilities.Utility;

public class AnimationActor extends TextureActor {

    private final boolean autoRemove;
    private final boolean pauseThenRestart;
    private final float pauseDuration;
    private final Animation<TextureRegion> animation;
    private final IntMap<Runnable> framesCallbacks = new IntMap<>();
    /**
     * When false, draw renders nothing. It is cleared when the animation completes and set again
     * by startAnimation.
     */
    private boolean draw;
    private Runnable callBack;
    private boolean startAnimation;
    /**
     * Starting at -1 lets a callback on frame 0 fire on the first act.
     */
    private int previousKeyFrame = -1;
    private float elapsedTime;
    private boolean paused;
    /**
     * Counts down from pauseDuration while the end-of-cycle pause lasts.
     */
    private float pausedTime;

    public AnimationActor(Animation<TextureRegion> animation, boolean startAnimation, boolean autoRemove, boolean pauseThenRestart, float pauseDuration) {
        // Frame 0 serves as the initial region.
        super(animation.getKeyFrame(0));
        this.animation = animation;
        this.startAnimation = startAnimation;
        this.autoRemove = autoRemove;
        this.pauseThenRestart = pauseThenRestart;
        this.pauseDuration = pauseDuration;
        pausedTime = pauseDuration;
        elapsedTime = 0;
        draw = startAnimation;
        callBack = () -> {
        };
    }

    public static AnimationActor createAnimationActor(Animation<TextureRegion> animation) {
        return createAnimationActor(animation, true);
    }

    public static AnimationActor createAnimationActor(Animation<TextureRegion> animation, boolean startAnimation) {
        // The factories reject a null animation through Utility.requireNonNull.
        return new AnimationActor(Utility.requireNonNull(animation), startAnimation, true, false, 0f);
    }

    public static AnimationActor createAnimationActor(Animation<TextureRegion> animation, boolean startAnimation, boolean autoRemove) {
        return new AnimationActor(Utility.requireNonNull(animation), startAnimation, autoRemove, false, 0);
    }

    public AnimationActor(Animation<TextureRegion> animation) {
        this(animation, true);
    }

    public AnimationActor(Animation<TextureRegion> animation, boolean startAnimation) {
        this(animation, startAnimation, true, false, 0f);
    }


    public AnimationActor(Animation<TextureRegion> animation, boolean pauseThenRestart, float pauseDuration) {
        this(animation, true, true, pauseThenRestart, pauseDuration);
    }

    /**
     * A later registration for the same frame replaces the earlier one.
     */
    public void addFrameCallback(int frame, Runnable runnable) {
        framesCallbacks.put(frame, runnable);
    }

    public void startAnimation(Runnable callBack) {
        this.callBack = Utility.requireNonNull(callBack);
        startAnimation();
    }

    /**
     * Restarts from time 0 and makes the actor visible. It also allows the completion callback to
     * run again when this cycle ends.
     */
    public void startAnimation() {
        startAnimation = true;
        elapsedTime = 0;
        draw = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!startAnimation) return;
        if (!paused) {
            elapsedTime += delta;
        }
        int displayFrame = animation.getKeyFrameIndex(elapsedTime);
        // A callback fires only when the frame index changes, so it fires once per entry into that
        // frame. A looping animation fires again on each pass.
        if (displayFrame != previousKeyFrame && framesCallbacks.containsKey(displayFrame)) {
            framesCallbacks.get(displayFrame).run();
        }
        previousKeyFrame = displayFrame;
        // In this mode a manual pause() also starts the countdown, so the animation restarts after
        // pauseDuration.
        if (pauseThenRestart && paused) {
            updatePauseDuration(delta);
            return;
        }
        if (animation.isAnimationFinished(elapsedTime) && pauseThenRestart) {
            paused = true;
            return;
        }
        // Looping play modes never complete, so the callback never runs and the actor is never
        // auto-removed.
        if (isLooping()) return;
        // Clearing draw here makes the callback run once per cycle, even though act keeps being
        // called after the end.
        if (animation.isAnimationFinished(elapsedTime) && draw) {
            draw = false;
            callBack.run();
            if (autoRemove) remove();
        }
    }

    @Override
    public String toString() {
        return super.toString() + " " + hashCode();
    }

    private void updatePauseDuration(float delta) {
        // The check comes before the subtraction, so, for example, pauseDuration 1 with 0.016 s
        // frames resumes on about the 64th frame.
        if (pausedTime <= 0) {
            this.pausedTime = pauseDuration;
            paused = false;
            startAnimation();
            return;
        }
        this.pausedTime -= delta;
    }

    /**
     * Holds the current frame until resume().
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public int getCurrentFrameNumber() {
        return animation.getKeyFrameIndex(elapsedTime);
    }

    public void setPlayMode(Animation.PlayMode playMode) {
        // This changes the Animation object itself, so every other user of the same instance is
        // affected too.
        animation.setPlayMode(playMode);
    }

    private boolean isLooping() {
        Animation.PlayMode playMode = animation.getPlayMode();
        return playMode == Animation.PlayMode.LOOP
                || playMode == Animation.PlayMode.LOOP_RANDOM
                || playMode == Animation.PlayMode.LOOP_REVERSED
                || playMode == Animation.PlayMode.LOOP_PINGPONG;
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        if (!draw) return;
        setRegion(animation.getKeyFrame(elapsedTime));
        super.draw(batch, parentAlpha);
    }
}
