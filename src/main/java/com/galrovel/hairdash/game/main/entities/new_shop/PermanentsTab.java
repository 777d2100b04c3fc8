/*
 * Builds the shop tab for one-time purchases. It holds a scrollable horizontal row that offers the
 * no-ads purchase while interstitials are still enabled, or a label saying everything is bought. A
 * restore-purchases button is laid over the row's top-left corner. New purchases and restores both
 * report through onBoughtCallback, and the no-ads entry also calls interstitialsCallback and opens
 * a confirmation popup.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class PermanentsTab extends Table {

    PermanentsTab(Consumer<PurchaseSystemService.InAppPurchase> onBoughtCallback, Lock lock, Skin skin,
                  int permanentsTopPadding, Consumer<Boolean> interstitialsCallback) {
        super(skin);
        // The table itself ignores touches, but its children, the scroll pane and the buttons,
        // still receive them.
        setTouchable(Touchable.childrenOnly);

        ScrollPane scrollPane = UIS.scrollPane(createPermanentsPacksGroup(onBoughtCallback, lock, interstitialsCallback));
        CustomButton restoreButton = createRestoreButton(onBoughtCallback, lock);
        // Anchors the restore button at the top left, inset 80 from the left and by
        // permanentsTopPadding from the top. A negative value, such as the shop popup's -195,
        // lifts it above the container's top edge.
        Container<CustomButton> restoreButtonContainer = Layouts.container(restoreButton).top().left().padTop(permanentsTopPadding).padLeft(80);
        left();
        // Stacking overlays the restore button on the scroll pane instead of giving it a row of
        // its own.
        stack(scrollPane, restoreButtonContainer).growX();
    }

    private CustomButton createRestoreButton(Consumer<PurchaseSystemService.InAppPurchase> onBoughtCallback, Lock lock) {
        String restorePurchasesStr = TranslationManager.getTranslationBundle().get("restorePurchasesButton");
        Label purchaseLabel = UIS.boldText50(restorePurchasesStr, UIS.BROWN_BUTTON_LABEL_COLOR);
        return UIS.brown(purchaseLabel, lock, () -> {
            // Restored purchases go through the same callback as new ones, so restoring applies
            // the same effects as buying. The shop is given back even when nothing is restored.
            ServiceProvider.get(PurchaseSystemService.class).restore(onBoughtCallback);
            lock.unlock();
        });
    }

    private HorizontalGroup createPermanentsPacksGroup(Consumer<PurchaseSystemService.InAppPurchase> onBoughtCallback,
                                                       Lock lock,
                                                       Consumer<Boolean> interstitialsCallback) {
        PurchaseSystemService purchaseSystemService = ServiceProvider.get(PurchaseSystemService.class);

        PurchaseSystemService.InAppPurchase noAds = PurchaseSystemService.InAppPurchase.NO_ADS;

        // The price string is passed unchanged to the entry's buy-button label.
        String noAdsPriceStr = purchaseSystemService.getPriceFor(noAds.getIdentifier(), "$2.99");

        InAppPurchasesManager iapManager = ServiceProvider.get(InAppPurchasesManager.class);

        HorizontalGroup content = new HorizontalGroup().space(20);

        // spacer
        BaseGroup spacer1 = new BaseGroup(0, 0, 30, 0, Touchable.disabled, false);
        // Empty, untouchable actors sit at both ends of the row, and the group's spacing of 20 is
        // added next to each of them as well.
        content.addActor(spacer1);

        // Becomes true only when the no-ads entry is added below. While it stays false, the row
        // holds only the spacers and the everything-bought label.
        boolean onlyNoAdsLeft = false;

        // no ads
        boolean haveNoAds = iapManager.isInterstitialsDisabled();
        if (!haveNoAds) {
            onlyNoAdsLeft = true;
            PermanentEntry.PermanentEntryConfiguration noAdsConfig = new PermanentEntry.PermanentEntryConfiguration("Hd/UI/Shop/no_ads",
                    TranslationManager.getTranslationBundle().get("noAdsIap"),
                    TranslationManager.getTranslationBundle().get("noAdsDescription"),
                    noAdsPriceStr,
                    noAds,
                    () -> {
                        // The order is fixed: the purchase is reported first, then
                        // interstitialsCallback is called with false, and finally the confirmation
                        // popup is shown with a runnable that calls interstitialsCallback with
                        // true.
                        onBoughtCallback.accept(noAds);
                        interstitialsCallback.accept(false);
                        HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
                        hdStage.addTopUIResizableAndShow(new InAppPurchaseBoughtResizable("Hd/UI/Shop/no_ads", () -> interstitialsCallback.accept(true)));
                    });
            PermanentEntry noAdsEntry = new PermanentEntry(noAdsConfig, lock);
            content.addActor(noAdsEntry);
        }

        if (!onlyNoAdsLeft) {
            // Shown when there is nothing left to buy. Centering the group keeps this single label
            // in the middle of the row.
            Label noMorePermanentsLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("everythingBoughtLabel"), UIS.BEIGE_LABEL_COLOR);
            content.addActor(noMorePermanentsLabel);
            content.center();
        }

        // spacer
        BaseGroup spacer2 = new BaseGroup(0, 0, 30, 0, Touchable.disabled, false);
        content.addActor(spacer2);
        return content;
    }
}
