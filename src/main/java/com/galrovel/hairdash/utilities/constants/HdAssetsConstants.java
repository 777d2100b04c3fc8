/*
 * Maps symbolic names to texture path strings, each built by joining a root folder, a UI subfolder
 * and a relative name that carries no file extension. Every field is a static final String set
 * from a constant expression, so the compiler folds each value into one literal at compile time
 * and nothing is computed at run time. Some folder prefixes are public, so other code can join its
 * own names onto them, while HD_FOLDER, UI_FOLDER and the three broken-icon folders stay private.
 * The class is final and its only constructor is private and throws, so the class works purely as
 * a holder for these values.
 */
package com.galrovel.hairdash.utilities.constants;

/**
 * A list of texture names available for the game.
 */
public final class HdAssetsConstants {
   /**
    * Root of every path. Java rejects a static initialiser that names, by its simple name, a field
    * declared later in the text, so this must stay above UI_FOLDER, which is built from it. The
    * trailing slash is what makes the join read "Hd/UI/" rather than "HdUI/".
    */
   private static final String HD_FOLDER = "Hd/";
   /**
    * Resolves to "Hd/UI/" and prefixes almost every constant below, so each must also be declared
    * above every field that uses it. Relative names start straight after this slash; writing one
    * with a leading slash, such as "/Common/x", would give "Hd/UI//Common/x".
    */
   private static final String UI_FOLDER = HD_FOLDER + "UI/";
   /**
    * Worked example: UI_FOLDER + "Common/spinner-circle" folds to "Hd/UI/Common/spinner-circle".
    * Because these are compile-time constants, a class that reads one gets the literal copied into
    * its own bytecode, so editing a value here takes effect in that class only after it is
    * recompiled too.
    */
   public static final String SPINNER_CIRCLE = UI_FOLDER + "Common/spinner-circle";
   public static final String WHITE_BACKGROUND = UI_FOLDER + "Common/white_background";
   public static final String ROCK_BACKGROUND = UI_FOLDER + "Common/common_background";
   public static final String FRAME_THIN_BORDER = UI_FOLDER + "Common/thin_frame_border";
   public static final String FRAME_BACKGROUND = UI_FOLDER + "Common/frame_background";
   /**
    * Shares the complete_get_bg stem with WHITE_ROUND_BACKGROUND (suffix _white) and
    * ORANGE_BACKGROUND (suffix _orange) further down. The three names differ in wording, so search
    * by the stem to find all variants of this file.
    */
   public static final String DARK_BACKGROUND = UI_FOLDER + "Common/complete_get_bg";
   public static final String COMMON_SUB_BACKGROUND = UI_FOLDER + "Common/sub_bg";
   public static final String COMMON_CLOUDS_LEFT = UI_FOLDER + "Common/clouds_left";
   public static final String COMMON_CLOUDS_RIGHT = UI_FOLDER + "Common/clouds_right";
   public static final String COMMON_DIVIDER = UI_FOLDER + "Common/divider";
   /**
    * Public and ends with a slash, so a name appended to it forms a full path. For example,
    * EDITOR_BLACK_PIXEL below resolves to "Hd/UI/Editor/black_pixel". It must stay above the two
    * pixel fields that join onto it.
    */
   public static final String EDITOR_FOLDER = UI_FOLDER + "Editor/";
   public static final String EDITOR_BLACK_PIXEL = EDITOR_FOLDER + "black_pixel";
   public static final String EDITOR_WHITE_PIXEL = EDITOR_FOLDER + "white_pixel";
   public static final String WHITE_ROUND_BACKGROUND = UI_FOLDER + "Common/complete_get_bg_white";
   public static final String VILLAGE_REWARD_CIRCLE = UI_FOLDER + "Common/node_reward_background_circle";
   public static final String VERTICAL_TRIANGLE = UI_FOLDER + "Common/verticalTriangle";
   /**
    * The numeric suffixes do not follow field order. LEFT_WING takes levelup_bg_02, RIGHT_WING
    * takes _03, and WORLD_DOT takes _01. WORLD_DOT_UNCUT is the _uncut variant of that _01 file,
    * so match art files by the string value rather than by the field name.
    */
   public static final String LEFT_WING = UI_FOLDER + "Common/levelup_bg_02";
   public static final String RIGHT_WING = UI_FOLDER + "Common/levelup_bg_03";
   public static final String LEVEL_UP_BADGE = UI_FOLDER + "Common/level_up_badge";
   public static final String WORLD_DOT = UI_FOLDER + "Common/levelup_bg_01";
   public static final String WORLD_DOT_UNCUT = UI_FOLDER + "Common/levelup_bg_01_uncut";
   public static final String ROUNDED_WHITE_BACKGROUND = UI_FOLDER + "Common/rounded_rectangle";
   public static final String PATH_CLEARED = UI_FOLDER + "Common/path_rectangle";
   public static final String PATH_LOCKED = UI_FOLDER + "Common/path_rectangle_transparent";
   public static final String BUTTON_GREY_BACKGROUND = UI_FOLDER + "Common/common_btn_color_grey";
   public static final String BUTTON_GREY_PRESSED_BACKGROUND = UI_FOLDER + "Common/common_btn_color_grey_pressed";
   /**
    * These ten button colours have no access modifier, so only classes in
    * com.galrovel.hairdash.utilities.constants can reference them. The grey pair above is public.
    * Each colour comes as a normal and a _pressed texture.
    */
   static final String BUTTON_GREEN_BACKGROUND = UI_FOLDER + "Common/common_btn_color_green";
   static final String BUTTON_GREEN_PRESSED_BACKGROUND = UI_FOLDER + "Common/common_btn_color_green_pressed";
   static final String BUTTON_BLUE_BACKGROUND = UI_FOLDER + "Common/common_btn_color_blue";
   static final String BUTTON_BLUE_PRESSED_BACKGROUND = UI_FOLDER + "Common/common_btn_color_blue_pressed";
   static final String BUTTON_BROWN_BACKGROUND = UI_FOLDER + "Common/common_btn_color_brown";
   static final String BUTTON_BROWN_PRESSED_BACKGROUND = UI_FOLDER + "Common/common_btn_color_brown_pressed";
   static final String BUTTON_PURPLE_BACKGROUND = UI_FOLDER + "Common/common_btn_color_purple";
   static final String BUTTON_PURPLE_PRESSED_BACKGROUND = UI_FOLDER + "Common/common_btn_color_purple_pressed";
   /**
    * Access returns to public from this field on. The value belongs to the complete_get_bg family
    * with the _orange suffix and resolves to "Hd/UI/Common/complete_get_bg_orange".
    */
   public static final String ORANGE_BACKGROUND = UI_FOLDER + "Common/complete_get_bg_orange";
   /**
    * Three casual button colours, each a normal and a pressed path, where the pressed one is the
    * normal value plus "_pressed". For example, blue gives "Hd/UI/Common/button_casual_blue" and
    * "Hd/UI/Common/button_casual_blue_pressed".
    */
   public static final String BUTTON_CASUAL_BLUE = UI_FOLDER + "Common/button_casual_blue";
   public static final String BUTTON_CASUAL_BLUE_PRESSED = UI_FOLDER + "Common/button_casual_blue_pressed";
   public static final String BUTTON_CASUAL_YELLOW = UI_FOLDER + "Common/button_casual_yellow";
   public static final String BUTTON_CASUAL_YELLOW_PRESSED = UI_FOLDER + "Common/button_casual_yellow_pressed";
   public static final String BUTTON_CASUAL_GREY = UI_FOLDER + "Common/button_casual_grey";
   public static final String BUTTON_CASUAL_GREY_PRESSED = UI_FOLDER + "Common/button_casual_grey_pressed";
   /**
    * Lives in the same folder that PROGRESSION_MAP_FOLDER spells out literally further down. This
    * field reaches it through UI_FOLDER instead, so the two agree only while UI_FOLDER stays
    * "Hd/UI/".
    */
   public static final String MAP_CHAPTER_ISLAND_BACKGROUND = UI_FOLDER + "ProgressionMap/fond_ile";
   public static final String MAP_BACKGROUND = UI_FOLDER + "ProgressionMap/map_background";
   public static final String TOP_BLACK_HOLES = UI_FOLDER + "ProgressionMap/trou_noir_bord_haut";
   /**
    * The field digits are not the file digits: RED_DOT_PATH_1 points to chemin2 and RED_DOT_PATH_2
    * points to chemin5.
    */
   public static final String RED_DOT_PATH_1 = UI_FOLDER + "ProgressionMap/chemin2";
   public static final String RED_DOT_PATH_2 = UI_FOLDER + "ProgressionMap/chemin5";
   public static final String CURRENCY_BAR_USER_INFO_PROFILE_BG = UI_FOLDER + "CurrencyBar/user_info_profile_bg";
   public static final String CURRENCY_BAR_TOP_BACKGROUND = UI_FOLDER + "CurrencyBar/stage_top_bg";
   public static final String CURRENCY_BAR_HOME_BUTTON = UI_FOLDER + "CurrencyBar/stage_btn_home";
   public static final String CURRENCY_BAR_USER_PROFILE_DEFAULT = UI_FOLDER + "CurrencyBar/user_info_profile_empty_bg";
   public static final String CURRENCY_BAR_USER_PROFILE_CHARMING = UI_FOLDER + "CurrencyBar/charming_id";
   public static final String CURRENCY_BAR_SUB_CURRENCY_BACKGROUND_DARKER = UI_FOLDER + "CurrencyBar/status_bg_color_darker";
   public static final String CURRENCY_BAR_SUB_CURRENCY_BACKGROUND = UI_FOLDER + "CurrencyBar/status_bg_color";
   public static final String CHARMING_GAUGE_KNOB = UI_FOLDER + "CurrencyBar/charming_gauge_knob";
   public static final String CHARMING_GAUGE_BKG = UI_FOLDER + "CurrencyBar/charming_gauge_bkg";
   public static final String CHARMING_GAUGE = UI_FOLDER + "CurrencyBar/charming_gauge";
   /**
    * Unlike the three charming gauge fields just above, which live in CurrencyBar, this shadow
    * resolves under Common, giving "Hd/UI/Common/charming_shadow".
    */
   public static final String CHARMING_SHADOW = UI_FOLDER + "Common/charming_shadow";
   /**
    * The casual gauge set is a background, a knob and a knob_before image. The hypercasual gauge
    * further down uses the same knob and knob_before naming and adds a knob_after variant.
    */
   public static final String GAUGE_CASUAL = UI_FOLDER + "Common/gauge_casual_background";
   public static final String GAUGE_CASUAL_KNOB_BEFORE = UI_FOLDER + "Common/gauge_casual_knobbefore";
   public static final String GAUGE_CASUAL_KNOB = UI_FOLDER + "Common/gauge_casual_knob";
   public static final String DUG_BACKGROUND = UI_FOLDER + "Shop/shop_img_bg";
   public static final String DUG_BACKGROUND_YELLOW = UI_FOLDER + "Shop/shop_yellow_bkg";
   public static final String SHOP_LABEL_GOLD = UI_FOLDER + "Shop/shop_label_gold";
   public static final String SHOP_LABEL_RED = UI_FOLDER + "Shop/shop_label_red";
   public static final String SHOP_LABEL_PURPLE = UI_FOLDER + "Shop/shop_label_purple";
   /**
    * Its file name, status_icon_coin, is also used by COMMON_GOLD_ICON_SMALL, but that field
    * resolves under Common and this one under Shop. They are two distinct paths:
    * "Hd/UI/Shop/status_icon_coin" and "Hd/UI/Common/status_icon_coin".
    */
   public static final String SHOP_GOLD_ICON = UI_FOLDER + "Shop/status_icon_coin";
   /**
    * The field numbers 1 to 4 map to zero-padded file suffixes, so SHOP_GEMS_3 resolves to
    * "Hd/UI/Shop/shop_img_gem_03".
    */
   public static final String SHOP_GEMS_1 = UI_FOLDER + "Shop/shop_img_gem_01";
   public static final String SHOP_GEMS_2 = UI_FOLDER + "Shop/shop_img_gem_02";
   public static final String SHOP_GEMS_3 = UI_FOLDER + "Shop/shop_img_gem_03";
   public static final String SHOP_GEMS_4 = UI_FOLDER + "Shop/shop_img_gem_04";
   public static final String SHOP_FREE_GEMS = UI_FOLDER + "Shop/shop_free_gems";
   public static final String SHOP_GOLDS_X2 = UI_FOLDER + "Shop/gold_x2";
   public static final String SHOP_NO_ADS = UI_FOLDER + "Shop/no_ads";
   public static final String SHOP_CLOSE_BUTTON = UI_FOLDER + "Shop/popup_btn_close";
   /**
    * Six shadow edges share the common_shadow_ stem: left, right, top and bottom, plus _darker
    * variants of top and bottom only.
    */
   public static final String SHOP_SHADOW_LEFT = UI_FOLDER + "Shop/common_shadow_left";
   public static final String SHOP_SHADOW_RIGHT = UI_FOLDER + "Shop/common_shadow_right";
   public static final String SHOP_SHADOW_TOP = UI_FOLDER + "Shop/common_shadow_top";
   public static final String SHOP_SHADOW_TOP_DARKER = UI_FOLDER + "Shop/common_shadow_top_darker";
   public static final String SHOP_SHADOW_BOTTOM = UI_FOLDER + "Shop/common_shadow_bottom";
   public static final String SHOP_SHADOW_BOTTOM_DARKER = UI_FOLDER + "Shop/common_shadow_bottom_darker";
   /**
    * The selected tab ends in _s and the unselected tab in _n.
    */
   public static final String SHOP_SELECTED_TAB = UI_FOLDER + "Shop/shop_tab_s";
   public static final String SHOP_UNSELECTED_TAB = UI_FOLDER + "Shop/shop_tab_n";
   public static final String GOLD_ICON = UI_FOLDER + "Common/icon_gold";
   public static final String GOLD_ICON_NO_SHADOW = UI_FOLDER + "Common/icon_gold_no_shadow";
   public static final String GEM_ICON = UI_FOLDER + "Common/icon_gem";
   public static final String COMMON_GOLD_ICON_SMALL = UI_FOLDER + "Common/status_icon_coin";
   public static final String COMMON_GEM_ICON_SMALL = UI_FOLDER + "Common/status_icon_gem";
   public static final String ICON_CIRCLE = UI_FOLDER + "Common/white_circle";
   public static final String ICON_CIRCLE_YELLOW = UI_FOLDER + "Common/yellow_circle";
   /**
    * Icon images are split between two folders, Icons and Common. The folder in each value, not
    * the ICON_ prefix of the field name, decides where a file resolves. For example, ICON_LOSANGE
    * just below resolves under Common.
    */
   public static final String ICON_CHARMING_HEAD = UI_FOLDER + "Icons/charming_head";
   public static final String ICON_FURY_HEAD = UI_FOLDER + "Icons/fury_head";
   public static final String ICON_QUARTER_CIRCLE = UI_FOLDER + "Icons/quarter_circle";
   public static final String ICON_SMALL_CIRCLE = UI_FOLDER + "Icons/small_circle";
   public static final String ICON_LOSANGE = UI_FOLDER + "Common/losange";
   public static final String ICON_BIGGER_CIRCLE = UI_FOLDER + "Common/bigger_circle";
   public static final String LABEL_ORANGE = UI_FOLDER + "Common/label_orange";
   public static final String LABEL_GREEN = UI_FOLDER + "Common/label_green";
   public static final String LABEL_RED = UI_FOLDER + "Common/label_red";
   public static final String POPUP_BACKGROUND = UI_FOLDER + "Common/popup_bg";
   /**
    * The plain POPUP_CHEST field, without a metal in its name, is the one that points to
    * luckybox_diamond. The gold, silver and bronze boxes are named after their files, and silver
    * alone has an _outline variant.
    */
   public static final String POPUP_CHEST_GOLD = UI_FOLDER + "Chest/luckybox_gold";
   public static final String POPUP_CHEST_SILVER_OUTLINE = UI_FOLDER + "Chest/luckybox_silver_outline";
   public static final String POPUP_CHEST_SILVER = UI_FOLDER + "Chest/luckybox_silver";
   public static final String POPUP_CHEST_BRONZE = UI_FOLDER + "Chest/luckybox_bronze";
   public static final String POPUP_CHEST = UI_FOLDER + "Chest/luckybox_diamond";
   /**
    * The same file name, icon_treasure, appears again as ICON_SOBER_CHEST, but under Icons rather
    * than Chest. The two values therefore differ: "Hd/UI/Chest/icon_treasure" and
    * "Hd/UI/Icons/icon_treasure".
    */
   public static final String POPUP_CHEST_CHEST_ICON = UI_FOLDER + "Chest/icon_treasure";
   public static final String POPUP_CHEST_AD_ICON = UI_FOLDER + "Chest/icon_video_ad";
   public static final String POPUP_CHEST_AD_ICON_TRIMMED = UI_FOLDER + "Chest/icon_video_ad_trimmed";
   public static final String POPUP_HEADER = UI_FOLDER + "Common/header2";
   public static final String ICON_APPLE = UI_FOLDER + "Icons/outlined_apple";
   /**
    * ICON_XP and XP_ICON differ only in word order but resolve to different files:
    * "Hd/UI/Icons/outlined_xp" and "Hd/UI/Common/xp_token".
    */
   public static final String ICON_XP = UI_FOLDER + "Icons/outlined_xp";
   public static final String XP_ICON = UI_FOLDER + "Common/xp_token";
   public static final String ICON_IRON_ORE = UI_FOLDER + "Icons/outlined_iron_ore";
   public static final String ICON_COIN = UI_FOLDER + "Icons/outlined_coin";
   public static final String ICON_GEMS = UI_FOLDER + "Icons/outlined_gem";
   /**
    * The btnIcon files use camel case. Some field names differ from their files, such as
    * ICON_REFRESH, which points to btnIconReset, and ICON_HOURGLASS, which points to
    * btnIconSandglass. ICON_HOURGLASS is also distinct from ICON_SANDGLASS, which points to
    * icon_sandglass.
    */
   public static final String ICON_ARROW_DOWN = UI_FOLDER + "Icons/btnIconArrowDown";
   public static final String ICON_BUTTON_DOWN = UI_FOLDER + "Icons/btnIconDown";
   public static final String ICON_BUTTON_NEXT = UI_FOLDER + "Icons/btnIconNext";
   public static final String ICON_BUTTON_UP = UI_FOLDER + "Icons/btnIconUp";
   public static final String ICON_DISCORD = UI_FOLDER + "Icons/btnIconDiscord";
   public static final String ICON_INSTAGRAM = UI_FOLDER + "Icons/btnIconInstagram";
   public static final String ICON_PLAY = UI_FOLDER + "Icons/btnIconControlPlay";
   public static final String ICON_SPARKLE = UI_FOLDER + "Icons/btnIconSparkle";
   public static final String ICON_STOPWATCH = UI_FOLDER + "Icons/btnIconStopwatch";
   public static final String ICON_TIME = UI_FOLDER + "Icons/btnIconTime";
   public static final String ICON_TROPHY = UI_FOLDER + "Icons/btnIconTrophy";
   public static final String ICON_TWITTER = UI_FOLDER + "Icons/btnIconTwitter";
   public static final String ICON_UNLOCK = UI_FOLDER + "Icons/btnIconUnlock";
   public static final String ICON_CANCEL = UI_FOLDER + "Icons/btnIconCancel";
   public static final String ICON_CHECK = UI_FOLDER + "Icons/btnIconCheck";
   public static final String ICON_REFRESH = UI_FOLDER + "Icons/btnIconReset";
   public static final String ICON_LOCK_FLAT = UI_FOLDER + "Icons/btnIconLock";
   public static final String ICON_HOURGLASS = UI_FOLDER + "Icons/btnIconSandglass";
   public static final String ICON_HELMET = UI_FOLDER + "Icons/btnIconHelmet";
   /**
    * ICON_ARMORY points to icon_shield_B. The ICON_HOME_ fields that follow point to _outlined
    * files, and ICON_HOME_ARMORY is the _outlined counterpart of this same shield.
    */
   public static final String ICON_ARMORY = UI_FOLDER + "Icons/icon_shield_B";
   public static final String ICON_HOME_SHOP = UI_FOLDER + "Icons/icon_shop_outlined";
   public static final String ICON_HOME_ARMORY = UI_FOLDER + "Icons/icon_shield_B_outlined";
   public static final String ICON_HOME_PROFILE = UI_FOLDER + "Icons/icon_crown_outlined";
   public static final String ICON_HOME_HORDE = UI_FOLDER + "Icons/icon_mission_outlined";
   public static final String ICON_HOME = UI_FOLDER + "Icons/bottom_icon_home";
   public static final String ICON_RESUME = UI_FOLDER + "Icons/bottom_icon_resume";
   public static final String ICON_KNIFE_KILLER = UI_FOLDER + "Icons/icon_sword_B";
   public static final String ICON_SWORDS_CROSSED = UI_FOLDER + "Icons/icon_sword_crossed_no_outline";
   public static final String ICON_SKULL = UI_FOLDER + "Icons/icon_skull";
   /**
    * Four skull variants share the icon_skull stem with suffixes for top-half, aligned and white.
    * A further red-eyed skull, ICON_SKULL_RED_EYES, is written as a full literal further down.
    */
   public static final String ICON_SKULL_TOP_HALF_CONTRACTED = UI_FOLDER + "Icons/icon_skull_top_half_contracted";
   public static final String ICON_SKULL_ALIGNED = UI_FOLDER + "Icons/icon_skull_aligned";
   public static final String ICON_SKULL_WHITE = UI_FOLDER + "Icons/icon_skull_white";
   public static final String ICON_SANDGLASS = UI_FOLDER + "Icons/icon_sandglass";
   public static final String ICON_CLOCK = UI_FOLDER + "Icons/icon_timer";
   public static final String ICON_HAMMER = UI_FOLDER + "Icons/icon_hammer";
   public static final String ICON_BONUS_RANGE = UI_FOLDER + "Icons/icon_bonus_range";
   public static final String ICON_INFINITE_RANGE = UI_FOLDER + "Icons/icon_infinite_range";
   public static final String ICON_HEARTS_RARE_POT = UI_FOLDER + "Icons/hearts_rare_pot";
   public static final String ICON_HEART_SMALL = UI_FOLDER + "Icons/heart";
   public static final String ICON_SOBER_CHEST = UI_FOLDER + "Icons/icon_treasure";
   public static final String ICON_CRITICAL_HITS = UI_FOLDER + "Icons/icon_critical_hit";
   public static final String ICON_GOLD_CRITS = UI_FOLDER + "Icons/icon_gold_crits";
   public static final String ICON_SCORE_MULTIPLIER = UI_FOLDER + "Icons/score_multiplier";
   public static final String ICON_SWORD = UI_FOLDER + "Icons/sword_icon";
   public static final String ICON_SWORD_SMALL = UI_FOLDER + "Icons/sword";
   public static final String ICON_HEAD = UI_FOLDER + "Icons/head_icon";
   public static final String ICON_SUIT = UI_FOLDER + "Icons/suit_icon";
   public static final String ICON_BOOT = UI_FOLDER + "Icons/boot_icon";
   public static final String ICON_GLOVES = UI_FOLDER + "Icons/gloves_icon";
   public static final String ICON_BELT = UI_FOLDER + "Icons/belt_icon";
   public static final String ICON_FX = UI_FOLDER + "Icons/fx_icon";
   public static final String ICON_CLOTH = UI_FOLDER + "Icons/cloth_icon";
   public static final String ICON_HAIR = UI_FOLDER + "Icons/hair_icon";
   public static final String ICON_ANVIL = UI_FOLDER + "Icons/icon_anvil";
   public static final String ICON_STARTER_PACK = UI_FOLDER + "Icons/starter_pack_icon";
   public static final String ICON_SHOP = UI_FOLDER + "Icons/menu_shop";
   public static final String ICON_CROWN = UI_FOLDER + "Icons/menu_crown";
   public static final String ICON_HAT = UI_FOLDER + "Icons/hat_icon";
   public static final String ICON_EDIT = UI_FOLDER + "Icons/edit_icon";
   public static final String ICON_SHOULDER = UI_FOLDER + "Icons/shoulder_icon";
   public static final String ICON_ELBOWS = UI_FOLDER + "Icons/elbows_icon";
   public static final String ICON_RANKING_CUP = UI_FOLDER + "Icons/menu_ranking";
   public static final String ICON_SPEED_UP = UI_FOLDER + "Icons/speed_up_button";
   public static final String ICON_SECOND_CHANCE = UI_FOLDER + "Icons/icon_second_chance";
   public static final String ICON_CHEST = UI_FOLDER + "Icons/chest_icon";
   public static final String ICON_BLUEPRINT = UI_FOLDER + "Icons/blueprint";
   public static final String ICON_FLOATING_XP = UI_FOLDER + "Icons/floating_xp_icon";
   public static final String ICON_SWORD_LONG = UI_FOLDER + "Icons/icon_sword_longer";
   public static final String ICON_CROSSED_SWORDS = UI_FOLDER + "Icons/crossed_swords";
   public static final String ICON_MISSIONS = UI_FOLDER + "Icons/menu_mission";
   public static final String ICON_HEARTS_POT = UI_FOLDER + "Icons/hearts_pot";
   public static final String ICON_DOUBLE_GOLD = UI_FOLDER + "Icons/icon_double_gold";
   /**
    * This field and the nine after it spell the "Hd/UI/" prefix as a literal instead of joining
    * onto UI_FOLDER. Their values match the joined form today, but they keep their own copy of the
    * prefix and so follow no edit made to HD_FOLDER or UI_FOLDER.
    */
   public static final String ICON_GOLDEN_GIFT_NO_SHADOW ="Hd/UI/Icons/icon_gift_golden_no_shadow";
   public static final String ICON_GOLDS_1 = "Hd/UI/Icons/icon_img_coin_01";
   public static final String ICON_DICE = "Hd/UI/Icons/icon_dice";
   public static final String ICON_SKULL_RED_EYES = "Hd/UI/Icons/icon_skull_red";
   /**
    * In the Home folder, the pressed start button ends in _f and the normal one in _n, rather than
    * using the _pressed suffix of the button families above.
    */
   public static final String HOME_MENU_PLAY_INFINITE = "Hd/UI/Home/btn_start_n";
   public static final String HOME_MENU_PLAY_INFINITE_PRESSED = "Hd/UI/Home/btn_start_f";
   /**
    * Despite its HOME_MENU_ prefix, this field resolves under Icons, not Home, giving
    * "Hd/UI/Icons/outlined_settings".
    */
   public static final String HOME_MENU_SETTING = "Hd/UI/Icons/outlined_settings";
   public static final String ICON_MUSIC = "Hd/UI/Icons/setting_icon_music";
   public static final String ICON_SFX = "Hd/UI/Icons/setting_icon_sound";
   public static final String ICON_PUSH_NOTIFICATIONS = "Hd/UI/Icons/setting_icon_push";
   /**
    * Back to joining onto UI_FOLDER, so from here the prefix again follows HD_FOLDER and
    * UI_FOLDER.
    */
   public static final String ICON_VILLAGE = UI_FOLDER + "Icons/village";
   /**
    * The Challenge files share the mission_img_ stem. CHALLENGE_SKULL_ICON points to
    * mission_img_kill, so its file name does not contain "skull".
    */
   public static final String CHALLENGE_CROWN_ICON = UI_FOLDER + "Challenge/mission_img_crown";
   public static final String CHALLENGE_GOAL_ICON = UI_FOLDER + "Challenge/mission_img_goal";
   public static final String CHALLENGE_KEY_ICON = UI_FOLDER + "Challenge/mission_img_key";
   public static final String CHALLENGE_SKULL_ICON = UI_FOLDER + "Challenge/mission_img_kill";
   public static final String LEVEL_NAVI_BG_1 = UI_FOLDER + "Levels/page_navi_bg_01";
   public static final String LEVEL_NAVI_BG_2 = UI_FOLDER + "Levels/page_navi_bg_02";
   public static final String LEVEL_NAVI_FG = UI_FOLDER + "Levels/page_navi";
   /**
    * These Levels frames are separate from the Common stage_frame_ border and background fields
    * further down, which resolve under a different folder. LEVEL_FRAME_LOCK points to the
    * _lock_cleaned file.
    */
   public static final String LEVEL_FRAME_CURRENT = UI_FOLDER + "Levels/stage_frame_complete";
   public static final String LEVEL_FRAME_DEFAULT = UI_FOLDER + "Levels/stage_frame_default";
   public static final String LEVEL_FRAME_LOCK = UI_FOLDER + "Levels/stage_frame_lock_cleaned";
   public static final String LEVEL_FRAME_WHITE = UI_FOLDER + "Levels/stage_frame_white";
   public static final String SMALL_STAR = UI_FOLDER + "Levels/icon_count_star";
   public static final String LAUREL_ICON = UI_FOLDER + "Common/icon_laurel";
   public static final String GAME_OVER_CONFETTIS = UI_FOLDER + "GameOver/confettis";
   /**
    * The brown and green glows pair with the brown and green ribbons at GAME_OVER_DEFEAT_HEADER
    * and GAME_OVER_VICTORY_HEADER. The laurels come as _l and _r, and the three arrows map to
    * defeat_deco_01 to _03.
    */
   public static final String GAME_OVER_BROWN_GLOW = UI_FOLDER + "GameOver/ribbon_back_shadow_brown";
   public static final String GAME_OVER_GREEN_GLOW = UI_FOLDER + "GameOver/ribbon_back_shadow_green";
   public static final String GAME_OVER_LABEL_BROWN = UI_FOLDER + "GameOver/label_brown";
   public static final String GAME_OVER_DEFEAT_HEADER = UI_FOLDER + "GameOver/common_ribbon_brown";
   public static final String GAME_OVER_VICTORY_HEADER = UI_FOLDER + "GameOver/common_ribbon_green";
   public static final String GAME_OVER_LAUREL_LEFT = UI_FOLDER + "GameOver/ribbon_deco_laurel_l";
   public static final String GAME_OVER_LAUREL_RIGHT = UI_FOLDER + "GameOver/ribbon_deco_laurel_r";
   public static final String GAME_OVER_ARROW_1 = UI_FOLDER + "GameOver/defeat_deco_01";
   public static final String GAME_OVER_ARROW_2 = UI_FOLDER + "GameOver/defeat_deco_02";
   public static final String GAME_OVER_ARROW_3 = UI_FOLDER + "GameOver/defeat_deco_03";
   public static final String GAME_OVER_CROWN = UI_FOLDER + "GameOver/complete_crown";
   public static final String GAME_OVER_STAR = UI_FOLDER + "GameOver/complete_star";
   public static final String GAME_OVER_STAR_WHITE = UI_FOLDER + "GameOver/complete_star_bg_white";
   public static final String GAME_OVER_STAR_BACKGROUND = UI_FOLDER + "GameOver/complete_star_bg";
   public static final String GAME_OVER_SKULLS = UI_FOLDER + "GameOver/defeat_ic_skull";
   public static final String GAME_OVER_RESTART_ICON = UI_FOLDER + "GameOver/bottom_icon_restart";
   /**
    * These popup glows and the godray resolve under Chest, not Common, for example
    * "Hd/UI/Chest/white_glow".
    */
   public static final String POPUP_WHITE_GLOW = UI_FOLDER + "Chest/white_glow";
   public static final String POPUP_DARK_GLOW = UI_FOLDER + "Chest/dark_glow";
   public static final String POPUP_GODRAY = UI_FOLDER + "Chest/godray";
   /**
    * ENERGY_INFINITE_LIFE_ICON and ENERGY_INFINITE_LIVES_ICON differ by a single word but point to
    * different files: status_icon_soul_gem_gold and shop_img_soulgem_04.
    */
   public static final String ENERGY_LIFE_ICON = UI_FOLDER + "Energy/status_icon_soul_gem";
   public static final String ENERGY_INFINITE_LIFE_ICON = UI_FOLDER + "Energy/status_icon_soul_gem_gold";
   public static final String ENERGY_5_LIVES_ICON = UI_FOLDER + "Energy/shop_img_soulgem_01";
   public static final String ENERGY_INFINITE_LIVES_ICON = UI_FOLDER + "Energy/shop_img_soulgem_04";
   /**
    * A private subfolder, nested one level below Energy, that must stay above its members. Each
    * broken image comes as a whole image, a bot half and a top half, plus a _blank counterpart of
    * each, six in all; the heart adds a gold whole image. For example, BROKEN_HEART_TOP_BLANK
    * resolves to "Hd/UI/Energy/HeartBreaking/heart_broken_top_blank".
    */
   private static final String BROKEN_HEART_FOLDER = UI_FOLDER + "Energy/HeartBreaking/";
   public static final String BROKEN_HEART = BROKEN_HEART_FOLDER + "heart";
   public static final String BROKEN_HEART_GOLD = BROKEN_HEART_FOLDER + "heart_gold";
   public static final String BROKEN_HEART_BOT = BROKEN_HEART_FOLDER + "heart_broken_bot";
   public static final String BROKEN_HEART_TOP = BROKEN_HEART_FOLDER + "heart_broken_top";
   public static final String BROKEN_HEART_BLANK = BROKEN_HEART_FOLDER + "heart_blank";
   public static final String BROKEN_HEART_BOT_BLANK = BROKEN_HEART_FOLDER + "heart_broken_bot_blank";
   public static final String BROKEN_HEART_TOP_BLANK = BROKEN_HEART_FOLDER + "heart_broken_top_blank";
   /**
    * Uses the same six-name pattern as the heart, without a gold variant, but sits under Common
    * rather than Icons.
    */
   private static final String BROKEN_LOCK_FOLDER = UI_FOLDER + "Common/LockBreak/";
   public static final String BROKEN_LOCK = BROKEN_LOCK_FOLDER + "lock";
   public static final String BROKEN_LOCK_BOT = BROKEN_LOCK_FOLDER + "lock_broken_bot";
   public static final String BROKEN_LOCK_TOP = BROKEN_LOCK_FOLDER + "lock_broken_top";
   public static final String BROKEN_LOCK_BLANK = BROKEN_LOCK_FOLDER + "lock_blank";
   public static final String BROKEN_LOCK_BOT_BLANK = BROKEN_LOCK_FOLDER + "lock_broken_bot_blank";
   public static final String BROKEN_LOCK_TOP_BLANK = BROKEN_LOCK_FOLDER + "lock_broken_top_blank";
   /**
    * Holds the six skull parts plus whole hammer, sword and sandglass images. The last three have
    * no bot, top or blank fields here.
    */
   private static final String BROKEN_SKULL_FOLDER = UI_FOLDER + "Icons/Broken/";
   public static final String BROKEN_SKULL = BROKEN_SKULL_FOLDER + "skull";
   public static final String BROKEN_SKULL_BOT = BROKEN_SKULL_FOLDER + "skull_broken_bot";
   public static final String BROKEN_SKULL_TOP = BROKEN_SKULL_FOLDER + "skull_broken_top";
   public static final String BROKEN_SKULL_BLANK = BROKEN_SKULL_FOLDER + "skull_blank";
   public static final String BROKEN_SKULL_BOT_BLANK = BROKEN_SKULL_FOLDER + "skull_broken_bot_blank";
   public static final String BROKEN_SKULL_TOP_BLANK = BROKEN_SKULL_FOLDER + "skull_broken_top_blank";
   public static final String BROKEN_HAMMER = BROKEN_SKULL_FOLDER + "hammer";
   public static final String BROKEN_SWORD = BROKEN_SKULL_FOLDER + "sword";
   public static final String BROKEN_SANDGLASS = BROKEN_SKULL_FOLDER + "sandglass";
   public static final String NOTIFICATION_BG_GREEN = UI_FOLDER + "Common/notification_bg_01_green";
   public static final String NOTIFICATION_BG = UI_FOLDER + "Common/notification_bg_01";
   public static final String NOTIFICATION_BG_WHITE = UI_FOLDER + "Common/notification_bg_white";
   public static final String ICON_NOTIFICATION = UI_FOLDER + "Icons/notification_icon";
   public static final String ICON_EXCLAMATION_MARK = UI_FOLDER + "Icons/notification_alert";
   public static final String ICON_RV = UI_FOLDER + "Icons/shadow_ad_rv";
   public static final String ICON_RIGHT_ARROW = UI_FOLDER + "Icons/right_arrow";
   public static final String ICON_ROUND_CROSS = UI_FOLDER + "Icons/round_cross";
   public static final String ICON_OPEN_MAP = UI_FOLDER + "Icons/map_icon";
   /**
    * Spelled as a literal and ends with a slash, so a name appended to it gives a path in the same
    * form as MAP_BACKGROUND, for example "Hd/UI/ProgressionMap/map_background".
    */
   public static final String PROGRESSION_MAP_FOLDER = "Hd/UI/ProgressionMap/";
   /**
    * The thin bar files use the common_gage_ stem and the thick bar files use common_loading_.
    * Each stem has its own disabled knob: THIN_PROGRESS_BAR_GAUGE_KNOB_DISABLED points to
    * common_gage_disabled, and PROGRESS_BAR_GAUGE_KNOB_DISABLED points to
    * common_loading_bar_knob_disabled.
    */
   public static final String THIN_PROGRESS_BAR_BACKGROUND = UI_FOLDER + "ProgressBar/common_gage_bg";
   public static final String THIN_PROGRESS_BAR_BACKGROUND_OPAQUE = UI_FOLDER + "ProgressBar/common_gage_bg_opaque";
   public static final String THIN_PROGRESS_BAR_GAUGE = UI_FOLDER + "ProgressBar/common_gage_orange";
   public static final String PROGRESS_BAR_BACKGROUND = UI_FOLDER + "ProgressBar/common_loading_bg";
   public static final String PROGRESS_BAR_BACKGROUND2 = UI_FOLDER + "ProgressBar/common_loading_bg_2";
   public static final String PROGRESS_BAR_GAUGE = UI_FOLDER + "ProgressBar/common_loading_bar";
   public static final String PROGRESS_BAR_GAUGE_KNOB = UI_FOLDER + "ProgressBar/common_loading_bar_knob";
   public static final String PROGRESS_BAR_GAUGE_GOLD = UI_FOLDER + "ProgressBar/common_loading_gold_bar";
   public static final String PROGRESS_BAR_GAUGE_KNOB_GOLD = UI_FOLDER + "ProgressBar/common_loading_gold_bar_knob";
   public static final String THIN_PROGRESS_BAR_GAUGE_KNOB_DISABLED = UI_FOLDER + "ProgressBar/common_gage_disabled";
   public static final String PROGRESS_BAR_GAUGE_KNOB_DISABLED = UI_FOLDER + "ProgressBar/common_loading_bar_knob_disabled";
   /**
    * The THIN fields use equipment_frame_ files and provide border and background pairs for the
    * default, highlighted and locked states, plus a golden border with no matching golden
    * background. The other SMALL_BACKGROUND_ fields use stage_frame_ files, with golden,
    * highlighted and locked pairs.
    */
   public static final String SMALL_BACKGROUND_THIN_BORDER = UI_FOLDER + "Common/equipment_frame_border";
   public static final String SMALL_BACKGROUND_THIN_BORDER_GOLDEN = UI_FOLDER + "Common/equipment_frame_border_golden";
   public static final String SMALL_BACKGROUND_THIN_BG = UI_FOLDER + "Common/equipment_frame_bg";
   public static final String SMALL_BACKGROUND_HIGHLIGHTED_THIN_BORDER = UI_FOLDER + "Common/equipment_frame_highlighted_border";
   public static final String SMALL_BACKGROUND_HIGHLIGHTED_THIN_BG = UI_FOLDER + "Common/equipment_frame_highlighted_bg";
   public static final String SMALL_BACKGROUND_GOLDEN_BORDER = UI_FOLDER + "Common/stage_frame_complete_border";
   public static final String SMALL_BACKGROUND_GOLDEN_BG = UI_FOLDER + "Common/stage_frame_complete_bg";
   public static final String SMALL_BACKGROUND_HIGHLIGHTED_BORDER = UI_FOLDER + "Common/stage_frame_highlighted_border";
   public static final String SMALL_BACKGROUND_HIGHLIGHTED_BG = UI_FOLDER + "Common/stage_frame_highlighted_bg";
   public static final String SMALL_BACKGROUND_LOCKED_BORDER = UI_FOLDER + "Common/stage_frame_lock_border";
   public static final String SMALL_BACKGROUND_LOCKED_BG = UI_FOLDER + "Common/stage_frame_lock_bg";
   public static final String SMALL_BACKGROUND_LOCKED_THIN_BORDER = UI_FOLDER + "Common/equipment_frame_locked_border";
   public static final String SMALL_BACKGROUND_LOCKED_THIN_BG = UI_FOLDER + "Common/equipment_frame_locked_bg";
   public static final String STYLIZED_NEW_RECORD = UI_FOLDER + "StylizedText/new_record";
   public static final String STYLIZED_GAME_OVER = UI_FOLDER + "StylizedText/game_over";
   public static final String STYLIZED_LEVEL_UP = UI_FOLDER + "StylizedText/level_up";
   public static final String STYLIZED_GO = UI_FOLDER + "StylizedText/go";
   public static final String STYLIZED_PERFECT = UI_FOLDER + "StylizedText/perfect";
   public static final String STYLIZED_BEST_TIME = UI_FOLDER + "StylizedText/best_time";
   public static final String STYLIZED_X2 = UI_FOLDER + "StylizedText/x2";

