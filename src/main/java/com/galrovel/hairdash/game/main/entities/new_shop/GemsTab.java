/*
 * Builds the horizontally scrolling gem tab of the shop. It creates four paid GemsEntry cards,
 * framed by two narrow spacer groups, inside a HorizontalGroup wrapped in a scroll pane. Each paid
 * card uses the store price for its product identifier, with a dollar string given as the default
 * argument. When DailyGemsManager reports that the gems process has started, a FreeGemsEntry is
 * inserted before the paid packs. All cards share one purchase Lock and report to the same
 * onGemBought callback.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class GemsTab extends Table {

    GemsTab(Consumer<Integer> onGemBought, Lock purchaseLock, Skin skin) {
        super(skin);
        // childrenOnly means the table itself never takes touches, while the scroll pane and cards
        // inside it still can.
        setTouchable(Touchable.childrenOnly);
        ScrollPane gemItemsPane = UIS.scrollPane(createGemsPacksGroup(onGemBought, purchaseLock));
        left();
        // The scroll pane stretches across the full width, and left() anchors the content to the
        // left edge.
        add(gemItemsPane).growX();
    }

    private HorizontalGroup createGemsPacksGroup(Consumer<Integer> onGemsBought, Lock purchaseLock) {
        DailyGemsManager dailyGemsManager = ServiceProvider.get(DailyGemsManager.class);
        PurchaseSystemService purchaseSystem = ServiceProvider.get(PurchaseSystemService.class);

        // Each identifier is read once and used twice, for the price lookup and as the product
        // bought by the card.
        String pack1Id = PurchaseSystemService.InAppPurchase.GEMS_PACK_1.getIdentifier();
        String pack2Id = PurchaseSystemService.InAppPurchase.GEMS_PACK_2.getIdentifier();
        String pack3Id = PurchaseSystemService.InAppPurchase.GEMS_PACK_3.getIdentifier();
        String pack4Id = PurchaseSystemService.InAppPurchase.GEMS_PACK_4.getIdentifier();

        // The packs in order are 110 gems with the bonus line hidden, 290 with 10, 940 with 20 and
        // the hot badge, and 1720 with 30 and the best badge. The 30-wide spacers pad the first
        // and last cards away from the edges.
        HorizontalGroup gemsPacksGroup = Layouts.horizontalGroup(20,
                new Actor[]{
                new BaseGroup(0, 0, 30, 0, Touchable.disabled, false),

                new GemsEntry(new GemsEntry.GemsEntryConfiguration(
                        "Hd/UI/Shop/shop_img_gem_01", 110, 0,
                        purchaseSystem.getPriceFor(pack1Id, "$0.99"),
                        pack1Id, onGemsBought),
                        purchaseLock)
                        .hideBonus(),

                new GemsEntry(new GemsEntry.GemsEntryConfiguration(
                        "Hd/UI/Shop/shop_img_gem_02", 290, 10,
                        purchaseSystem.getPriceFor(pack2Id, "$2.99"),
                        pack2Id, onGemsBought),
                        purchaseLock),

                new GemsEntry(new GemsEntry.GemsEntryConfiguration(
                        "Hd/UI/Shop/shop_img_gem_03", 940, 20,
                        purchaseSystem.getPriceFor(pack3Id, "$5.99"),
                        pack3Id, onGemsBought),
                        purchaseLock)
                        .showHotLabel(),

                new GemsEntry(new GemsEntry.GemsEntryConfiguration(
                        "Hd/UI/Shop/shop_img_gem_04", 1720, 30,
                        purchaseSystem.getPriceFor(pack4Id, "$9.99"),
                        pack4Id, onGemsBought),
                        purchaseLock)
                        .showBestLabel(),

                new BaseGroup(0, 0, 30, 0, Touchable.disabled, false)});

        // The free gems entry goes right after the leading spacer
        if (dailyGemsManager.isGemsProcessStarted()) {
            // The check runs only when the tab is built, so if the process starts later, no free
            // card appears until a new GemsTab is created.
            gemsPacksGroup.addActorAt(1,
                    new FreeGemsEntry("Hd/UI/Shop/shop_free_gems", () -> {
                        System.out.println("ACCEPT ZERO");
                        // Paid packs pass their gem value to this callback, but the free card
                        // always passes 0.
                        onGemsBought.accept(0);
                    },
                            purchaseLock));
        }

        return gemsPacksGroup;
    }
}
