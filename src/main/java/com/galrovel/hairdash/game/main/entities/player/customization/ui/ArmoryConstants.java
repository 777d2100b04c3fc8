/*
 * Shared layout widths and colors for the armory screen, held as static constants parsed once from
 * hex strings when the class loads; the private constructor throws, so the class only serves as a
 * holder.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;

public final class ArmoryConstants {
    private ArmoryConstants() {
        // should never be instantiated
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * ArmoryLayout uses both widths in the same units as its paddings, for right padding and for
     * horizontal offsets.
     */
    public static final int MAIN_PANEL_WIDTH = 613, SUBPANEL_WIDTH = 480;


    public static final Color LIGHT_BEIGE = ColorUtils.genColor("#B4905B");
    public static final Color DARKER_BEIGE = ColorUtils.genColor("#91734A");

    static final Color DARK_BLUE_2 = ColorUtils.genColor("#0A2146"),
            DARK_BLUE_3 = ColorUtils.genColor("#081A38");

    public static final Color FRAME_BORDER_COLOR = ColorUtils.genColor("#E8CCA5");
    public static final Color FRAME_BACKGROUND_SELECTED_COLOR = ColorUtils.genColor("#FEFB0A");
    public static final Color FRAME_BACKGROUND_COLOR = ColorUtils.genColor("#887A66");
}