   public static final String COMMON_BUTTON_BG = UI_FOLDER + "Common/menu_bg";
   public static final String COMMON_BUTTON_BG_PRESSED = UI_FOLDER + "Common/menu_bg_pressed";
   /**
    * This lock resolves under Common. It is distinct from ICON_LOCK_FLAT, which points to
    * Icons/btnIconLock, and from the BROKEN_LOCK set.
    */
   public static final String COMMON_LOCK_ICON = UI_FOLDER + "Common/icon_lock";

   /**
    * Both enemy folders are public, end with a slash, and must stay above the fields that join
    * onto them. The four SYSTEM_2_ fields write "Enemies/Hps/" after UI_FOLDER instead of using
    * ENEMIES_HP_FOLDER, and resolve to the same folder.
    */
   public static final String ENEMIES_FOLDER = UI_FOLDER + "Enemies/";
   public static final String ENEMIES_HP_FOLDER = ENEMIES_FOLDER + "Hps/";
   public static final String SYSTEM_2_BKG_HP = UI_FOLDER + "Enemies/Hps/hp_bkg";
   public static final String SYSTEM_2_LEFT_HP = UI_FOLDER + "Enemies/Hps/blue_hp";
   public static final String SYSTEM_2_RIGHT_HP = UI_FOLDER + "Enemies/Hps/red_hp";
   public static final String SYSTEM_2_BLANK_HP = UI_FOLDER + "Enemies/Hps/blank_hp";
   /**
    * Defined only for 1 to 5, each as a bkg and a blank path, where the number in the field equals
    * the number in the file. For example, HP_3_BLANK resolves to "Hd/UI/Enemies/Hps/hp_3_blank".
    */
   public static final String HP_1_BKG = ENEMIES_HP_FOLDER + "hp_1_bkg";
   public static final String HP_1_BLANK = ENEMIES_HP_FOLDER + "hp_1_blank";
   public static final String HP_2_BKG = ENEMIES_HP_FOLDER + "hp_2_bkg";
   public static final String HP_2_BLANK = ENEMIES_HP_FOLDER + "hp_2_blank";
   public static final String HP_3_BKG = ENEMIES_HP_FOLDER + "hp_3_bkg";
   public static final String HP_3_BLANK = ENEMIES_HP_FOLDER + "hp_3_blank";
   public static final String HP_4_BKG = ENEMIES_HP_FOLDER + "hp_4_bkg";
   public static final String HP_4_BLANK = ENEMIES_HP_FOLDER + "hp_4_blank";
   public static final String HP_5_BKG = ENEMIES_HP_FOLDER + "hp_5_bkg";
   public static final String HP_5_BLANK = ENEMIES_HP_FOLDER + "hp_5_blank";

