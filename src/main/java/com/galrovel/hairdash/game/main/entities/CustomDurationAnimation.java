package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

/**
 * Key-frame animation where each frame has its own duration. With more than one frame, lookup
 * supports only NORMAL and LOOP and throws IllegalStateException for other modes.
 */
public class CustomDurationAnimation {
    private float[] frameDurations;
    private float animationDuration;

    private final TextureRegion[] keyFrames;
    /**
     * Only the single-duration constructor sets this. The other constructors and setFrameDuration
     * leave it unchanged, so getFrameDuration() may return 0.
     */
    private float frameDuration;
    private Animation.PlayMode playMode = Animation.PlayMode.NORMAL;

    public float[] getFrameDurations() {
        return frameDurations;
    }

    /**
     * Constructor, storing the frame duration and key frames.
     * @param frameDuration the time between frames in seconds.
     * @param keyFrames the {@link TextureRegion}s representing the frames.
     */
    public CustomDurationAnimation (float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        // Every frame gets the same duration; for example, 0.1 s with 4 frames gives an
        // animationDuration of 0.4 s.
        frameDurations = new float[keyFrames.length];
        Arrays.fill(frameDurations, frameDuration);

        animationDuration = 0;
        for (float d : frameDurations)
            animationDuration += d;

        this.keyFrames = keyFrames;
        playMode = Animation.PlayMode.NORMAL;
    }

    /**
     * Constructor, storing the frame duration and key frames.
     * @param frameDurations the times between frames in seconds.
     * @param keyFrames the {@link TextureRegion}s representing the frames.
     * @throws IllegalArgumentException if keyframes don't have the same length as durations
     */
    public CustomDurationAnimation (float[] frameDurations, Animation.PlayMode playMode, TextureRegion... keyFrames){
        if(frameDurations.length != keyFrames.length)
            throw new IllegalArgumentException("Number of frames has to be the same has number of durations: frameDurations: " + frameDurations.length + " keyFrames: " + keyFrames.length);

        // The array is kept, not copied. Editing it later changes frame timing without updating
        // animationDuration.
        this.frameDurations = frameDurations;

        animationDuration = 0;
        for (float d : frameDurations)
            animationDuration += d;

        this.keyFrames = keyFrames;
        this.playMode = playMode;
    }

    /**
     * Constructor, storing the frame duration and key frames.
     * @param frameDurations the times between frames in seconds.
     * @param keyFrames the {@link TextureRegion}s representing the frames.
     */
    private CustomDurationAnimation (float[] frameDurations, Array<? extends TextureRegion> keyFrames, Animation.PlayMode playMode) {
        // This constructor checks the play mode but not that the two lengths match.
        if (playMode != Animation.PlayMode.NORMAL && playMode != Animation.PlayMode.LOOP)
            throw new IllegalStateException("playMode for animation is " + playMode + ", should either be NORMAL or LOOP.");

        this.frameDurations = frameDurations;

        animationDuration = 0;
        for (float d : frameDurations)
            animationDuration += d;

        this.keyFrames = new TextureRegion[keyFrames.size];
        for (int i = 0, n = keyFrames.size; i < n; i++) {
            this.keyFrames[i] = keyFrames.get(i);
        }
        this.playMode = playMode;
    }

    /** Constructor, storing the frame duration and key frames.
     * @param frameDurations the times between frames in seconds
     * @param keyFrames the {@link TextureRegion}s representing the frames
     **/
    public CustomDurationAnimation (float[] frameDurations, Array<? extends TextureRegion> keyFrames) {
        this(frameDurations, keyFrames, Animation.PlayMode.NORMAL);
    }

    /** Constructor, storing the frame duration and key frames.
     * @param frameDurations the times used between frames in seconds
     * @param keyFrames the {@link TextureRegion}s representing the frames */
    public CustomDurationAnimation (float[] frameDurations, TextureRegion... keyFrames) {
        this(frameDurations, Animation.PlayMode.NORMAL, keyFrames);
    }

    public CustomDurationAnimation(CustomDurationAnimation source){
        // The copy shares the source's duration and key frame arrays, and its frameDuration stays
        // 0.
        this(source.frameDurations, source.playMode, source.keyFrames);
    }
    /** Returns a {@link TextureRegion} based on the so-called state time. This is the amount of seconds an internal clock has
     * been running.
     * @param time how much time has elapsed
     * @param looping whether the animation is considered to loop or not
     * @return the {@link TextureRegion} representing the frame of animation for the given state time. */
    @SuppressWarnings("unused")
    public TextureRegion getKeyFrame (float time, boolean looping) {
        // the play mode is temporarily overridden as indicated by the looping
        // parameter, without turning a reversed mode into a forward one,
        // and restored after the query.
        Animation.PlayMode oldPlayMode = playMode;
        if (looping && (playMode == Animation.PlayMode.NORMAL || playMode == Animation.PlayMode.REVERSED)) {
            if (playMode == Animation.PlayMode.NORMAL) {
                playMode = Animation.PlayMode.LOOP;
            } else {
                playMode = Animation.PlayMode.LOOP_REVERSED;
            }
        } else if (!looping && !(playMode == Animation.PlayMode.NORMAL || playMode == Animation.PlayMode.REVERSED)) {
            if (playMode == Animation.PlayMode.LOOP_REVERSED) {
                playMode = Animation.PlayMode.REVERSED;
            } else {
                playMode = Animation.PlayMode.NORMAL;
            }
        }

        TextureRegion frame = getKeyFrame(time);
        playMode = oldPlayMode;

        return frame;
    }

