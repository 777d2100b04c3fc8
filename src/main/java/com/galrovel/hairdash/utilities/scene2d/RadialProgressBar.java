/*
 * Shows a value as a filled arc. The value is snapped to `stepSize` and clamped to [min, max], and
 * each change fires a cancellable `ChangeEvent`. When an animation duration is set, `setValue`
 * records the on-screen value and `act` counts `animateTime` down, so `getVisualValue`
 * interpolates toward the new value. `draw` turns the visual percent into a sweep for the
 * `RadialDrawable` knob, drawn over an optional background.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

public class RadialProgressBar extends Widget implements Disableable {

    private CircularProgressBarStyle style;
    boolean disabled;

    private float min, max, stepSize;
    float position;
    private float value;
    /**
     * `animateTime` counts down from `animateDuration` to zero in `act`; while it is positive the
     * drawn value lies between `animateFromValue` and `value`.
     */
    private float animateDuration, animateTime;
    private float animateFromValue;
    private Interpolation animateInterpolation = Interpolation.linear;
    private Interpolation visualInterpolation = Interpolation.linear;

    /**
     * In degrees, as passed to `ShapeRenderer.arc`; `cw` picks which way the arc grows from this
     * angle.
     */
    private float startAngle = 90f;
    private boolean cw = true;

    /**
     * `min` equal to `max` is accepted, but then any percent calculation divides by zero.
     */
    public RadialProgressBar(float min, float max, float stepSize, CircularProgressBarStyle style) {
        if (min > max) throw new IllegalArgumentException("max must be > min. min,max: " + min + ", " + max);
        if (stepSize <= 0)
            throw new IllegalArgumentException("stepSize must be > 0: " + stepSize);
        setStyle(style);
        this.min = min;
        this.max = max;
        this.stepSize = stepSize;
        value = min;
        // The widget starts at the larger of the knob and background minimum sizes.
        setSize(getPrefWidth(), getPrefHeight());
    }

    /**
     * Creates a progress bar that uses the "default" {@link CircularProgressBarStyle} from the skin.
     */
    public RadialProgressBar(float min, float max, float stepSize, Skin skin) {
        this(min, max, stepSize, skin.get("default", CircularProgressBarStyle.class));
    }

    /**
     * Creates a progress bar that uses the {@link CircularProgressBarStyle} with the given name from the skin.
     */
    public RadialProgressBar(float min, float max, float stepSize, Skin skin, String styleName) {
        this(min, max, stepSize, skin.get(styleName, CircularProgressBarStyle.class));
    }

    public void setStyle(CircularProgressBarStyle style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        this.style = style;
        invalidateHierarchy();
    }

    /**
     * Returns the progress bar's style. Modifying the returned style may not have an effect until {@link #setStyle(CircularProgressBarStyle)} is called.
     */
    public CircularProgressBarStyle getStyle() {
        return style;
    }

    public float getValue() {
        return value;
    }

    /**
     * If {@link #setAnimateDuration(float) animating} the progress bar value, this may differ from {@link #getValue()}.
     */
    public float getVisualValue() {
        // Progress is 1 - animateTime/animateDuration: with a duration of 0.5 and 0.2 left, that
        // is 0.6, so a linear move from 10 to 20 shows 16.
        if (animateTime > 0) return animateInterpolation.apply(animateFromValue, value, 1 - animateTime / animateDuration);
        return value;
    }

    /**
     * Returns the progress bar position as a percentage, between 0 and 1.
     */
    public float getPercent() {
        // With `min` equal to `max` and the value at `min`, this is 0/0 and yields NaN.
        return (value - min) / (max - min);
    }

    /**
     * Returns the progress bar visual position as a percentage, between 0 and 1.
     */
    public float getVisualPercent() {
        // The visual interpolation reshapes the fraction only for display; `getPercent` stays
        // linear.
        return visualInterpolation.apply((getVisualValue() - min) / (max - min));
    }

    protected Drawable getKnobDrawable() {
        return (disabled && style.disabledKnob != null) ? style.disabledKnob : style.knob;
    }

    protected float getKnobPosition() {
        return position;
    }

    /**
     * Sets the progress bar position, rounded to the nearest step size and clamped to the minimum and maximum values.
     *
     * @return false if the value was not changed because the progress bar already had the value or the new value was canceled by a
     * listener.
     * @see ChangeListener.ChangeEvent
     */
    public boolean setValue(float value) {
        // Rounds to the nearest step before clamping: with a step of 0.25, 0.6 becomes
        // round(2.4)*0.25 = 0.5. The visual value is taken before the assignment so an animation
        // interrupted midway resumes from what is on screen. A cancelled event restores the old
        // value with no animation, and the pooled event is freed either way.
        value = clamp(Math.round(value / stepSize) * stepSize);
        float oldValue = this.value;
        if (value == oldValue) return false;
        float oldVisualValue = getVisualValue();
        this.value = value;
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        boolean cancelled = fire(changeEvent);
        if (cancelled)
            this.value = oldValue;
        else if (animateDuration > 0) {
            animateFromValue = oldVisualValue;
            animateTime = animateDuration;
        }
        Pools.free(changeEvent);
        return !cancelled;
    }

    /**
     * @return the clamped value
     */
    protected float clamp(float value) {
        return MathUtils.clamp(value, min, max);
    }

    /**
     * Values outside the new range go through `setValue`, which rounds to a step before clamping:
     * with a step of 0.25 and a new min of 0.3, 0.3 rounds to 0.25 and clamps back to 0.3. A
     * listener that cancels the event leaves the value outside the range.
     */
    public void setRange(float min, float max) {
        if (min > max)
            throw new IllegalArgumentException("min must be <= max");
        this.min = min;
        this.max = max;

        if (value < min)
            setValue(min);
        else if (value > max)
            setValue(max);
    }

    /**
     * The current value is not re-snapped to the new step.
     */
    public void setStepSize(float stepSize) {
        if (stepSize <= 0)
            throw new IllegalArgumentException("steps must be > 0: " + stepSize);
        this.stepSize = stepSize;
    }

    /**
     * Uses the disabled drawables when disabled and present; when both drawables are null the
     * preferred size is 0.
     */
    public float getPrefWidth() {
        Drawable knob = (disabled && style.disabledKnob != null) ? style.disabledKnob : style.knob;
        Drawable background = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
        return Math.max(knob == null ? 0 : knob.getMinWidth(), background == null ? 0 : background.getMinWidth());
    }

    public float getPrefHeight() {
        Drawable knob = (disabled && style.disabledKnob != null) ? style.disabledKnob : style.knob;
        Drawable background = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
        return Math.max(knob == null ? 0 : knob.getMinHeight(), background == null ? 0 : background.getMinHeight());
    }

    public float getMinValue() {
        return min;
    }

    public float getMaxValue() {
        return max;
    }

    public float getStepSize() {
        return stepSize;
    }

    /**
     * When > 0, the visual value of the progress bar will be animated over this duration in seconds.
     */
    public void setAnimateDuration(float duration) {
        // Applies to later `setValue` calls; 0 or less makes changes show at once.
        animateDuration = duration;
    }

    /**
     * Sets the interpolation to use for {@link #setAnimateDuration(float)}.
     */
    public void setAnimateInterpolation(Interpolation animateInterpolation) {
        if (animateInterpolation == null) throw new IllegalArgumentException("animateInterpolation cannot be null.");
        this.animateInterpolation = animateInterpolation;
    }

    /**
     * Sets the interpolation to use for display progress.
     */
    public void setVisualInterpolation(Interpolation interpolation) {
        this.visualInterpolation = interpolation;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isClockWise() {
        return cw;
    }

    public void setClockWise(boolean clockWise) {
        this.cw = clockWise;
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * Java's remainder keeps the sign, so 450 becomes 90 and -450 becomes -90.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle % 360;
    }


    /**
     * Counts the animation down and, with non-continuous rendering enabled on the stage, asks for
     * another frame so the animation keeps moving.
     */
    public void act(float delta) {
        super.act(delta);
        if (animateTime > 0) {
            animateTime -= delta;
            Stage stage = getStage();
            if (stage != null && stage.getActionsRequestRendering()) Gdx.graphics.requestRendering();
        }
    }

    /**
     * The knob is skipped when the visual percent is zero. Counter-clockwise arcs start at
     * `startAngle` and sweep percent*360. Clockwise arcs start at 360 - 360*percent + startAngle,
     * so they always end at `startAngle` and grow clockwise. For example, at 25% with a start of
     * 90 the arc starts at 360 and sweeps 90, filling from the right edge up to the top.
     */
    public void draw(Batch batch, float parentAlpha) {
        Drawable background = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
        RadialDrawable knob = (disabled && style.disabledKnob != null) ? style.disabledKnob : style.knob;
        float percent = getVisualPercent();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        // Draw background.
        if (background != null)
            background.draw(batch, getX(), getY(), getWidth(), getHeight());

        // Draw Knob.
        if (knob != null && !MathUtils.isZero(percent)) {
            if (!cw)
                knob.draw(batch, getX(), getY(), getWidth(), getHeight(), startAngle, percent * 360);
            else
                knob.draw(batch, getX(), getY(), getWidth(), getHeight(), 360 - (360 * percent) + startAngle, percent * 360);
        }
    }

    /**
     * The knobs must be `RadialDrawable`s so they can be drawn as partial arcs; when the disabled
     * variants are null, the normal ones are used instead.
     */
    static public class CircularProgressBarStyle {
        public Drawable background;
        public RadialDrawable knob;
        public Drawable disabledBackground;
        public RadialDrawable disabledKnob;

        public CircularProgressBarStyle() {
        }

        public CircularProgressBarStyle(Drawable background, RadialDrawable knob) {
            this.background = background;
            this.knob = knob;
        }

        /**
         * Copies the references only, so both styles share the same drawables.
         */
        public CircularProgressBarStyle(CircularProgressBarStyle style) {
            this.background = style.background;
            this.disabledBackground = style.disabledBackground;
            this.knob = style.knob;
            this.disabledKnob = style.disabledKnob;
        }
    }
}
