package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the target's red, green and blue toward the end color and leaves its alpha alone, so it
 * can run beside a fade.
 */
public class NoAlphaColorAction extends TemporalAction {

    private final Color end = new Color();
    private float startR, startG, startB;

    @Override
    protected void begin() {
        Color color = target.getColor();
        startR = color.r;
        startG = color.g;
        startB = color.b;
    }

    @Override
    protected void update(float percent) {
        Color color = target.getColor();
        if (percent == 0) {
            color.set(startR, startG, startB, color.a);
        } else if (percent == 1) {
            color.set(end.r, end.g, end.b, color.a);
        } else {
            color.set(startR + (end.r - startR) * percent,
                    startG + (end.g - startG) * percent,
                    startB + (end.b - startB) * percent,
                    color.a);
        }
    }

    /**
     * The color is copied, so later changes to the given instance don't reach the action.
     */
    public void setEndColor(Color color) {
        end.set(color);
    }
}