    /** Returns a {@link TextureRegion} based on the so-called state time. This is the amount of seconds an internal clock has
     * been running. It will determine if the animation is looping or not by the <code>playMode</code> field.
     * @param time how much time has elapsed
     * @return the {@link TextureRegion} representing the frame of animation for the given state time. */
    public TextureRegion getKeyFrame (float time) {

        int frameNumber = getKeyFrameIndex(time);
        return keyFrames[frameNumber];
    }

    public int getKeyFrameIndex(float time){
        int frameNumber = 0;
        // A single frame is returned before the play mode is checked, so it never throws. With no
        // frames, both NORMAL and LOOP fail on frameDurations[0].
        if (keyFrames.length == 1) return frameNumber;


        switch (playMode) {
            case NORMAL: {
                float position = frameDurations[0];
                // A frame owns its end time. With durations {0.1, 0.2, 0.3}, time 0.1 gives frame
                // 0, 0.25 gives frame 1, and anything past 0.6 stays on frame 2.
                while (position < time){
                    frameNumber++;
                    if (frameNumber >= keyFrames.length) {
                        frameNumber = keyFrames.length - 1;
                        break;
                    }
                    position += frameDurations[frameNumber];
                }
                break;
            }
            case LOOP: {
                // With a total of 0.6, time 0.85 wraps to 0.25 and gives frame 1. There is no
                // upper bound check, so this relies on animationDuration matching the current
                // frameDurations. Negative time stays negative after % and gives frame 0.
                time = time % animationDuration;
                float position = frameDurations[0];
                while (position < time){
                    frameNumber++;
                    position += frameDurations[frameNumber];
                }
                break;
            }
            default:
                throw new IllegalStateException("playMode for animation is " + playMode + ", should either be NORMAL or LOOP.");
        }
        return frameNumber;
    }
    /** @return the keyFrames */
    public TextureRegion[] getKeyFrames () {
        return keyFrames;
    }

    /** @return the playMode */
    public Animation.PlayMode getPlayMode () {
        return playMode;
    }

    /** Sets the {@link Animation.PlayMode} of this animation.
     * @param playMode the playmode for pingpoint / repeat / cycle animation etc. */
    public void setPlayMode (Animation.PlayMode playMode) {
        this.playMode = playMode;
    }

    /** @param time how much time has elapsed
     * @return whether the animation is finished or not. */
    public boolean isAnimationFinished (float time) {
        // Ignores playMode, so a looping animation also reports finished. Returns true only once
        // time is strictly past the total; for example, 0.6 out of 0.6 is not finished.
        int frameNumber = 0;
        float position = frameDurations[0];
        while (position < time){
            frameNumber++;
            if (frameNumber >= keyFrames.length) return true;
            position += frameDurations[frameNumber];
        }
        return false;
    }

    /** Specifies the frame durations of this animation
     * @param frameDurations the duration of each individual frame. */
    public void setFrameDuration (float[] frameDurations) {
        // Not copied, and not checked against the number of key frames.
        this.frameDurations = frameDurations;


        animationDuration = 0;
        for (float d : this.frameDurations)
            animationDuration += d;
    }

    /** Specifies the frame duration of this animation
     * @param frameDuration the duration of each individual frame. */
    @SuppressWarnings("unused")
    public void setFrameDuration (float frameDuration) {
        frameDurations = new float[keyFrames.length];
        Arrays.fill(frameDurations, frameDuration);

        animationDuration = 0;
        for (float d : frameDurations)
            animationDuration += d;
    }


    /** @return the total duration of all frames */
    @SuppressWarnings("WeakerAccess")
    public float getAnimationDuration () {
        return animationDuration;
    }

    public float getFrameDuration() {
        return frameDuration;
    }

    public float getFrameDuration(int frame) {
        return frameDurations[frame];
    }

    /**
     * Averages the first numberOfFrames durations. Passing 0 gives NaN, and passing more than the
     * frame count throws.
     */
    public float getMeanFrameDuration(int numberOfFrames) {
        float meanDuration = 0;
        for (int i = 0; i < numberOfFrames; i++) {
            meanDuration += frameDurations[i];
        }
        meanDuration /= numberOfFrames;
        return meanDuration;
    }
}
