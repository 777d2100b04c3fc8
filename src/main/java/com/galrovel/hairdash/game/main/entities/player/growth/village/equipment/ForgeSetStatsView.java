/*
 * Shows one damage figure as a horizontal row: a translated white header label followed by the
 * given value in yellow, spaced 13 units apart.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class ForgeSetStatsView extends HorizontalGroup {

    /**
     * damage is shown through String.valueOf, so zero or negative values appear exactly as passed.
     */
    public ForgeSetStatsView(int damage) {
        final CustomLabel title = UIS.semiBoldText50(TranslationManager.getTranslationBundle().get("damageHeader"), Color.WHITE);
        final CustomLabel value = UIS.semiBoldText50(String.valueOf(damage), HyperCasualStyle.YELLOW_TEXT_COLOR);

        space(13);
        addActor(title);
        addActor(value);

    }

}
