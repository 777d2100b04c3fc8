/*
 * Animates a decimal time value from a start to an end over a set duration and prints it with up
 * to two decimals plus a suffix, centred in the group. Configure the range and duration, call
 * start, and let act advance it. finish jumps to the end. Reaching the end value plays a short
 * grow-and-recolor pop.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class IncrementalTimeCounter extends Group
{
    private static final float LABEL_SCALE = 1.3f;

    private final ScalableLabel label;
    private final String suffix;
    private final Color color;
    private final Color highlightColor;

    private boolean started;
    private float counter;
    private float duration;
    private float startValue;
    private float endValue;

    public IncrementalTimeCounter(BitmapFontWrap fontWrap, String suffix, float initialValue, Color counterColor, Color highlightColor)
    {
        this.suffix = suffix;
        this.color = counterColor;
        this.highlightColor = highlightColor;

        // Starts with the initial value, so the group size comes from that text and is not updated later.
        label = new ScalableLabel(fontWrap, fontWrap.getSize())
                .text(new DecimalFormat("0.##", DecimalFormatSymbols.getInstance()).format(initialValue) + suffix);
        label.setTransform(true);
        label.setOrigin(Align.center);
        addActor(label);

        setSize(label.getWidth(), label.getHeight());
    }

    public IncrementalTimeCounter setStartValue(float startValue)
    {
        this.startValue = startValue;
        return this;
    }

    public IncrementalTimeCounter setEndValue(float endValue)
    {
        this.endValue = endValue;
        return this;
    }

    public IncrementalTimeCounter setDuration(float duration)
    {
        this.duration = duration;
        return this;
    }

    public void start()
    {
        started = true;
        counter = 0;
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
        // Elapsed time as a percent of the duration, clamped so a last frame that runs past the
        // duration still counts as exactly 100.
        float percentFinished = counter * 100f / duration;
        if(percentFinished > 100f)
        {
            percentFinished = 100f;
        }

        // At 100 percent endValue is used directly rather than interpolated, so the float equality
        // check below matches exactly. From 0 to 12.5 at 40 percent the value is 5.
        float value = percentFinished >= 100f ? endValue : startValue + percentFinished * (endValue - startValue) / 100f;
        // "0.##" prints at most two decimals and drops trailing zeros, so 5 becomes "5" and
        // 3.14159 becomes "3.14". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance());
        label.text(df.format(value) + suffix);
        Layouts.centerXInParent(label, this);

        // In act this is reached on the final frame, or earlier if the start equals the end.
        // finish also reaches it, so calling finish replays the pop.
        if(value == endValue)
        {
            label.clearActions();
            label.setScale(LABEL_SCALE);
            label.setColor(highlightColor);
            label.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.color(color, 0.2f)));
        }
    }
}
