/*
 * Central store of font asset paths, shared text colors and two label factories for sub-panel
 * text. The colors are built once from hex strings when the class loads. Both factories pass a
 * font path and a color from here to Layouts.text, and the content variant also wraps the label
 * with Layouts.textPad.
 */
package com.galrovel.hairdash.utilities.constants;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;

public class FontConstants {

    private static final String DATA_ASSET_MANAGER_FONT_FOLDER = "";
    /**
     * Folder prefix that ends in a slash, so plain concatenation gives a relative path such as
     * data/fonts/lady_radical.ttf.
     */
    public static final String DATA_FONT_FOLDER = "data/fonts/";
    public static final String YANONE_FONT_PATH = DATA_FONT_FOLDER + "YanoneKaffeesatz-Bold.ttf";
    public static final String ENDLESS_BOSS_BATTLE = DATA_FONT_FOLDER + "Endless Boss Battle.ttf";
    public static final String LADY_RADICAL = DATA_FONT_FOLDER + "lady_radical.ttf";

    /**
     * Color objects in libGDX are mutable, so changing one of these shared static instances in
     * place recolors every label that uses it.
     */
    public static final Color PANEL_HEADER = ColorUtils.genColor("#484848");
    public static final Color PANEL_HEADER_SUB = ColorUtils.genColor("#D1D1D1");

    /**
     * Full paths under data/fonts/ to .fnt bitmap fonts. The factory methods use AWESOME_16_STYLE1
     * below, which points to a separate rework_ file.
     */
    public static final String OLD_AWESOME_16_STYLE1 = "data/fonts/awesome_16_style1_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE1_BLANK = "data/fonts/awesome_16_style1_complete_blank.fnt";
    public static final String OLD_AWESOME_32_STYLE1 = "data/fonts/awesome_32_style1_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE2 = "data/fonts/awesome_16_style2_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE3 = "data/fonts/awesome_16_style3_complete.fnt";
    public static final String OLD_AWESOME_32_STYLE3 = "data/fonts/awesome_32_style3_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE4 = "data/fonts/awesome_16_style4_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE5 = "data/fonts/awesome_16_style5_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE6 = "data/fonts/awesome_16_style6_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE8 = "data/fonts/awesome_16_style8_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE9 = "data/fonts/awesome_16_style9_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE10 = "data/fonts/awesome_16_style10_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE11 = "data/fonts/awesome_16_style11_complete.fnt";
    public static final String OLD_AWESOME_16_STYLE13 = "data/fonts/awesome_16_style13_complete.fnt";

    public static final String AWESOME_16_STYLE1 = "data/fonts/rework_awesome_16_style1_complete.fnt";
    /**
     * From here on the .fnt entries are bare file names with no folder part, unlike the
     * data/fonts/ paths above, so code that loads them has to supply the location itself.
     */
    public static final String AWESOME_COMBO_1 = "awesome_combo.fnt";
    public static final String AWESOME_COMBO_VALUE = "awesome_combo_value.fnt";
    public static final String ROBOTO_MEDIUM_40 = "roboto_medium_40.fnt";
    public static final String CHANGA_BOLD_OUTLINE_140 = "changa_bold_outline_140.fnt";
    public static final String CHANGA_BOLD_OUTLINE_MONO_140 = "changa_bold_outline_mono_140.fnt";
    public static final String CHANGA_BOLD_OUTLINE_MONO_70 = "changa_bold_outline_mono_70.fnt";
    public static final String CHANGA_BOLD_140 = "changa_bold_140.fnt";
    public static final String CHANGA_BOLD_120 = "changa_bold_120.fnt";
    public static final String CHANGA_BOLD_100 = "changa_bold_100.fnt";
    public static final String CHANGA_BOLD_70 = "changa_bold_70.fnt";
    public static final String CHANGA_BOLD_50 = "changa_bold_50.fnt";
    public static final String CHANGA_BOLD_40 = "changa_bold_40.fnt";
    public static final String CHANGA_SEMIBOLD_60 = "changa_semibold_60.fnt";
    public static final String CHANGA_SEMIBOLD_40 = "changa_semibold_40.fnt";
    public static final String CHANGA_SEMIBOLD_30 = "changa_semibold_30.fnt";
    public static final String CHANGA_SEMIBOLD_20 = "changa_semibold_20.fnt";
    public static final String CHANGA_EXTRABOLD_100 = "changa_extrabold_100.fnt";
    public static final String CHANGA_EXTRABOLD_OUTLINE_140 = "changa_extrabold_outline_140.fnt";
    public static final String CHANGA_BOLD_32 = "changa_bold_32.fnt";
    public static final String CHANGA_BOLD_OUTLINE_70 = "changa_bold_outline_70.fnt";
    public static final String CHANGA_REGULAR_OUTLINE_30 = "changa_regular_outline_30.fnt";
    public static final String CHANGA_BOLD_OUTLINE_40 = "changa_bold_outline_40.fnt";
    public static final String CHANGA_SEMIBOLD_70 = "changa_semibold_70.fnt";
    public static final String SF_COMPACT_6 = "sf_compact_6.fnt";
    public static final String CHANGA_REGULAR_40 = "changa_regular_40.fnt";
    public static final String CHANGA_REGULAR_30 = "changa_regular_30.fnt";
    public static final String CHANGA_REGULAR_60 = "changa_regular_60.fnt";

    /**
     * These two use the DATA_FONT_FOLDER prefix again, so they are full relative paths.
     */
    public static final String CHEVYRAY_SKULLBOY = DATA_FONT_FOLDER + "skullboy_16.fnt";
    public static final String CHEVYRAY_CLASSIFIED = DATA_FONT_FOLDER + "classified_16.fnt";

    /**
     * SUB_PANEL_HEADER is the color that subPanelHeader passes to Layouts.text.
     */
    public static final Color SUB_PANEL_HEADER = ColorUtils.genColor("#5F5E5E");
    public static final Color SUB_PANEL_HEADER2 = ColorUtils.genColor("#848484");
    public static final Color SUB_PANEL_DETAILS = ColorUtils.genColor("#727272");

    /**
     * Builds a label in AWESOME_16_STYLE1 and SUB_PANEL_HEADER. Unlike subPanelContent, it passes
     * 88 rather than 100 as the third argument and returns the label without a wrapper.
     */
    public static ScalableLabel subPanelHeader(String text) {
        return Layouts.text(text, FontConstants.AWESOME_16_STYLE1, 88, SUB_PANEL_HEADER);
    }

    /**
     * Uses the same font, 100 as the third argument and PANEL_HEADER_SUB, then passes the label to
     * Layouts.textPad, so the caller gets a Container holding the label.
     */
    public static Container<ScalableLabel> subPanelContent(String text) {
        return Layouts.textPad(Layouts.text(text, FontConstants.AWESOME_16_STYLE1, 100, FontConstants.PANEL_HEADER_SUB));
    }

    /**
     * The private constructor stops this holder of static members from being instantiated.
     */
    private FontConstants() {}
}
