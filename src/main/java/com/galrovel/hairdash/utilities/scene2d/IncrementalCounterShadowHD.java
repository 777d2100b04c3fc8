/*
 * Runs the same count-up as IncrementalCounterHd, but the shown label is a shadowed wrapper
 * returned by UIS.shadow. fontWrap must be given because its size is read directly. The progress
 * percent goes to the update callback whenever the shown integer changes, and landing on the end
 * value runs the completion callback and a grow-and-recolor pop.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;

public class IncrementalCounterShadowHD extends Group
{
    private static final float LABEL_SCALE = 1.3f;

    private final ShadowLabel label;
    private final ScalableLabel dummyLabel;
    private final String prefix;
    private final String suffix;
    private final Color regularColor;
    private final Color highlightColor;
    private final Consumer<Float> onUpdate;

    private boolean started;
    private float counter;
    private float duration;
    private int startValue;
    private int endValue;
    private int previousValue;

    private Runnable onComplete = Utility.nullRunnable();

    public IncrementalCounterShadowHD(BitmapFontWrap fontWrap, String prefix, String suffix,
                                      Color counterColor, Color highlightColor, Consumer<Float> valueUpdate)
    {
        this.prefix = prefix;
        this.suffix = suffix;
        this.regularColor = counterColor;
        this.highlightColor = highlightColor;
        this.onUpdate = valueUpdate;
        this.previousValue = 0;

        ScalableLabel rawLabel = new ScalableLabel(fontWrap, fontWrap.getSize());
        label = UIS.shadow(rawLabel.text(prefix + "0" + suffix));
        // rawLabel is wrapped first and only then offset 24 on y. The wrapper is what gets added,
        // sized, centred, scaled and tinted, so later text goes through label.setText.
        rawLabel.setY(24);

        label.setTransform(true);
        label.setOrigin(Align.center);
        label.setColor(counterColor);

        // Not added to the group. setEndValue uses it to size the group to the final text.
        dummyLabel = new ScalableLabel(fontWrap, fontWrap.getSize()).text(prefix + "0" + suffix);
        dummyLabel.setTransform(true);
        dummyLabel.setOrigin(Align.center);
        dummyLabel.setColor(counterColor);

        addActor(label);

        setSize(label.getWidth(), label.getHeight());
    }

    public IncrementalCounterShadowHD setStartValue(int startValue)
    {
        this.startValue = startValue;
        // Matching previousValue to startValue stops the first frame, which still shows
        // startValue, from firing onUpdate.
        this.previousValue = startValue;
        return this;
    }

    public IncrementalCounterShadowHD setEndValue(int endValue)
    {
        this.endValue = endValue;
        dummyLabel.text(prefix + endValue + suffix);
        setSize(dummyLabel.getWidth(), dummyLabel.getHeight());
        return this;
    }

    public IncrementalCounterShadowHD setDuration(float duration)
    {
        this.duration = duration;
        return this;
    }

    public void start()
    {
        start(Utility.nullRunnable());
    }

    public void start(Runnable onComplete)
    {
        started = true;
        counter = 0;
        this.onComplete = onComplete;
    }

    /**
     * Fast-forward the animation to the end.
     */
    public void finish()
    {
        started = false;
        counter = duration;
        recomputeLabel();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        if(!started)
        {
            return;
        }

        counter += delta;
        recomputeLabel();

        if(counter >= duration)
        {
            counter = duration;
            started = false;
        }
    }

    private void recomputeLabel()
    {
        // With a zero duration and a positive counter the result is infinity, which the check
        // below clamps to 100.
        float percentFinished = counter * 100f / duration;
        if(percentFinished > 100f)
        {
            percentFinished = 100f;
        }

        int value = startValue + (int)((float)(endValue - startValue) * percentFinished / 100f);
        if(value != previousValue)
        {
            onUpdate.accept(percentFinished);
        }
        label.setText(prefix + value + suffix);
        previousValue = value;
        // Centring again after each text change keeps numbers of different widths in the middle of
        // the group, which was sized for the end value.
        Layouts.centerXInParent(label, this);

        // No popped flag guards this, so each recompute that lands on endValue restarts the pop.
        // In act that happens on the final frame, or on every frame when the start and end values
        // are equal.
        if(value == endValue)
        {
            onComplete.run();
            // Swapped for a no-op after running, so it fires once per start even when the pop
            // repeats.
            onComplete = Utility.nullRunnable();

            label.clearActions();
            label.setScale(LABEL_SCALE);
            label.setColor(highlightColor);
            label.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.color(regularColor, 0.2f)));
        }
    }
}
