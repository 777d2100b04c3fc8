/*
 * Defines colors and shadow offsets for a flat UI style: text, gauge, heart and enemy health-bar
 * colors, plus translucent shadow and background tints. Every value is built once when the class
 * loads. The Colors are mutable shared objects, so a caller that needs a variant should cpy() the
 * field before changing it.
 */
package com.galrovel.hairdash.utilities.constants;

import com.badlogic.gdx.graphics.Color;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;

public final class HyperCasualStyle {
    // Style-related constants
    public static final float SHADOW_Y_OFFSET = -6f;
    public static final float BIG_SHADOW_Y_OFFSET = -9f;
    /**
     * Black at alpha 0.16 darkens what lies beneath by a small amount without hiding it.
     */
    public static final Color SHADOW_COLOR = new Color(0f, 0f, 0f, 0.16f);
    public static final Color BLACK_BACKGROUND_36 = new Color(0f, 0f, 0f, 0.36f);

  public static final Color WHITE_TEXT_COLOR = ColorUtils.genColor("#FEFFFE");
  public static final Color GREEN_GAUGE_COLOR = ColorUtils.genColor("#08D318");
  public static final Color YELLOW_TEXT_COLOR = ColorUtils.genColor("#FEFB0A");
  public static final Color YELLOW_DARKER_TEXT_COLOR = ColorUtils.genColor("#FFD31A");
  public static final Color ORANGE_TEXT_COLOR = ColorUtils.genColor("#FE8D01");
  public static final Color LIGHT_BLUE_TEXT_COLOR = ColorUtils.genColor("#64E9FF");
  public static final Color DARK_BLUE_TEXT_COLOR = ColorUtils.genColor("#397DF2");
  /**
   * ColorUtils.alpha is applied to the freshly parsed color with 0.67, so the field is that color
   * at 67% opacity.
   */
  public static final Color BLUE_TEXT_BKG_LAYER_67_COLOR = ColorUtils.alpha(ColorUtils.genColor("#042455"), 0.67f);
  public static final Color RED_TEXT_COLOR = ColorUtils.genColor("#FF5A62");
  public static final Color GREY_TEXT_COLOR = ColorUtils.genColor("#858185");
  public static final Color DARK_GREY_TEXT_COLOR = ColorUtils.genColor("#717171");
  /**
   * Color.WHITE is copied before alpha is applied, so libGDX's shared white object is never the
   * one passed in. Field 206 uses the same pattern.
   */
  public static final Color TRANSPARENT_WHITE_80_TEXT_COLOR = ColorUtils.alpha(Color.WHITE.cpy(), 0.80f);
  public static final Color TRANSPARENT_WHITE_70_TEXT_COLOR = ColorUtils.alpha(Color.WHITE.cpy(), 0.70f);
  public static final Color DARK_BLUE_TEXT_INSIDE_YELLOW_COLOR = ColorUtils.genColor("#105676");
  /**
   * Copied, unlike KILLALL_COLOR in ColorConstants, so changing this field leaves Color.RED
   * untouched.
   */
  public static final Color RED_PLAYER_HEART_COLOR = Color.RED.cpy();
  public static final Color PINK_PLAYER_HEART_COLOR = ColorUtils.genColor("#F2399D");
  public static final Color DARK_GREY_HEART_BACKGROUND = ColorUtils.genColor("#373430");
  public static final Color ENEMY_LEFT_HP_COLOR = ColorUtils.genColor("#4c59bc");
  public static final Color ENEMY_RIGHT_HP_COLOR = ColorUtils.genColor("#a74941");
  public static final Color ENEMY_LEFT_HP_BACKGROUND_COLOR = ColorUtils.genColor("#22343f");
  public static final Color ENEMY_RIGHT_HP_BACKGROUND_COLOR = ColorUtils.genColor("#3f223d");

    public static final Color ARMORY_BLUE_BACKGROUND = ColorUtils.genColor("#0B50BE");

    /**
     * Throwing, rather than only being private, also stops creation through reflection.
     */
    private HyperCasualStyle() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
