/*
 * Asset path prefixes for entity skins, grouped as projectiles, a lord, regular enemies, bosses
 * and banner accents. Each value is a folder path ending in '/', so callers append a file or
 * region name directly to it.
 */
package com.galrovel.hairdash.utilities.constants;

public class SkinsPrefixes {
    /**
     * Gold variants have their own folder beside the plain one rather than a folder under it.
     */
    public static final String PROJECTILE_GOLD_ENEMY = "Entities/Projectile_001_gold/";
    public static final String PROJECTILE_ENEMY = "Entities/Projectile_001/";

    public static final String CHARMING_1 = "Entities/Lord_001/";

    /**
     * Hard and gold variants of an enemy are separate sibling folders, so each variant needs its
     * own constant when a skin is picked.
     */
    public static final String STANDARD_ENEMY = "Entities/Enemies/Standard/";
    public static final String SHIELD_ENEMY = "Entities/Enemies/Barrel/";
    public static final String TANK_ENEMY = "Entities/Enemies/Tank/";
    public static final String SWIFT_GOLD_ENEMY = "Entities/Enemies/Swift_gold/";
    public static final String SWIFT_ENEMY = "Entities/Enemies/Swift/";
    public static final String SWIFT_HARD_ENEMY = "Entities/Enemies/Swift_hard/";
    public static final String BOMB_ENEMY = "Entities/Enemies/Bomb/";
    public static final String MAGE_ENEMY = "Entities/Enemies/Parrot_thrower/";
    public static final String MAGE_GOLD_ENEMY = "Entities/Enemies/Parrot_thrower_gold/";
    public static final String MAGE_HARD_ENEMY = "Entities/Enemies/Parrot_thrower_hard/";
    public static final String ARCHER_ENEMY = "Entities/Enemies/Knives_thrower/";
    public static final String ARCHER_HARD_ENEMY = "Entities/Enemies/Knives_thrower_hard/";
    public static final String SWIFT_HARD_GOLD_ENEMY = "Entities/Enemies/Swift_hard_gold/";
    public static final String TRIPLE_ARCHER_ENEMY = "Entities/Enemies/Triple_knives_thrower/";
    public static final String TRIPLE_ARCHER_HARD_ENEMY = "Entities/Enemies/Triple_knives_thrower_hard/";
    public static final String STANDARD_HARD_ENEMY = "Entities/Enemies/Standard_hard/";
    /**
     * Armored enemies sit one folder deeper, under Entities/Enemies/Armored/.
     */
    public static final String ARMORED_STANDARD_ENEMY = "Entities/Enemies/Armored/ArmoredStandard/";
    public static final String BEAST_ENEMY = "Entities/Enemies/Beast/";
    public static final String CLOUD_SUMMONER_ENEMY = "Entities/Enemies/Cloud_summoner/";
    public static final String FOG_ENEMY = "Entities/Enemies/Fog/";
    public static final String ARMORED_SNEAKY_ENEMY = "Entities/Enemies/Armored/ArmoredSneaky/";
    public static final String ARMORED_CLUB_ENEMY = "Entities/Enemies/Armored/ArmoredClub/";

    public static final String RUNNING_CHEST_BOSS_ENEMY = "Entities/Boss/Running_Chest_Boss/";
    public static final String SWIFT_BOSS_ENEMY = "Entities/Boss/Swift_Boss/";
    /**
     * Holds the same path as RUNNING_CHEST_BOSS_ENEMY, so both names resolve to one folder.
     */
    public static final String RUNNING_CHEST = "Entities/Boss/Running_Chest_Boss/";

    /**
     * Points outside Entities/Enemies and Entities/Boss, at the accent images under
     * Entities/Banners.
     */
    public static final String ACCENT_TEST_PREFIX = "Entities/Banners/Accents/";
}
