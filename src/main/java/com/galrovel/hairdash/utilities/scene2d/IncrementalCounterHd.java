/*
 * Counts an integer from a start value to an end value over a set time and shows it as prefix,
 * value and suffix, centred horizontally in this group. setEndValue sizes the group from the final
 * text through a measuring label that is never drawn. start, act and finish share one elapsed-time
 * counter. Each change of the shown integer reports the progress percent to the update callback,
 * and reaching the end value runs the completion callback and plays a short grow-and-recolor pop.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;

public class IncrementalCounterHd extends Group
{
    private static final float LABEL_SCALE = 1.3f;

    private final ScalableLabel label;
    /**
     * Never added to the group. It only measures the size of the final text in setEndValue.
     */
    private final ScalableLabel dummyLabel;
    private final String prefix;
    private final String suffix;
    private final Color regularColor;
    private final Color highlightColor;
    private final Consumer<Float> onUpdate;

    private boolean started;
    private boolean popped;
    private float counter;
    private float duration;
    private int startValue;
    private int endValue;
    private int previousValue;

    private Runnable onComplete = Utility.nullRunnable();

    public IncrementalCounterHd(BitmapFontWrap fontWrap, String prefix, String suffix,
                                Color counterColor, Color highlightColor, Consumer<Float> valueUpdate)
    {
        this.prefix = prefix;
        this.suffix = suffix;
        this.regularColor = counterColor;
        this.highlightColor = highlightColor;
        this.onUpdate = valueUpdate;
        this.previousValue = 0;

        if(fontWrap != null)
        {
            label = Layouts.text(prefix + "0" + suffix, fontWrap, fontWrap.getSize(), Color.WHITE);
        }
        else
        {
            // Without a font wrap, a size-70 text is built through a different Layouts overload.
            label = Layouts.text(prefix + "0" + suffix, 70, Color.WHITE);
        }

        label.setTransform(true);
        label.setOrigin(Align.center);
        label.setColor(counterColor);

        if(fontWrap != null)
        {
            dummyLabel = Layouts.text(prefix + "0" + suffix, fontWrap, fontWrap.getSize(), Color.WHITE);
        }
        else
        {
            dummyLabel = Layouts.text(prefix + "0" + suffix, 70, Color.WHITE);
        }
        dummyLabel.setTransform(true);
        dummyLabel.setOrigin(Align.center);
        dummyLabel.setColor(counterColor);

        addActor(label);

        setSize(label.getWidth(), label.getHeight());
    }

    public IncrementalCounterHd setStartValue(int startValue)
    {
        this.startValue = startValue;
        // Matching previousValue to startValue stops the first frame, which still shows
        // startValue, from firing onUpdate.
        this.previousValue = startValue;
        return this;
    }

    public IncrementalCounterHd setEndValue(int endValue)
    {
        this.endValue = endValue;
        dummyLabel.text(prefix + endValue + suffix);
        setSize(dummyLabel.getWidth(), dummyLabel.getHeight());
        return this;
    }

    public IncrementalCounterHd setDuration(float duration)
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
        // popped is cleared so the pop and the completion callback can happen again for this run.
        popped = false;
        counter = 0;
        this.onComplete = onComplete;
    }

    /**
     * Fast-forward the animation to the end.
     */
    public void finish()
    {
        started = false;
        // popped is cleared here too, so finish always ends on a pop even if the run already
        // reached the end value. onComplete runs only if it has not already been used.
        popped = false;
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
        // A zero or negative duration counts as finished at once instead of dividing by zero.
        float percentFinished = duration > 0 ? counter * 100f / duration : 100f;
        if(percentFinished > 100f)
        {
            percentFinished = 100f;
        }

        int value = startValue + (int)((float)(endValue - startValue) * percentFinished / 100f);
        if(value != previousValue)
        {
            // Receives the percent from 0 to 100, not the value. For example, from 0 to 200 over 2
            // seconds, 0.5 seconds in gives percent 25 and value 50.
            onUpdate.accept(percentFinished);
        }
        label.text(prefix + value + suffix);
        previousValue = value;
        // Centring again after each text change keeps numbers of different widths in the middle of
        // the group, which was sized for the end value.
        Layouts.centerXInParent(label, this);

        if(value == endValue && !popped)
        {
            popped = true;
            onComplete.run();
            // Replaced by a no-op so it cannot run twice, even if finish later clears popped.
            onComplete = Utility.nullRunnable();

            label.clearActions();
            label.setScale(LABEL_SCALE);
            label.setColor(highlightColor);
            label.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.color(regularColor, 0.2f)));
        }
    }
}
