package com.galrovel.hairdash.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Progress bar whose filled part (knobBefore) is not drawn while the shown value is at the
 * minimum, since a nine-patch fill can't be drawn narrower than its borders.
 */
public class NewCustomProgressBar extends ProgressBar {

    public NewCustomProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyle style) {
        super(min, max, stepSize, vertical, style);
    }

    /**
     * Shows the value at once, without the bar's animation, then gives the bar back the animation
     * duration for later changes.
     */
    public static void instantPercent(ProgressBar bar, float animateDuration, float value) {
        bar.setAnimateDuration(0);
        bar.setValue(value);
        bar.updateVisualValue();
        bar.setAnimateDuration(animateDuration);
    }

    @Override
    protected Drawable getKnobBeforeDrawable() {
        if (getVisualPercent() <= 0) return null;
        return super.getKnobBeforeDrawable();
    }
}
