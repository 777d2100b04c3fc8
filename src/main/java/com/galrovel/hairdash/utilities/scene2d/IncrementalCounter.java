/*
 * Animates an integer counting from a start value to an end value over a set time, shown as prefix
 * plus value with an optional image after it. Set the range and duration through the chained
 * setters, then call start. Each act adds to the elapsed time and rebuilds the text, and finish
 * jumps straight to the end value. Whenever the shown integer changes, the label briefly grows and
 * turns yellow.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;

public class IncrementalCounter extends Group
{
    private static final float LABEL_SCALE = 1.1f;

    private final ScalableLabel label;
    private final TextureActor suffix;
    private final String prefix;

    private boolean started;
    private float counter;
    private float duration;
    private int startValue;
    private int endValue;
    private int previousValue;

    public IncrementalCounter(BitmapFontWrap fontWrap, int fontSize, String prefix, TextureRegion suffixTexture,
                              boolean suffixVisible, int scoreDelta, float suffixSize, int suffixYOffset)
    {
        this.prefix = prefix;
        suffix = new TextureActor(suffixTexture);
        Layouts.scaleSize(suffix, suffixSize);
        if(!suffixVisible)
        {
            suffix.setVisible(false);
        }

        if(fontWrap != null)
        {
            label = Layouts.text("+" + scoreDelta, fontWrap, fontSize, Color.WHITE);
        }
        else
        {
            label = Layouts.text("+" + scoreDelta, fontSize, Color.WHITE);
        }
        label.setTransform(true);
        addActor(label);
        addActor(suffix);
        suffix.setY(suffixYOffset);
        // The group's size comes only from the starting "+" and scoreDelta text, and later text
        // changes do not resize it.
        setSize(label.getWidth(), label.getHeight());
    }

    public IncrementalCounter setStartValue(int startValue)
    {
        this.startValue = startValue;
        return this;
    }

    public IncrementalCounter setEndValue(int endValue)
    {
        this.endValue = endValue;
        return this;
    }

    public IncrementalCounter setDuration(float duration)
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
        // Zero divided by a zero duration gives NaN, as when finish runs before setDuration. Both
        // NaN and overshoot are treated as finished.
        float percentFinished = counter * 100f / duration;
        if(percentFinished > 100f || Float.isNaN(percentFinished))
        {
            percentFinished = 100f;
        }

        // The cast truncates. From 10 to 20 at 55 percent the value is 10 + (int)5.5 = 15, and
        // endValue appears only at exactly 100 percent.
        int value = startValue + (int)((float)(endValue - startValue) * percentFinished / 100f);
        label.text(prefix + value);
        // Keeps the suffix image 2 units right of the label as the text width changes.
        suffix.setX(label.getRight() + 2);

        // previousValue starts at 0, so the first recompute pops unless the value is 0. Clearing
        // actions first restarts an unfinished pop instead of stacking tweens.
        if(value != previousValue)
        {
            label.clearActions();
            label.setScale(LABEL_SCALE);
            label.setColor(ColorConstants.FONT_YELLOW_1);
            label.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.1f), Actions.color(Color.WHITE, 0.1f)));
        }
        previousValue = value;
    }
}
