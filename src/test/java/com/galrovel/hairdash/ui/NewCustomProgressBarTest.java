/*
 * Uses a bare style with blank drawables, so the bar is built without any skin. It checks that
 * instantPercent sets the visual value at once, and that a bar at zero has no fill drawable.
 */
package com.galrovel.hairdash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

import org.junit.Test;

public class NewCustomProgressBarTest {

    @Test
    public void instantPercentSkipsTheAnimationAndEmptyBarDrawsNoFill() {
        // Blank background and no knob; knobBefore is the fill being checked.
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle(new BaseDrawable(), null);
        style.knobBefore = new BaseDrawable();
        // Range 0 to 1 in steps of 0.01, horizontal.
        NewCustomProgressBar bar = new NewCustomProgressBar(0, 1, 0.01f, false, style);
        bar.setAnimateDuration(0.4f);
        // At value 0 the bar hands out no knobBefore drawable, so nothing is filled.
        assertNull(bar.getKnobBeforeDrawable());

        NewCustomProgressBar.instantPercent(bar, 0.4f, 0.5f);
        // The visual value is already 0.5, with no act call made, despite the 0.4 s animation set
        // above.
        assertEquals(0.5f, bar.getVisualValue(), 1e-6);
        assertSame(style.knobBefore, bar.getKnobBeforeDrawable());
        // A normal setValue goes through the animation. With no act call, the visual value stays
        // at 0.5.
        bar.setValue(1);
        assertEquals(0.5f, bar.getVisualValue(), 1e-6);
    }
}
