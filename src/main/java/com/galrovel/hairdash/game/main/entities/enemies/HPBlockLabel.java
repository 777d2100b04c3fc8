/*
 * Shows a life count as centered white bold text and sizes the group to fit it. update sets the
 * number, validates the label so its size matches the new text, then copies that size onto the
 * group.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class HPBlockLabel extends BaseGroup {
    private final CustomLabel label;

    HPBlockLabel() {
        label = UIS.boldText50("", HyperCasualStyle.WHITE_TEXT_COLOR);
        label.align(Align.center);
        label.setAlignment(Align.center);
        addActor(label);
    }

    void update(int currentLife) {
        label.setText(currentLife);
        // Validation comes before copySize so the group takes the size of the new text, not the
        // old.
        label.validate();
        Layouts.copySize(this, label);
    }
}
