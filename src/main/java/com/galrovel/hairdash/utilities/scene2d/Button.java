package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.graphics.BaseGroup;

/**
 * Plain button made of a background with a label centred on it; its size is the background's.
 * Callers add their own listener.
 */
public class Button extends BaseGroup {

    private Button() {
        super(Touchable.enabled);
    }

    /**
     * The background is stretched to hold the label with the padding on each side, and is never
     * made smaller than it already is.
     */
    public static Button createButton(Actor label, Actor background, float padding) {
        Button button = new Button();
        background.setSize(Math.max(background.getWidth(), label.getWidth() + 2 * padding),
                Math.max(background.getHeight(), label.getHeight() + 2 * padding));
        background.setPosition(0, 0);
        button.setSize(background.getWidth(), background.getHeight());
        Layouts.centerInParent(label, button);
        button.addActor(background);
        button.addActor(label);
        return button;
    }
}
