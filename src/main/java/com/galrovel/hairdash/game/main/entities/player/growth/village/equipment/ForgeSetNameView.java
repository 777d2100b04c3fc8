/*
 * Shows the given label as white semi-bold text inside a container stacked in this view.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class ForgeSetNameView extends Stack {

    public ForgeSetNameView(String label) {
        add(Layouts.container(UIS.semiBoldText50(label, Color.WHITE)));
    }
}
