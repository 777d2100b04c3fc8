/*
 * Builds a purple button that spends 40 gold on a random cosmetic chest, or opens the shop when
 * the player has less. Each frame, act compares the visual gold supplier with the price and shows
 * either the plain price or a "current/40" counter with a disabled look. A click runs
 * preActionCode, the buy-or-shop step and then postActionCode. The purchase and the notification
 * dot read the stored gold in PlayerStats, not the visual amount.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class RandomCosmeticButton extends Stack {

    /**
     * Drives only the display in act; it can be replaced through the setter while the button is
     * shown.
     */
    private Supplier<Integer> visualGoldSupplier;
    private final Actor helmetIcon;
    private final CustomLabel cosmeticPrice;
    private final HorizontalGroup normalCosmeticPrice;
    private final CustomLabel playerGoldCounter;
    private final CustomLabel goldPriceCounter;
    private final HorizontalGroup notEnoughGoldCosmeticPrice;
    private final CustomButton cosmeticButton;

    public void setVisualGoldSupplier(Supplier<Integer> visualGoldSupplier) {
        this.visualGoldSupplier = visualGoldSupplier;
    }

    public RandomCosmeticButton(ProfileManager profileManager, Lock lock, HDSkin hdSkin,
                                Runnable backFromShop, Runnable backFromChest, Consumer<BaseCustomizationElement> purchaseSpecialListener,
                                Supplier<Integer> visualGoldSupplier, Runnable preActionCode,
                                Runnable postActionCode) {
        this.visualGoldSupplier = visualGoldSupplier;

        // Two price layouts are stacked in one cell, and act makes exactly one of them visible
        // each frame.
        helmetIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconHelmet"), 1.3f);
        cosmeticPrice = UIS.boldText70(String.valueOf(40), ColorConstants.FONT_YELLOW_1);
        normalCosmeticPrice = Layouts.horizontalGroup(0, cosmeticPrice, Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/icon_gem"), 0.65f)).center();
        playerGoldCounter = UIS.boldText70(String.valueOf(visualGoldSupplier.get()), ColorConstants.FONT_YELLOW_1);
        goldPriceCounter = UIS.boldText40("/" + 40, UIS.PURPLE_BUTTON_LABEL_COLOR);
        notEnoughGoldCosmeticPrice = Layouts.horizontalGroup(0,
                playerGoldCounter,
                Layouts.container(goldPriceCounter).padTop(15),
                Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/icon_gem"), 0.65f));

        HorizontalGroup horizontalGroup;
        // horizontalGroup is captured so the shop's return callback can run backFromShop after a
        // 0.2 s delay on this button.
        cosmeticButton = UIS.purple(horizontalGroup = Layouts.horizontalGroup(0,
                helmetIcon,
                new Stack(normalCosmeticPrice, notEnoughGoldCosmeticPrice)),
                lock,
                () -> {
                    preActionCode.run();
                    // onCantBuy is a no-op here, so opening the shop is the only response to too
                    // little gold.
                    triggerRandomCosmeticCode(profileManager,
                            Utility.nullRunnable(),
                            () -> horizontalGroup.addAction(Actions.delay(0.2f, Actions.run(backFromShop))),
                            backFromChest,
                            purchaseSpecialListener);
                    postActionCode.run();
                });
        Stack notif = UIS.createNotificationDot(hdSkin);
        // The forever action rechecks the stored gold every frame, showing the dot at 40 gold or
        // more.
        notif.addAction(Actions.forever(Actions.run(() -> notif.setVisible(profileManager.getPlayerStats().getGolds() >= 40))));
        // The negative padding pushes the dot past the button's top-right corner.
        cosmeticButton.add(notif).top().right().padTop(-20).padRight(-48);

        add(cosmeticButton);
    }

    /**
     * The choice uses stored gold: below 40 it logs the event and opens the shop on the
     * high-resolution stage. Otherwise it logs, deducts 40, shows the chest screen on the
     * low-resolution stage and counts one more chest opened. For example, 55 gold leaves 15.
     */
    private static void triggerRandomCosmeticCode(ProfileManager profileManager, Runnable onCantBuy, Runnable backFromShop, Runnable backFromChest, Consumer<BaseCustomizationElement> purchaseSpecialListener) {
        PlayerStats stats = profileManager.getPlayerStats();
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

        if (stats.getGolds() < 40) {
            analyticsManager.onShopOpenedBecauseNoMoney("randomCosmetic");
            ServiceProvider.get(HighResolutionStage.class)
                    .addResizable(ShopBuilder.createShop(profileManager.getPlayerStats(), backFromShop, 0, Utility.nullConsumer()));
            onCantBuy.run();
        } else {
            analyticsManager.onRandomCosmeticBought(40, stats.getGolds(), "LevelComplete");
            stats.setGolds(stats.getGolds() - 40);
            Layer.Resizable chestUnlockScreen = ChestUnlockScreenBuilders.createRandomChestScreen(backFromChest, purchaseSpecialListener, profileManager, true, false);
            ServiceProvider.get(LowResolutionStage.class).addResizable(chestUnlockScreen);
            profileManager.getPlayerMetadata().increaseNbChestsOpened();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        int goldPrice = 40;
        // With 30 visual gold, the button looks disabled and shows "30" with a light-gray "/40";
        // at 40 or more it shows the plain price.
        if (visualGoldSupplier.get() < goldPrice) {
            cosmeticButton.setVisualDisabled(true);
            cosmeticButton.setVisualDisabled(true);

            notEnoughGoldCosmeticPrice.setVisible(true);
            normalCosmeticPrice.setVisible(false);

            goldPriceCounter.setColor(Color.LIGHT_GRAY);
            // The player counter text is refreshed only in this branch, the only one in which it
            // is visible.
            playerGoldCounter.setText(String.valueOf(visualGoldSupplier.get()));
        } else {
            notEnoughGoldCosmeticPrice.setVisible(false);
            normalCosmeticPrice.setVisible(true);

            cosmeticButton.setVisualDisabled(false);
            goldPriceCounter.setColor(UIS.PURPLE_BUTTON_LABEL_COLOR);
            // The helmet icon and price are recolored only in this branch.
            helmetIcon.setColor(ColorConstants.FONT_YELLOW_1);
            cosmeticPrice.setColor(ColorConstants.FONT_YELLOW_1);
        }
    }

}
