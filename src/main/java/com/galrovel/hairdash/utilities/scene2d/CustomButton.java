package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Button laid out around one content actor and drawn with the given style's up, down and disabled
 * backgrounds. UIS builds them with a click gated by a Lock.
 */
public class CustomButton extends Button {

    private boolean visualDisabled;

    public CustomButton(Actor content, ButtonStyle style) {
        super(content, style);
    }

    /**
     * Shows the style's disabled background while the button still takes clicks, e.g. for a
     * purchase the player can't afford yet.
     */
    public void setVisualDisabled(boolean visualDisabled) {
        this.visualDisabled = visualDisabled;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        if (visualDisabled && getStyle().disabled != null) return getStyle().disabled;
        return super.getBackgroundDrawable();
    }
}
