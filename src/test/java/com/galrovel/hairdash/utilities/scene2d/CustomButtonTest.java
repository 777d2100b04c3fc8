/*
 * Checks that a button marked visually disabled shows the style's disabled background and still
 * reports itself as enabled.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

import org.junit.Test;

public class CustomButtonTest {

    @Test
    public void visuallyDisabledButtonShowsTheDisabledBackgroundAndStaysEnabled() {
        // Blank up and down drawables, with no checked drawable.
        Button.ButtonStyle style = new Button.ButtonStyle(new BaseDrawable(), new BaseDrawable(), null);
        style.disabled = new BaseDrawable();
        CustomButton button = new CustomButton(new Actor(), style);
        // By default the up drawable is shown.
        assertSame(style.up, button.getBackgroundDrawable());
        button.setVisualDisabled(true);
        assertSame(style.disabled, button.getBackgroundDrawable());
        // Only the look changes; isDisabled still reports false.
        assertFalse(button.isDisabled());
        button.setVisualDisabled(false);
        // Clearing the flag brings the up background back.
        assertSame(style.up, button.getBackgroundDrawable());
    }
}
