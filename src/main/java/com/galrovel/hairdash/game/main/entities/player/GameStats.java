package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.SetRarity;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;

import java.util.EnumMap;
import java.util.Map;

/**
 * Static tuning values for prices, rewards, energy, challenge unlock costs, gem packs and player
 * level XP thresholds. Most are plain constants, except a random gold gift supplier and a
 * rarity-to-price lookup built once at class load.
 */
public final class GameStats {

    public static final int GAME_MULTIPLIER = 1;
    public static final int LAURELS_FULL_QUESTS_COMPLETION = 5;
    public static final int GOLD_PER_STAGE_LEVEL = 5;
    public static final int INFINITE_ENERGY_PRICE = 100;
    public static final int REFRESH_SHOP_PRICE = 5;
    private static final int GOLD_GIFT_MIN = 30;
    private static final int GOLD_GIFT_MAX = 60;
    /**
     * MathUtils.random(int, int) includes both bounds, so each call yields 30 to 60.
     */
    public static final Supplier<Integer> RANDOM_GOLD_GIFT = () -> MathUtils.random(GOLD_GIFT_MIN, GOLD_GIFT_MAX);

    /* Consumables */
    public static final int REVIVE_COST = 30;

    public static final int CUSTOMISATION_CHEST_PRICE = 30;
    private static final int CUSTOMISATION_SET_PRICE_2_DAYS = 100;
    private static final int CUSTOMISATION_SET_PRICE_6_DAYS = 270;
    private static final int CUSTOMISATION_SET_PRICE_20_DAYS = 675;
    private static final int CUSTOMISATION_SET_PRICE_35_DAYS = 1350;
    /**
     * Built after the price constants it reads; the four rarities map to 100, 270, 675 and 1350.
     */
    private static final Map<SetRarity, Integer> SET_PRICES = generateSetsPrices();
    /**
     * Returns null for any rarity not put into the map.
     */
    public static final Function<SetRarity, Integer> SET_PRICES_SUPPLIER = SET_PRICES::get;
    public static final int STARTER_PACK_EARNED_FRUITS = 100;
    public static final int STARTER_PACK_EARNED_IRON = 200;
    public static final int STARTER_PACK_EARNED_COINS = 2_000;

    public static final int INFINITE_ENERGY_MINUTES = 15;
    public static final int ENERGY_PER_AD = 2;
    public static final int GEM_FOR_RV_GAME_OVER = 20;

    public static final int COST_TO_UNLOCK_1_STAR_CHALLENGE = 60;
    public static final int COST_TO_UNLOCK_2_STAR_CHALLENGE = 120;
    public static final int COST_TO_UNLOCK_3_STAR_CHALLENGE = 240;

    public static final int GEMS_PACK_TIER_1 = 110;
    public static final int GEMS_PACK_TIER_2 = 290;
    public static final int GEMS_PACK_TIER_3 = 940;
    public static final int GEMS_PACK_TIER_4 = 1720;

    /**
     * Thresholds rise strictly from level 2 to level 10; no level-11 value is given, though
     * PLAYER_MAX_LEVEL is 11.
     */
    public static final int PLAYER_LEVEL_2_XP = 30;
    public static final int PLAYER_LEVEL_3_XP = 65;
    public static final int PLAYER_LEVEL_4_XP = 125;
    public static final int PLAYER_LEVEL_5_XP = 195;
    public static final int PLAYER_LEVEL_6_XP = 285;
    public static final int PLAYER_LEVEL_7_XP = 365;
    public static final int PLAYER_LEVEL_8_XP = 485;
    public static final int PLAYER_LEVEL_9_XP = 615;
    public static final int PLAYER_LEVEL_10_XP = 735;
    public static final int PLAYER_MAX_LEVEL = 11;

    public static final int DAILY_GEMS = 25;
    public static final int SOCIAL_MEDIA_REWARD = 50;

    private GameStats() {
        // Throwing also blocks reflective instantiation.
        throw new UnsupportedOperationException("This is a utility class and cannot be " +
                "instantiated");
    }

    private static EnumMap<SetRarity, Integer> generateSetsPrices() {
        EnumMap<SetRarity, Integer> setPrices = new EnumMap<>(CharacterCustomizationData.SetRarity.class);
        setPrices.put(SetRarity.NORMAL, CUSTOMISATION_SET_PRICE_2_DAYS);
        setPrices.put(SetRarity.RARE, CUSTOMISATION_SET_PRICE_6_DAYS);
        setPrices.put(SetRarity.EPIC, CUSTOMISATION_SET_PRICE_20_DAYS);
        setPrices.put(SetRarity.LEGENDARY, CUSTOMISATION_SET_PRICE_35_DAYS);
        return setPrices;
    }
}
