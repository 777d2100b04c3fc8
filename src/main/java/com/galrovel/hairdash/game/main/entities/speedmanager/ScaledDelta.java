/*
 * Tracks one time-scale channel. At rest it reports 1; SLOW_MOTION holds a fixed scale until its
 * duration counts down, and PROGRESSIVE_SLOW_MOTION eases from a starting scale back up to 1 along
 * an interpolation curve. Each start replaces the current effect, and update must run every frame
 * for effects to end.
 */
package com.galrovel.hairdash.game.main.entities.speedmanager;

import com.badlogic.gdx.math.Interpolation;

class ScaledDelta {

    private float progressiveInitialScale;
    private float progressiveSlowMotionTotalDuration;
    float slowMotionScale;
    /**
     * reset does not clear this field; every start sets it again, using circleIn when no curve is
     * given.
     */
    private Interpolation interpolation = Interpolation.circleIn;

    ScaleType scaleType = ScaleType.IDLE;
    float currentDuration;

    ScaledDelta() {
        reset();
    }

    void start(ScaleType scaleType, float duration, float slowMotionScale) {
        start(scaleType, duration, slowMotionScale, Interpolation.circleIn);
    }

    void start(ScaleType scaleType, float duration, float slowMotionScale, Interpolation interpolation) {
        // Set before reset, which leaves it untouched. Passing IDLE throws, and a duration of 0 or
        // less ends on the next update.
        this.interpolation = interpolation;
        reset();
        switch (scaleType) {
            case IDLE:
                throw new IllegalArgumentException("The method start can not receive a scaleType : " + scaleType);
            case SLOW_MOTION:
                this.currentDuration = duration;
                this.slowMotionScale = slowMotionScale;
                break;
            case PROGRESSIVE_SLOW_MOTION:
                this.slowMotionScale = slowMotionScale;
                this.currentDuration = duration;
                progressiveSlowMotionTotalDuration = duration;
                progressiveInitialScale = slowMotionScale;
                break;
        }
        this.scaleType = scaleType;
    }

    @Override
    public String toString() {
        return "Duration : " + currentDuration + " slowMotion : " + slowMotionScale;
    }

    void update(float deltaTime) {
        if (scaleType == ScaleType.IDLE) {
            return;
        }
        switch (scaleType) {
            case SLOW_MOTION: {
                updateCurrentDuration(deltaTime);
                break;
            }
            case PROGRESSIVE_SLOW_MOTION:
                // Returns once the channel has expired, so the division below never runs with a
                // used-up duration. For example, a total of 2 with 0.5 remaining gives progress
                // 0.75.
                if (updateCurrentDuration(deltaTime)) return;
                // Ease the scale from its initial value back towards 1 over the total duration
                float progress = (progressiveSlowMotionTotalDuration - currentDuration) / progressiveSlowMotionTotalDuration;
                slowMotionScale = progressiveInitialScale + (1 - progressiveInitialScale) * interpolation.apply(progress);
                // Caps the scale at 1 in case the curve overshoots or the starting scale was above
                // 1.
                slowMotionScale = Math.min(slowMotionScale, 1);
                break;
        }

    }

    /**
     * Returns true once the channel has expired, after resetting it to idle with scale 1, so
     * callers must skip any further scale work.
     */
    protected boolean updateCurrentDuration(float deltaTime) {
        currentDuration -= deltaTime;
        if (currentDuration <= 0) {
            reset();
            return true;
        }
        return false;
    }

    void reset() {
        scaleType = ScaleType.IDLE;
        slowMotionScale = 1;
        currentDuration = 0;
    }

    public float getScale() {
        return slowMotionScale;
    }

    enum ScaleType {
        IDLE, SLOW_MOTION, PROGRESSIVE_SLOW_MOTION
    }
}
