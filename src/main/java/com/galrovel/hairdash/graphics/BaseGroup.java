package com.galrovel.hairdash.graphics;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Group built with its bounds, its touchable state and whether it applies its transform (scale,
 * rotation) to its children in one call. Unless asked for, the transform is off, which is cheaper
 * to draw: callers that scale or rotate the group turn it on with setTransform(true).
 */
public class BaseGroup extends Group {

    /**
     * Takes no touches, transform off: a group that listens turns touches on itself.
     */
    public BaseGroup() {
        this(Touchable.disabled, false);
    }

    public BaseGroup(Touchable touchable) {
        this(touchable, false);
    }

    public BaseGroup(Touchable touchable, boolean transform) {
        setTouchable(touchable);
        setTransform(transform);
    }

    public BaseGroup(float x, float y, float width, float height, Touchable touchable, boolean transform) {
        this(touchable, transform);
        setBounds(x, y, width, height);
    }
}
