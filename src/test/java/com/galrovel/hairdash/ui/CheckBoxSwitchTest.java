/*
 * Builds one switch after GameBoot.start has loaded the skin. It taps the switch twice, checking
 * the knob's alignment after each tap and the values passed to the callback.
 */
package com.galrovel.hairdash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.GameBoot;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * With the game's HD skin, as the settings popup builds its switches.
 */
public class CheckBoxSwitchTest {

    @Test
    public void tapFlipsTheKnobAndReportsTheNewState() {
        GameBoot.start();
        List<Boolean> states = new ArrayList<>();
        // Starts off. Each change of state is appended to states.
        CheckBoxSwitch toggle = new CheckBoxSwitch(states::add, false);
        // Packing lays out the children before the knob's alignment is read.
        toggle.pack();
        // The last child is taken as the knob container. Its alignment shows the state: left is
        // off, right is on.
        Container<?> knob = (Container<?>) toggle.getChildren().peek();
        assertTrue(Align.isLeft(knob.getAlign()));
        GameBoot.tap(toggle);
        assertTrue(Align.isRight(knob.getAlign()));
        GameBoot.tap(toggle);
        assertTrue(Align.isLeft(knob.getAlign()));
        // Each tap reports the new state once, so two taps give true, then false.
        assertEquals(List.of(true, false), states);
    }
}
