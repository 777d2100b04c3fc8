/*
 * A TemporalAction that slides its target sideways: begin records the start X, then each update
 * places the target between the start and end X while keeping its current Y.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/**
 * Moves the actor's X coordinate to the specified X position using the specified alignment.
 * The y coordinate is kept at the same value
 */
public class MoveToXAction extends TemporalAction {
    private float endX;
    private float startX;
    private int alignment = Align.bottom | Align.left;

    public MoveToXAction (float x, float duration, Interpolation interpolation) {
        super(duration, interpolation);
        setPosition(x);
        setDuration(duration);
        setInterpolation(interpolation);
    }

    protected void begin () {
        // Reads X at the same alignment point that update uses, so the start and end positions
        // refer to the same spot on the actor.
        startX = target.getX(alignment);
    }

    protected void update (float percent) {
        // Linear blend on the interpolated percent: startX 10, endX 50 and percent 0.25 give 20.
        target.setPosition(startX + (endX - startX) * percent, target.getY(alignment), alignment);
    }

    public void reset () {
        super.reset();
        alignment = Align.bottom | Align.left;
    }

    /**
     * The y argument is not stored, because update reads Y from the target on every step.
     */
    public void setPosition (float x, float y, int alignment) {
        endX = x;
        this.alignment = alignment;
    }

    public void setPosition (float x) {
        endX = x;
    }

    public float getX () {
        return endX;
    }

    public void setX (float x) {
        this.endX = x;
    }

    public int getAlignment () {
        return alignment;
    }

    public void setAlignment (int alignment) {
        this.alignment = alignment;
    }
}
