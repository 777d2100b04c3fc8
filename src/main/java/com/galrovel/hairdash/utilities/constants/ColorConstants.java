/*
 * Holds the game's shared palette as static Color objects, a brightening ShaderProgram, and an
 * enum that pairs each button style with its up and pressed texture region names. Every field is
 * built once when the class initializes. WHITE_SHADER is compiled at that point, so the first
 * access to any field needs the libGDX graphics context to exist already. The Color objects are
 * mutable and shared, so calling set or mul on one changes it for every user.
 */
package com.galrovel.hairdash.utilities.constants;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;

public class ColorConstants {
    /**
     * This points at libGDX's shared Color.RED object rather than a copy, so changing this field
     * also changes Color.RED for the whole application. BOAT_DODGE, SWIFT_SLAP_FLASH_COLOR and
     * PARROT_POP alias library colors in the same way.
     */
    public static final Color KILLALL_COLOR = Color.RED;
    /**
     * Channels are given on the 0–255 scale and divided by 255 to fit Color's 0–1 range, for
     * example 96f / 255f ≈ 0.376. The f suffixes keep the division in floating point, since 96 /
     * 255 in integers would be 0.
     */
    public static final Color PURPLE = new Color(96f / 255f, 34f / 255f, 135f / 255f, 1f);
    public static final Color LEFT_BLUE = new Color(26f / 255f, 76f / 255f, 200f / 255f, 1f);
    public static final Color RIGHT_RED = new Color(234f / 255f, 30f / 255f, 19f / 255f, 1f);
    public static final Color RANGE_ACTOR_TOP_LEFT_BLUE = new Color(130f / 255f, 178f / 255f, 255f / 255f, 1f);
    public static final Color RANGE_ACTOR_TOP_RIGHT_RED = new Color(255f / 255f, 187f / 255f, 185f / 255f, 1f);
    public static final Color FONT_YELLOW_1 = new Color(1f, 0.957f, 0.713f, 1f);
    public static final Color COMBO_COUNTER_LEVEL1 = new Color(1f, 1f, 0.172f, 1f);
    public static final Color COMBO_COUNTER_LEVEL2 = new Color(1f, 1f, 0.172f, 1f);
    public static final Color COMBO_COUNTER_LEVEL3 = new Color(1f, 0.485f, 0f, 1f);
    public static final Color COMBO_COUNTER_LEVEL4 = new Color(1f, 0f, 0f, 1f);
    public static final Color COMBO_COUNTER_LEVEL5 = new Color(0.325f, 0.231f, 1f, 1f);
    /**
     * Black with alpha 0.8 lets 20% of whatever is drawn underneath show through.
     */
    public static final Color BACKGROUND_BLACK = new Color(0f, 0f, 0f, 0.8f);
    public static final Color BACKGROUND_BROWN = new Color(84f / 255f, 62f / 255f, 58f / 255f, 1);
    public static final Color ACCOLADE_RED = new Color(255f / 255f, 50f / 255f, 50f / 255f, 1f);
    public static final Color BOAT_DODGE = Color.LIME;
    public static final Color SWIFT_SLAP_FLASH_COLOR = Color.LIME;
    /**
     * Array.with keeps the listed order, so the six entries sit at indices 0 to 5. The result is a
     * mutable libGDX Array, so a caller that adds or removes entries changes the list for
     * everyone.
     */
    public static final Array<Color> SWIFT_SLAP_COLORS = Array.with(
            ColorUtils.genColor("fcffa8"),
            ColorUtils.genColor("faff5e"),
            ColorUtils.genColor("fbff24"),
            ColorUtils.genColor("ffc400"),
            ColorUtils.genColor("fea100"),
            ColorUtils.genColor("fe7200")
    );
    public static final Color PARROT_POP = Color.ORANGE;
    public static final Color SWORD_LEVEL_1 = new Color(0.800f, 0.600f, 1f, 1f);
    public static final Color SWORD_LEVEL_2 = new Color(0.900f, 0.490f, 0.530f, 1f);
    public static final Color SWORD_LEVEL_3 = new Color(0.970f, 0.540f, 0.340f, 1f);
    public static final Color SWORD_LEVEL_4 = new Color(0.950f, 0.810f, 0.250f, 1f);
    /**
     * Uses the same 0–1 channel scale as the other fields, written as long decimals instead of x /
     * 255f fractions.
     */
    public static final Color GOLD_FX_FOR_SCORE_BANNER = new Color(1f, 0.874509804f, 0.294117647f, 1f);
    public static final Color GROUND = ColorUtils.genColor255(232, 211, 162);