   /**
    * Distinct from the package-private BUTTON_BLUE_BACKGROUND, which points to
    * common_btn_color_blue; this field points to "Hd/UI/Common/blue_button".
    */
   public static final String BUTTON_BLUE = UI_FOLDER + "Common/blue_button";
   public static final String BUTTON_MAIN_MENU_SELECTED = UI_FOLDER + "Common/menu_button_selected";
   public static final String BUTTON_MAIN_MENU_UNSELECTED = UI_FOLDER + "Common/menu_button_unselected";
   public static final String BUTTON_PLUS = UI_FOLDER + "Common/btn_add";
   public static final String PAGE_NAVIGATION_LIT_DOT = UI_FOLDER + "Common/page_navi_bg_lit_dot";
   public static final String PAGE_NAVIGATION_UNLIT_DOT = UI_FOLDER + "Common/page_navi_bg_unlit_dot";
   public static final String PAGE_NAVIGATION_WHITE_DOT = UI_FOLDER + "Common/page_navi_bg_white_dot";
   public static final String PAGE_NAVIGATION_PATH = UI_FOLDER + "Common/page_navi_bg_path";

   public static final String PREVIOUS_PAGE = UI_FOLDER + "Common/page_prev";
   public static final String NEXT_PAGE = UI_FOLDER + "Common/page_next";
   public static final String ITEM_CHECK_SIGN = UI_FOLDER + "Common/item_select_check";
   /**
    * The normal image ends in _unpressed rather than using a bare name plus _pressed.
    */
   public static final String BUTTON_GOOGLE = UI_FOLDER + "Common/google_unpressed";
   public static final String BUTTON_GOOGLE_PRESSED = UI_FOLDER + "Common/google_pressed";
   public static final String BROWN_RIBBON = UI_FOLDER + "Common/brown_ribbon";

