package com.galrovel.hairdash.graphics;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Group built with its bounds, its touchable state and whether it applies its transform (scale,
 * rotation) to its children in one call. The no-argument form keeps the plain Group defaults.
 */
public class BaseGroup extends Group {

    public BaseGroup() {
    }

    /**
     * Transform is off: children are drawn without this group's scale and rotation.
     */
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
