package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Counts an integer from start to end over the duration; getValue gives the current count, for
 * example for a label that counts up a reward.
 */
public class IntAccumulatorAction extends TemporalAction {

    private int start, end, value;

    @Override
    protected void begin() {
        value = start;
    }

    @Override
    protected void update(float percent) {
        value = percent >= 1 ? end : start + (int) ((end - start) * percent);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