   /**
    * The modifier order public final static means the same as public static final.
    */
   public final static String HYPERCASUAL_LEVEL_HUD_BACKGROUND = UI_FOLDER + "Common/hypercasual_level_hud_background";
   public static final String ROGUE_SHOP_ICON_BACKGROUND = UI_FOLDER + "Common/icon_background";
   public static final String ROGUE_SHOP_ICON_BACKGROUND_GOLDEN = UI_FOLDER + "Common/icon_background_golden";
   public static final String SWITCH_BG = UI_FOLDER + "Common/switch_bg";
   public static final String SWITCH_ON = UI_FOLDER + "Common/switch_on";
   public static final String SWITCH_OFF = UI_FOLDER + "Common/switch_off";

   public static final String HYPERCASUAL_BLANK_HEART_BKG = UI_FOLDER + "Icons/hypercasual_blank_heart_bkg";
   /**
    * Unlike its neighbours, this value ends with an underscore, so any text appended to it becomes
    * the end of the file name. For example, appending "1" gives
    * "Hd/UI/Icons/hypercasual_blank_heart_1".
    */
   public static final String HYPERCASUAL_BLANK_HEART_X = UI_FOLDER + "Icons/hypercasual_blank_heart_";
   public static final String HYPERCASUAL_GAUGE_BACKGROUND = UI_FOLDER + "Icons/hypercasual_btn_frame";
   public static final String HYPERCASUAL_GAUGE_KNOB = UI_FOLDER + "Icons/hypercasual_gauge_knob";
   public static final String HYPERCASUAL_GAUGE_KNOB_BEFORE = UI_FOLDER + "Icons/hypercasual_gauge_knob_before";
   public static final String HYPERCASUAL_GAUGE_KNOB_AFTER = UI_FOLDER + "Icons/hypercasual_gauge_knob_after";
   public static final String HYPERCASUAL_GAUGE_OUTLINE = UI_FOLDER + "Icons/hypercasual_btn_frame_outline";
   public static final String HYPERCASUAL_LEVEL_PROGRESSION_TOKEN = UI_FOLDER + "Icons/hypercasual_progression_token_simple";
   public static final String HYPERCASUAL_LEVEL_PROGRESSION_PLAYING = UI_FOLDER + "Icons/hypercasual_progression_token_playing";
   public static final String HYPERCASUAL_IN_GAME_LEVEL_PROGRESSION_TOKEN_BKG = UI_FOLDER + "Icons/level_progression_token_bkg";
   public static final String HYPERCASUAL_SKULL = UI_FOLDER + "Icons/hypercasual_skull_with_shadow";
   public static final String HYPERCASUAL_HEART_MINUS_SIGN = UI_FOLDER + "Icons/hypercasual_heart_minus_sign";
   public static final String HYPERCASUAL_SKILL_POINTS = UI_FOLDER + "Icons/hypercasual_skill_points";
   public static final String VILLAGE_FRAME_BACKGROUND = UI_FOLDER + "Common/village_frame_background";
   public static final String SKIN_REWARD_BUBBLE = UI_FOLDER + "Icons/skin_reward_bubble";

   /**
    * Private, so only code inside this class, or reflection that forces access, can reach it, and
    * any such call throws. The two joined literals form the single message "This is a utility
    * class and cannot be instantiated".
    */
   private HdAssetsConstants() {
      throw new UnsupportedOperationException("This is a utility class and cannot " + "be instantiated");
   }
}