    public static final Color WHITE_2 = ColorUtils.genColor("#989898");
    public static final Color WHITE_3 = ColorUtils.genColor("#696969");
    public static final Color FOREGROUND_PANEL = ColorUtils.genColor("#2B2B2B");
    public static final Color DISABLED_PANEL = ColorUtils.genColor("#242424");
    public static final Color TEXT_ORANGE = ColorUtils.genColor("faaf16");
    public static final Color POPUP_TEXT_COLOR = ColorUtils.genColor("ddc6ab");
    public static final Color W_BLACK_1 = ColorUtils.genColor("292929");
    public static final Color W_BLACK_3 = ColorUtils.genColor("535353");

    /**
     * libGDX's ShaderProgram constructor does not throw when GLSL compilation fails. Callers must
     * check isCompiled() and getLog() to detect errors, and the program holds GPU resources until
     * dispose() is called.
     */
    public static final ShaderProgram WHITE_SHADER = createWhiteShader();

    // Shader that brightens the texture by adding u_whiteValue to each color channel
    private static ShaderProgram createWhiteShader() {
        // Only the fragment stage does any work beyond pass-through. u_whiteValue is added to each
        // RGB channel and the result is multiplied by the vertex tint, while alpha is left
        // unchanged. For example, with u_whiteValue 0.5, a white tint and a texel of (0.2, 0.4,
        // 0.6), the output is (0.7, 0.9, 1.0) after the framebuffer clamps 1.1 down to 1. The
        // caller must set u_whiteValue while the shader is bound; an unset uniform reads as 0,
        // which leaves the texture unchanged.
        return new ShaderProgram(
                "attribute vec4 a_position;\n"
                        + "attribute vec4 a_color;\n"
                        + "attribute vec2 a_texCoord0;\n"
                        + "uniform mat4 u_projTrans;\n"
                        + "varying vec4 v_color;\n"
                        + "varying vec2 v_texCoords;\n"
                        + " \n"
                        + "void main() {\n"
                        + "  v_color = a_color;\n"
                        + "  v_texCoords = a_texCoord0;\n"
                        + "  gl_Position = u_projTrans * a_position;\n"
                        + "}",
                "#ifdef GL_ES\n"
                        + "precision mediump float;\n"
                        + "#endif\n"
                        + " \n"
                        + "varying vec4 v_color;\n"
                        + "varying vec2 v_texCoords;\n"
                        + "uniform sampler2D u_texture;\n"
                        + "uniform float u_whiteValue;\n"
                        + " \n"
                        + "void main() {\n"
                        + " \n  vec4 texColor = texture2D(u_texture, v_texCoords);\n"
                        + "  vec3 white = texColor.rgb + vec3(u_whiteValue, u_whiteValue, u_whiteValue);\n"
                        + "  texColor.rgb = white;\n"
                        + "  gl_FragColor = v_color * texColor;\n"
                        + "}"
        );
    }

    /**
     * Each constant carries two texture region names, one for the normal state and one for the
     * pressed state.
     */
    public enum ButtonColor {
        GREEN("Hd/UI/Common/common_btn_color_green", "Hd/UI/Common/common_btn_color_green_pressed"),
        BROWN("Hd/UI/Common/common_btn_color_brown", "Hd/UI/Common/common_btn_color_brown_pressed"),
        BLUE("Hd/UI/Common/common_btn_color_blue", "Hd/UI/Common/common_btn_color_blue_pressed"),
        PURPLE("Hd/UI/Common/common_btn_color_purple", "Hd/UI/Common/common_btn_color_purple_pressed"),
        /**
         * TEST uses the same region for both states, so pressing a TEST button produces no visual
         * change.
         */
        TEST("Hd/UI/Common/header2", "Hd/UI/Common/header2");

        private final String upTexture;
        private final String downTexture;

        ButtonColor(String upTexture, String downTexture) {
            this.upTexture = upTexture;
            this.downTexture = downTexture;
        }

        public String getUpTexture() {
            return upTexture;
        }

        public String getDownTexture() {
            return downTexture;
        }
    }
}
