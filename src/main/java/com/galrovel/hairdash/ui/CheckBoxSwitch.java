/*
 * A Stack layers the track under a Container that holds the knob. setChecked stores the state,
 * swaps the knob drawable and aligns the container right or left. The click listener flips the
 * state and then reports it, so the initial state given to the constructor never runs onToggle.
 */
package com.galrovel.hairdash.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HdAssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * On/off switch: a rounded track with a knob on the right when checked and on the left when not.
 * Each tap flips it and passes the new state to the callback.
 */
public class CheckBoxSwitch extends Stack {

    private final Consumer<Boolean> onToggle;
    private final Image knob;
    private final Container<Image> knobContainer;
    private final HDSkin skin;
    private boolean checked;

    public CheckBoxSwitch(Consumer<Boolean> onToggle, boolean checked) {
        this.onToggle = onToggle;
        // Fetched before setChecked runs below, because setChecked reads the knob drawables from
        // it.
        this.skin = ServiceProvider.get(HDSkin.class);
        knob = new Image();
        knobContainer = new Container<>(knob);
        // Stack draws its children in the order they are added, so the track goes in first and the
        // knob is drawn on top of it.
        add(UIS.switchBkg(skin));
        add(knobContainer);
        setChecked(checked);
        // Touchable is enabled so that taps reach the click listener.
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The state is flipped before onToggle runs, so the callback gets the new value.
                setChecked(!CheckBoxSwitch.this.checked);
                CheckBoxSwitch.this.onToggle.accept(CheckBoxSwitch.this.checked);
            }
        });
    }

    /**
     * Moves the knob without running the callback.
     */
    private void setChecked(boolean checked) {
        this.checked = checked;
        knob.setDrawable(skin.getDrawable(checked ? HdAssetsConstants.SWITCH_ON : HdAssetsConstants.SWITCH_OFF));
        // The ON and OFF drawables may differ in size, so the knob is resized to the current
        // drawable's preferred size.
        knobContainer.size(knob.getPrefWidth(), knob.getPrefHeight());
        if (checked) {
            knobContainer.right();
        } else {
            knobContainer.left();
        }
        // Requests a new layout so that the changed alignment moves the knob.
        invalidate();
    }
}
