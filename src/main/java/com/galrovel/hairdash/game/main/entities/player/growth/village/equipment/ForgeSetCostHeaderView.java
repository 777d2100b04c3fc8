/*
 * Shows one translated heading, looked up under the key "nextLable", in white semi-bold text;
 * ForgeSetStateView places it above the cost row.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class ForgeSetCostHeaderView extends Stack {

    public ForgeSetCostHeaderView() {
        addActor(
                Layouts.container(UIS.semiBoldText50(
                        TranslationManager.getTranslationBundle().get("nextLable"),
                        Color.WHITE
                ))
        );
    }
}
