package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.galrovel.hairdash.game.main.HighestResolutionStage;
import com.galrovel.hairdash.game.main.TopLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class CosmeticsUtilities {

    /**
     * Price in gold.
     */
    private final static int RANDOM_COSMETIC_PRICE = 30;

    private CosmeticsUtilities() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Buys a random cosmetic chest if the player has enough gold, otherwise opens the shop
     * @param profileManager gets the player's stats
     * @param onShopCameIn callback runnable when player tries to get random cosmetic but does not have enough gold
     * @param onChestComplete callback runnable used in chest unlock screen
     * @param onShopCameOut callback runnable used in shop screen
     * @param equipCallback function that equips item to player's body
     * @param source value used in analytics
     */

    public static void triggerRandomCosmeticCode(ProfileManager profileManager,
                                                 Runnable onShopCameIn,
                                                 Runnable onChestComplete,
                                                 Runnable onShopCameOut,
                                                 Consumer<BaseCustomizationElement> equipCallback,
                                                 String source) {
        PlayerStats playerStats = profileManager.getPlayerStats();
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

        // Exact funds are enough: 30 gold buys and leaves 0, while 29 opens the shop.
        if (playerStats.getGolds() >= RANDOM_COSMETIC_PRICE) {
            // Logged with the balance before the deduction.
            analyticsManager.onRandomCosmeticBought(RANDOM_COSMETIC_PRICE, playerStats.getGolds(), source);
            // Gold is taken before the chest screen is built; that screen's constructor applies
            // the reward.
            playerStats.setGolds(playerStats.getGolds() - RANDOM_COSMETIC_PRICE);

            openChestOpeningScreen(profileManager, onChestComplete, equipCallback);
        } else {
            analyticsManager.onShopOpenedBecauseNoMoney("randomCosmetic");

            analyticsManager.onScreenChanged("Shop");
            // Closing the shop resets the analytics screen to "MainMenu", then runs onShopCameOut.
            ServiceProvider.get(HighestResolutionStage.class).addResizable(ShopBuilder.createShop(profileManager.getPlayerStats(), () -> {
                analyticsManager.onScreenChanged("MainMenu");
                onShopCameOut.run();
            }, 0, Utility.nullConsumer()));

            onShopCameIn.run();
        }
    }

    /**
     * Displays the chest unlock screen to the player
     * @param profileManager gets the player metadata
     * @param onFinished displays next screen
     * @param equipCallback callback to equip the cosmetic item
     */

    private static void openChestOpeningScreen(ProfileManager profileManager, Runnable onFinished, Consumer<BaseCustomizationElement> equipCallback) {
        // fromWheel true and guaranteedOffer false, so an interstitial plays before onFinished.
        Layer.Resizable chestOpeningScreen = ChestUnlockScreenBuilders.createRandomChestScreen(onFinished, equipCallback, profileManager, true, false);
        ServiceProvider.get(TopLowResolutionStage.class).addResizable(chestOpeningScreen);

        // Counted once the screen is added, whether or not it is ever completed.
        profileManager.getPlayerMetadata().increaseNbChestsOpened();
    }

}
