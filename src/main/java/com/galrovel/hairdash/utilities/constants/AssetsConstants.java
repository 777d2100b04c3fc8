/*
 * Holds the game's asset path strings as public static compile-time constants, grouped by the
 * heading comments. There are two kinds of value. Some are file paths under the data/ root with an
 * extension. The rest are extension-less names relative to the sprite atlas folder. Values ending
 * in a slash, an underscore or a bare stem are prefixes that only form a full name once text is
 * appended, and the two FONT_RESOURCES templates carry a %s slot to fill by formatting. Nothing
 * here holds state or depends on call order.
 */
package com.galrovel.hairdash.utilities.constants;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated, and
 * every field is static.
 */
public final class AssetsConstants {

    private AssetsConstants() {
        // Throwing here also blocks reflective calls that override the private modifier; ordinary
        // code cannot reach this constructor at all.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Each public static final String initialised from a literal is a compile-time constant, so
     * javac copies its value into the classes that read it. After editing a value here, those
     * classes must be recompiled too, or they keep the old string. This entry and the next pair a
     * skin JSON with the atlas of the same base name, as the other SKIN/ATLAS pairs below do.
     */
    public static final String SPRITE_RESOURCES_SKIN = "data/sprite_resources.json";
    public static final String SPRITE_RESOURCES_ATLAS = "data/sprite_resources.atlas";
    public static final String FONT_RESOURCES_SKIN = "data/font_resources.json";
    /**
     * Template with one %s slot, so it is not a usable path until formatted. For example,
     * String.format with "korean" gives "data/font_korean_resources.atlas", which is exactly
     * FONT_KOREAN_RESOURCES_ATLAS.
     */
    public static final String FONT_RESOURCES_ATLAS = "data/font_%s_resources.atlas";
    /**
     * Same %s template rule as above, here for the JSON file. Formatting with "russian" gives
     * "data/font_russian_resources.json", equal to FONT_RUSSIAN_RESOURCES_SKIN, so a font file
     * renamed on disk must be updated both in this pattern and in the fixed constant.
     */
    public static final String FONT_RESOURCES_JSON =  "data/font_%s_resources.json";
    /**
     * The fixed per-language paths repeat what the two templates produce for the same word, so the
     * two spellings must be kept in step.
     */
    public static final String FONT_CHINESE_RESOURCES_SKIN = "data/font_chinese_resources.json";
    public static final String FONT_CHINESE_RESOURCES_ATLAS = "data/font_chinese_resources.atlas";
    public static final String FONT_JAPANESE_RESOURCES_SKIN = "data/font_japanese_resources.json";
    public static final String FONT_JAPANESE_RESOURCES_ATLAS = "data/font_japanese_resources.atlas";
    public static final String FONT_KOREAN_RESOURCES_SKIN = "data/font_korean_resources.json";
    public static final String FONT_KOREAN_RESOURCES_ATLAS = "data/font_korean_resources.atlas";
    public static final String FONT_RUSSIAN_RESOURCES_SKIN = "data/font_russian_resources.json";
    public static final String FONT_RUSSIAN_RESOURCES_ATLAS = "data/font_russian_resources.atlas";
    public static final String HD_RESOURCES_SKIN = "data/hd_resources.json";
    public static final String HD_RESOURCES_ATLAS = "data/hd_resources.atlas";
    /**
     * ASSET_MANAGER_ entries are whole .png file paths under data/UI/Transitions. This sets them
     * apart from the SKIN_ entries further down, which reuse the same base names without the data/
     * root or extension.
     */
    public static final String ASSET_MANAGER_GALROVEL_LOGO = "data/UI/Transitions/galrovel_logo.png";
    public static final String ASSET_MANAGER_CCG_LOGO = "data/UI/Transitions/ccg_logo.png";
    public static final String ASSET_MANAGER_SPLASH_SCREEN_CURTAIN_BOTTOM = "data/UI/Transitions/transition_curtain_bottom.png";
    public static final String ASSET_MANAGER_SPLASH_SCREEN_CURTAIN_TILE = "data/UI/Transitions/transition_curtain_tile.png";
    public static final String ASSET_MANAGER_SPLASH_SCREEN_GAME_TITLE = "data/UI/Transitions/title.png";
    public static final String ASSET_MANAGER_WHITE_TEXTURE = "data/UI/Transitions/white_background.png";
    // sprite_resources atlas folder
    // -- > Entities
    public static final String SHIELD_ENEMY_DUST_1 = "Entities/Enemies/Barrel/1_shield_dust";
    public static final String SHIELD_ENEMY_DUST_2 = "Entities/Enemies/Barrel/2_shield_dust";
    public static final String SHIELD_ENEMY_DUST_3 = "Entities/Enemies/Barrel/3_shield_dust";
    /**
     * A value ending in a slash names a folder, and appending a region name gives a full entry.
     * For example, this value plus "x" is "Entities/Flying/angry_cloud/x", so callers must not add
     * another slash.
     */
    public static final String FLYING_ENEMY_ANGRY_CLOUD_FOLDER = "Entities/Flying/angry_cloud/";
    public static final String FLYING_ENEMY_RAPID_FIRING_CLOUD_FOLDER = "Entities/Flying/rapid_firing_cloud/";
    public static final String FLYING_ENEMY_WHITE_CLOUD_FOLDER = "Entities/Flying/white_cloud/";
    /**
     * Each arrow region in this group has a _flipped counterpart stored under its own name,
     * including the in-ground and flash variants.
     */
    public static final String ARCHER_ENEMY_ARROW_IN_GROUND = "Entities/Arrow_001/weapon_BIG_in_ground";
    public static final String ARCHER_ENEMY_ARROW_IN_GROUND_FLIPPED = "Entities/Arrow_001/weapon_BIG_in_ground_flipped";
    public static final String ARCHER_ENEMY_ARROW = "Entities/Arrow_001/weapon_BIG";
    public static final String ARCHER_ENEMY_ARROW_FLASH = "Entities/Arrow_001/weapon_BIG_flash";
    public static final String ARCHER_ENEMY_ARROW_FLASH_FLIPPED = "Entities/Arrow_001/weapon_BIG_flash_flipped";
    public static final String ARCHER_ENEMY_ARROW_FLIPPED = "Entities/Arrow_001/weapon_BIG_flipped";
    /**
     * The bomb explosion and dust frames are spelled out one constant per number, unlike the flame
     * entries below, which are given only as stems.
     */
    public static final String BOMB_ENEMY_BLANK_BOMB = "Entities/Enemies/Bomb/run_bomb_1_blank";
    public static final String BOMB_ENEMY_EXPLOSION_1 = "Entities/Enemies/Bomb/explosion_1";
    public static final String BOMB_ENEMY_EXPLOSION_2 = "Entities/Enemies/Bomb/explosion_2";
    public static final String BOMB_ENEMY_EXPLOSION_3 = "Entities/Enemies/Bomb/explosion_3";
    public static final String BOMB_ENEMY_EXPLOSION_4 = "Entities/Enemies/Bomb/explosion_4";
    public static final String BOMB_ENEMY_EXPLOSION_5 = "Entities/Enemies/Bomb/explosion_5";
    public static final String BOMB_ENEMY_EXPLOSION_6 = "Entities/Enemies/Bomb/explosion_6";
    public static final String BOMB_ENEMY_EXPLOSION_7 = "Entities/Enemies/Bomb/explosion_7";
    public static final String BOMB_ENEMY_EXPLOSION_8 = "Entities/Enemies/Bomb/explosion_8";
    public static final String BOMB_ENEMY_DUST_1 = "Entities/Enemies/Bomb/1_bomb_dust";
    public static final String BOMB_ENEMY_DUST_2 = "Entities/Enemies/Bomb/2_bomb_dust";
    public static final String BOMB_ENEMY_DUST_3 = "Entities/Enemies/Bomb/3_bomb_dust";
    public static final String BOMB_ENEMY_DUST_4 = "Entities/Enemies/Bomb/4_bomb_dust";
    public static final String BOMB_ENEMY_DUST_5 = "Entities/Enemies/Bomb/5_bomb_dust";
    /**
     * Ends in an underscore, so the caller appends just the remaining suffix. This stem is also
     * the leading part of the next constant: appending "front_" to it yields
     * BOMB_FLAME_MOVING_FRONT_PREFIX, so a suffix starting with "front_" lands in the front set.
     */
    public static final String BOMB_FLAME_MOVING_PREFIX = "Entities/Enemies/Bomb/flame_moving_";
    public static final String BOMB_FLAME_MOVING_FRONT_PREFIX = "Entities/Enemies/Bomb/flame_moving_front_";
    public static final String VILLAGE_DUMMY = "Entities/Village/dummy";
    public static final String VILLAGE_DUMMY_SHADOW = "Entities/Village/dummy_shadow";
    public static final String VILLAGE_TREE = "Entities/Village/tree";
    public static final String VILLAGE_TREE_SHADOW = "Entities/Village/tree_shadow";
    /**
     * The forge and armory entries are folders ending in a slash. Their shadows are single region
     * names one level up, directly in Entities/Village.
     */
    public static final String VILLAGE_FORGE_FOLDER = "Entities/Village/Smith/";
    public static final String VILLAGE_FORGE_SHADOW = "Entities/Village/smith_shadow";
    public static final String VILLAGE_ARMORY_FOLDER = "Entities/Village/Armory/";
    public static final String VILLAGE_ARMORY_SHADOW = "Entities/Village/armory_shadow";
    // -- > Entities/FX
    public static final String WIND_FX_CLOUD_FOLDER = "Entities/Flying/wind_FX/";
    public static final String ANGRY_TRAITS = "Entities/FX/angry";
    public static final String DUST_FOOT_LONG_TRAIN = "Entities/FX/FX_Dash_Smoke/FX_Dash_Smoke";
    /**
     * Shares its leading text with the two entries above. For example, FX_PREFIX + "angry" equals
     * ANGRY_TRAITS, and FX_PREFIX + "FX_Dash_Smoke/FX_Dash_Smoke" equals DUST_FOOT_LONG_TRAIN.
     */
    public static final String FX_PREFIX = "Entities/FX/";
    // -- > Entities/FX/Powers
    public static final String ROGUE_POWER_LIGHTNING_ROD_HIT = "Entities/FX/Powers/Paratoner/FX_paraHit_";
    public static final String ROGUE_POWER_ARROW_KILLER_WAVE = "Entities/FX/Powers/Onde/onde_FX_";
    public static final String ROGUE_POWER_JUMP_WAVE2 = "Entities/FX/Powers/Jump/onde2_FX_";
    public static final String ROGUE_POWER_JUMP_WAVE = "Entities/FX/Powers/Jump/onde_FX_";
    public static final String ROGUE_POWER_JUMP_DUST = "Entities/FX/Powers/Jump/dust_FX_";
    public static final String ROGUE_POWER_JUMP_IMPACT = "Entities/FX/Powers/Jump/impact_FX_";
    // Entities/Shadows
    public static final String SHADOW_BIG = "Entities/Shadows/shadow_big";
    public static final String LORD_SHADOW_NORMAL = "Entities/Shadows/shadow_normal";
    // sprite_resources atlas folder
    // -- > UI
    public static final String ARMORY_CATEGORY_ICONS_PREFIX = "UI/Armory/Icons/icon_";
    /**
     * Holds the same string as GOLD_ICON, so both resolve to one region, yet editing one constant
     * does not change the other.
     */
    public static final String ROGUE_IN_GAME_GOLD = "UI/Rogue/InGame/in_game_gold";
    public static final String ROGUE_IN_GAME_HIT = "UI/Rogue/InGame/hit_icon";
    public static final String ROGUE_SLOWMOTION_MINIICON = "UI/Rogue/Shop/Miniicons/slowmotion";
    public static final String ROGUE_LIGHTNING_ROD_MINIICON = "UI/Rogue/Shop/Miniicons/lightning_rod";
    public static final String ROGUE_MEGA_JUMP_MINIICON = "UI/Rogue/Shop/Miniicons/mega_jump";
    public static final String ROGUE_KNIFE_KILLER_MINIICON = "UI/Rogue/Shop/Miniicons/knife_killer";
    public static final String STAGE_VICTORY_STAR = "UI/Rogue/Victory/star";
    public static final String ROGUE_POWER_UP_BACKGROUND = "UI/Rogue/Shop/Miniicons/background";
    public static final String ROGUE_SHOP_LIGHTNING_ROD_LARGE_ICON = "UI/Rogue/Shop/rogue_paratonner_large_icon";
    public static final String ROGUE_SHOP_SKY_CLEANER_LARGE_ICON = "UI/Rogue/Shop/rogue_sky_clearer_large_icon";
    public static final String ROGUE_SHOP_SKY_CLEANER_SMALL_ICON = "UI/Rogue/Shop/Miniicons/rogue_sky_clearer_small_icon";
    public static final String ROGUE_SHOP_SLOW_MOTION_LARGE_ICON = "UI/Rogue/Shop/rogue_hourglass_large_icon";
    public static final String ROGUE_SHOP_MEGA_JUMP_LARGE_ICON = "UI/Rogue/Shop/rogue_mega_jump_large_icon";
    public static final String ROGUE_SHOP_ARROW_KILLER_LARGE_ICON = "UI/Rogue/Shop/rogue_knife_clearer_large_icon";
    public static final String ROGUE_SHOP_SILVER_BACKGROUND_LARGE_ICON = "UI/Rogue/Shop/rogue_silver_background";
    public static final String ROGUE_WHITE_VERTICAL_BAND = "UI/Rogue/GameOver/white_vertical_band";
    /**
     * Ends in a slash and is the leading text of the chest and ornament entries that follow. For
     * example, ROGUE_CHEST_PREFIX + "chest_opened" equals ROGUE_CHEST_OPEN.
     */
    public static final String ROGUE_CHEST_PREFIX = "UI/Rogue/GameOver/Chest/";
    public static final String ROGUE_CHEST_GODRAY = "UI/Rogue/GameOver/Chest/chest_godray";
    public static final String ROGUE_CHEST_OPEN = "UI/Rogue/GameOver/Chest/chest_opened";
    /**
     * The left and right ornament sets mirror each other: each has a start piece, a slice piece
     * and two final pieces, normal and special.
     */
    public static final String ROGUE_NAME_ORNEMENT_BACKGROUND = "UI/Rogue/GameOver/Chest/ornement_background";
    public static final String ROGUE_NAME_ORNEMENT_LEFT_FINAL_NORMAL = "UI/Rogue/GameOver/Chest/ornement_left_final_normal";
    public static final String ROGUE_NAME_ORNEMENT_LEFT_FINAL_SPECIAL = "UI/Rogue/GameOver/Chest/ornement_left_final_special";
    public static final String ROGUE_NAME_ORNEMENT_LEFT_SLICE = "UI/Rogue/GameOver/Chest/ornement_left_slice";
    public static final String ROGUE_NAME_ORNEMENT_LEFT_START = "UI/Rogue/GameOver/Chest/ornement_left_start";
    public static final String ROGUE_NAME_ORNEMENT_RIGHT_FINAL_NORMAL = "UI/Rogue/GameOver/Chest/ornement_right_final_normal";
    public static final String ROGUE_NAME_ORNEMENT_RIGHT_FINAL_SPECIAL = "UI/Rogue/GameOver/Chest/ornement_right_final_special";
    public static final String ROGUE_NAME_ORNEMENT_RIGHT_SLICE = "UI/Rogue/GameOver/Chest/ornement_right_slice";
    public static final String ROGUE_NAME_ORNEMENT_RIGHT_START = "UI/Rogue/GameOver/Chest/ornement_right_start";
    public static final String ROGUE_ROULETTE_DOWN_ARROW = "UI/Rogue/GameOver/Chest/arrow_down";
    public static final String ROGUE_WHITE_FRAME = "UI/Rogue/GameOver/white_frame";
    public static final String ROGUE_WHITE_PIXEL = "UI/Rogue/GameOver/white_pixel";
    /**
     * These two live under UI/Armory even though they carry the ROGUE_ naming.
     */
    public static final String ROGUE_CHAIN = "UI/Armory/chain";
    public static final String ROGUE_LOCK_BANNER = "UI/Armory/lock_banner";
    // sprite_resources atlas folder
    // -- > UI/Community
    public static final String FACEBOOK_BUTTON2 = "UI/Community/facebook_button";
    public static final String TWITTER_BUTTON = "UI/Community/twitter_button";
    public static final String DISCORD_BUTTON = "UI/Community/discord_button";
    public static final String WEBSITE_BUTTON = "UI/Community/website_button";
    // sprite_resources atlas folder
    // -- > UI/Editor
    public static final String EDITOR_LEFT_ARROW = "UI/Editor/left_arrow";
    public static final String EDITOR_RIGHT_ARROW = "UI/Editor/right_arrow";
    public static final String EDITOR_UP_ARROW = "UI/Editor/up_arrow";
    public static final String EDITOR_DOWN_ARROW = "UI/Editor/down_arrow";
    public static final String EDITOR_PLUS_BUTTON = "UI/Editor/plus_button";
    public static final String EDITOR_EDIT_BUTTON = "UI/Editor/edit_button";
    // sprite_resources atlas folder
    // -- > UI/FX
    public static final String RANGE_ARROW = "UI/GameUI/range_road_arrow";
    public static final String RANGE_CIRCLE = "UI/GameUI/range_road_circle";
    public static final String RANGE_CROSS = "UI/GameUI/range_road_cross";
    public static final String RANGE_GAUGE = "UI/GameUI/range_gauge";
    /**
     * Both are stems ending in an underscore, completed by appending a suffix.
     */
    public static final String VERTICAL_GODRAY_PREFIX = "UI/FX/light_";
    public static final String LIGHTNING_1_PREFIX = "UI/FX/lightning_1_";

    // sprite_resources atlas folder
    // -- > UI/GameOver/Icons
    public static final String GAME_OVER_VIDEO_ICON_BIG = "UI/GameOver/Icons/Video/big";
    // sprite_resources atlas folder
    // -- > UI/GameOver/Resizables
    public static final String GAME_OVER_RESIZABLE_CROSS = "UI/GameOver/Resizables/cross";
    public static final String GAME_OVER_RESIZABLE_LOOT_CHAMP_GOD_RAYS = "UI/GameOver/Resizables/Loot/champs_god_rays";
    // -- > UI/Quests
    public static final String CHECKBOX_NEW = "UI/Quests/checkbox";
    public static final String CHECKSIGN = "UI/Quests/checksign";

    // sprite_resources atlas folder
    // -- > UI/Social
    public static final String SOCIAL_FACEBOOK_BUTTON = "UI/Social/fb_button";
    public static final String SOCIAL_GOOGLE_BUTTON = "UI/Social/google_button";

    // sprite_resources atlas folder
    // -- > UI/Toasts
    public static final String TOAST_ICON_TEST = "UI/Toasts/test_icon";
    // -- > UI/Transitions
    public static final String SKIN_SPLASH_SCREEN_CURTAIN_BOTTOM = "UI/Transitions/transition_curtain_bottom";
    public static final String SKIN_SPLASH_SCREEN_CURTAIN_TILE = "UI/Transitions/transition_curtain_tile";
    public static final String SKIN_SPLASH_SCREEN_GAME_TITLE = "UI/Transitions/title";
    /**
     * Holds the same string as WHITE_PIXEL, so both point at one region.
     */
    public static final String SKIN_WHITE_TEXTURE = "UI/Transitions/white_background";
    // sprite_resources atlas folder
    // -- > Backgrounds
    private static final String BACKGROUND_NORMAL_PREFIX = "Backgrounds/BackgroundSunny/";
    public static final String BACKGROUND_FAR_SHIP = "Backgrounds/BackgroundSunny/Ship/ship";
    /**
     * Equals SHIPS_FOLDER followed by "ship_". This is a stem inside the Ships folder, while
     * SHIPS_FOLDER is the folder itself.
     */
    public static final String SHIP_PREFIX = "Backgrounds/Ships/ship_";
    /**
     * The three King Octopus stems end without a separator, so appended text joins the last word
     * directly. For example, appending "1" to the charge stem gives ".../Charge/ko_charge1".
     */
    public static final String BACKGROUND_KO_CHARGE_PREFIX = "Backgrounds/BackgroundSunny/KingOctopus/Charge/ko_charge";
    public static final String BACKGROUND_KO_LOOKING_SIDES_PREFIX = "Backgrounds/BackgroundSunny/KingOctopus/LookingSides/ko_sides";
    public static final String BACKGROUND_KO_FAT_PREFIX = "Backgrounds/BackgroundSunny/KingOctopus/Far/far";
    /**
     * These five end in a slash, so each names a folder whose region names are appended.
     */
    public static final String BACKGROUND_BIG_BIRD = "Backgrounds/BackgroundSunny/Birds/Big/";
    public static final String BACKGROUND_SMALL_BIRD = "Backgrounds/BackgroundSunny/Birds/Small/";
    public static final String BACKGROUND_CANONS_SMOKE1 = "Backgrounds/BackgroundSunny/Canons/Smoke1/";
    public static final String BACKGROUND_CANONS_SMOKE2 = "Backgrounds/BackgroundSunny/Canons/Smoke2/";
    public static final String BACKGROUND_CANONS_FIRE = "Backgrounds/BackgroundSunny/Canons/Fire/";
    public static final String BACKGROUND_FAR_SHIP_CANNONBALL = "Backgrounds/BackgroundSunny/Ship/cannonball";
    /**
     * Ends in "ship_flag" with no separator, the same way the King Octopus stems do.
     * BACKGROUND_FAR_SHIP is a separate full name in the same folder.
     */
    public static final String BACKGROUND_FAR_SHIP_FLAG_PREFIX = "Backgrounds/BackgroundSunny/Ship/ship_flag";
    public static final String SHIPS_FOLDER = "Backgrounds/Ships/";

    // 2. All the icons
    public static final String CURRENCY_BACKGROUND = "UI/GameUI/GlobalLayer/frame_currency";
    public static final String ENEMY_STAR_GOLDEN = "UI/GameUI/star_golden";
    //Potions
    public static final String HEART = "UI/Potions/heart";
    public static final String TIMER_BAR = "UI/Potions/timer_bar";
    public static final String TIMER_FRAME = "UI/Potions/timer_frame";

    // HP Colors
    public static final String COMPLETE_WHITE_HP = "UI/GameUI/enemy_health_complete_white_slim";
    public static final String WHITE_HP = "UI/GameUI/enemy_health_white_slim";
    public static final String BLUE_HP = "UI/GameUI/enemy_health_blue_slim";
    public static final String RED_HP = "UI/GameUI/enemy_health_red_slim";

    //Hps
    public static final String HP_BACKGROUND = "UI/GameUI/Hps/enemy_health_background";
    public static final String HP_BLUE_BLOCK = "UI/GameUI/Hps/enemy_health_blue_bar";
    public static final String HP_FLASH_BLOCK = "UI/GameUI/Hps/enemy_health_flash_bar";
    public static final String HP_FRAME = "UI/GameUI/Hps/enemy_health_frame";
    public static final String HP_GOLD_FRAME = "UI/GameUI/Hps/enemy_health_gold_frame";
    public static final String HP_GREY_BLOCK = "UI/GameUI/Hps/enemy_health_grey_bar";
    public static final String HP_RED_BLOCK = "UI/GameUI/Hps/enemy_health_red_bar";


    public static final String PLUS_BUTTON = "UI/GameUI/GlobalLayer/plus_button";
    public static final String GEM_ICON = "UI/GameUI/GlobalLayer/icon_gem";
    public static final String GEM_ICON_MINI = "UI/GameUI/GlobalLayer/icon_gem_mini";
    /**
     * Same string as ROGUE_IN_GAME_GOLD, so both resolve to one region.
     */
    public static final String GOLD_ICON = "UI/Rogue/InGame/in_game_gold";
    //IN GAME
    public static final String PAUSE_BUTTON = "UI/GameUI/pause_button";
    public static final String BONUS_SHIELD = "UI/GameUI/Bonus/shield";
    public static final String IN_GAME_SWORD = "UI/GameUI/Bonus/Sword/sword";
    public static final String WARNING_SIGN_BLANK = "UI/GameUI/warning_sign_blank";
    public static final String WARNING_SIGN = "UI/GameUI/warning_sign";
    // TUTORIALS
    public static final String TUTORIAL_WHITE_PIXEL = "UI/GameUI/tutorial/white_pixel";
    public static final String TUTORIAL_FRAME = "UI/GameUI/tutorial/frame";
    /**
     * Despite the tutorial heading, this one lives under UI/Transitions.
     */
    public static final String TRANSPARENT_PIXEL = "UI/Transitions/transparent_pixel";

    /**
     * Same string as SKIN_WHITE_TEXTURE. TUTORIAL_WHITE_PIXEL and ROGUE_WHITE_PIXEL are different
     * paths, so they are separate regions.
     */
    public static final String WHITE_PIXEL = "UI/Transitions/white_background";
    /**
     * Two black pixel regions at the UI root, a normal one and a darker one.
     */
    public static final String BLACK_PIXEL = "UI/black_pixel";
    public static final String BLACK_PIXEL_DARKER = "UI/black_pixel_darker";

    public static final String LEFT_ARROW = "UI/left_arrow";

    // All the screens
    public static final String HIGH_SCORE_TROPHEE_ICON = "UI/MainMenuUI/highScore_icon";
    public static final String HOME_GODRAY = "UI/MainMenuUI/godray_normal";
    public static final String BUTTON_FRAME = "UI/PauseUI/button";
    public static final String HOME_ICON = "UI/PauseUI/home_icon";
    public static final String PLAY_ICON = "UI/PauseUI/play_icon";
    public static final String RETRY_ICON = "UI/PauseUI/retry_icon";
    /**
     * A separate region from IN_GAME_SWORD, which lives under UI/GameUI/Bonus/Sword.
     */
    public static final String SWORD_ICON_BIG = "UI/GameUI/icon_large_Sword_001";

}
