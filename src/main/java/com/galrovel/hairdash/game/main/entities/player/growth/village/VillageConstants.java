/*
 * Shared widths and colors for the village panels. The two right-panel widths set how far
 * VillageCurrenciesResizable shifts its counters, and the panel colors reuse the armory beiges.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.Color;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ArmoryConstants;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;

public final class VillageConstants {

    public static final int RIGHT_PANEL_EXTENDED_WIDTH = 1146;
    public static final int RIGHT_PANEL_WIDTH = 953;
    public static final Color TOGGLE_BUTTON_INNER_COLOR = ColorUtils.genColor("#49C0FF");
    public static final Color TOGGLE_BUTTON_BORDER_COLOR = ColorUtils.genColor("#4E778C");
    public static final Color RIGHT_PANEL_COLOR = ArmoryConstants.LIGHT_BEIGE;
    public static final Color RIGHT_PANEL_ROW_COLOR = ArmoryConstants.DARKER_BEIGE;
    public static final Color DARKEST_BEIGE = ColorUtils.genColor("#79603D");
    public static final Color VERTICAL_DIVIDER_COLOR = ColorUtils.genColor("#C3A77D");

    /**
     * Throws even when reached through reflection, so the class cannot be instantiated.
     */
    private VillageConstants() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
