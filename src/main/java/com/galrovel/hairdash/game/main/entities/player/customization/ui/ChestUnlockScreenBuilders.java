package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.RateUsBuilder;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.RandomCosmeticChest;
import com.galrovel.hairdash.game.main.entities.player.customization.SpecificCosmeticChest;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

/**
 * Builders for the chest unlock screens.
 */

public final class ChestUnlockScreenBuilders {

    private ChestUnlockScreenBuilders() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Creates a random cosmetic chest screen
     * @param onFinished displays next screen
     * @param equipCallback callback to equip the cosmetic item
     * @param playerInfo gets the player metadata
     * @param fromWheel passed to the random cosmetic chest
     * @param guaranteedOffer when false, an interstitial video is shown before the next screen
     * @return the chest unlock screen
     */

    public static Layer.Resizable createRandomChestScreen(Runnable onFinished, Consumer<BaseCustomizationElement> equipCallback, ProfileManager playerInfo,
                                                          boolean fromWheel, boolean guaranteedOffer) {
        RandomCosmeticChest cosmeticChest = new RandomCosmeticChest(ServiceProvider.get(Skin.class), fromWheel, guaranteedOffer);

        PlayerMetadata metadata = playerInfo.getPlayerMetadata();
        // Called when the screen is built, not when it finishes. The rating decision is fixed at
        // this point.
        boolean shouldShowRating = metadata.onGameOver(true);

        Runnable finalOnFinished = onFinished;
        // The ad wraps onFinished. After wrapping below, the order is rating, then interstitial,
        // then onFinished.
        if (!guaranteedOffer) {
            finalOnFinished = () -> ServiceProvider.get(AdService.class).showInterstitialVideoWithResizable(onFinished);
        }

        return new ChestUnlockScreen(wrapCompletionRunnable(finalOnFinished, metadata, shouldShowRating), equipCallback, cosmeticChest, playerInfo);
    }

    /**
     * Creates a chest screen for a specific cosmetic item
     * @param onFinished displays next screen
     * @param equipCallback callback to equip the cosmetic item
     * @param item the cosmetic item held by the chest
     * @param playerInfo gets the player metadata
     * @return the chest unlock screen
     */

    public static Layer.Resizable createSpecificPartChestScreen(Runnable onFinished, Consumer<BaseCustomizationElement> equipCallback, BaseCustomizationElement item,
                                                                ProfileManager playerInfo) {
        // Specific chests never show an interstitial.
        SpecificCosmeticChest specificChest = new SpecificCosmeticChest(ServiceProvider.get(Skin.class), item);

        PlayerMetadata metadata = playerInfo.getPlayerMetadata();
        boolean shouldShowRating = metadata.onGameOver(true);

        return new ChestUnlockScreen(wrapCompletionRunnable(onFinished, metadata, shouldShowRating), equipCallback, specificChest, playerInfo);
    }

    /**
     * If no rating is due, base runs directly.
     */
    private static Runnable wrapCompletionRunnable(Runnable base, PlayerMetadata metadata, boolean shouldShowRating) {
        return () -> {
            if (!shouldShowRating) {
                base.run();
            } else {
                // On iOS the native rating request is made and base continues at once. Elsewhere
                // base runs only through the rate-us screen.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    ServiceProvider.get(SocialServices.class).rateGame();
                    base.run();
                } else {
                    // On other platforms, show the in-game rating screen first.
                    ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(RateUsBuilder.create(metadata, base));
                }
            }
        };
    }

}
