/*
 * Checks that each in-app purchase passed through the shop's permanent-bought callback sets only
 * its own flag on InAppPurchasesManager, and that a save followed by a second start brings both
 * flags back. Desktop services are started before each test and stopped after it. The start helper
 * builds a manager, registers it with the service provider and with the given SaveManager, and
 * then loads, so the SaveManager that later saves holds this manager's data.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu;

import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.nextStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService.InAppPurchase;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InAppPurchasesManagerTest {

    @Before
    public void setUp() {
        DesktopGameServices.start();
    }

    @After
    public void tearDown() {
        DesktopGameServices.stop();
    }

    /** Built, registered and saved as MyGame does. */
    private static InAppPurchasesManager start(SaveManager saveManager) {
        InAppPurchasesManager purchases = new InAppPurchasesManager();
        ServiceProvider.getINSTANCE().registerInterface(InAppPurchasesManager.class, purchases, true);
        // The manager is registered as the handler of InAppPurchasesData under key 10 with a blank
        // default, and load runs after that so this entry is among those loaded.
        saveManager.register(InAppPurchasesManager.InAppPurchasesData.class, new InAppPurchasesManager.InAppPurchasesData(), 10, purchases);
        saveManager.load();
        return purchases;
    }

    @Test
    public void noAdsAndGemsX2SetTheirOwnFlagWhichTheSaveKeeps() {
        SaveManager saveManager = nextStart();
        InAppPurchasesManager purchases = start(saveManager);
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] bought = {0};
        Consumer<InAppPurchase> onBought = ShopBuilder.createPermanentBoughtCallback(() -> bought[0]++);

        onBought.accept(InAppPurchase.GEMS_PACK_1);
        // Buying a gems pack must set neither flag.
        assertFalse(purchases.isInterstitialsDisabled() || purchases.isGoldMultiplier());
        onBought.accept(InAppPurchase.NO_ADS);
        assertTrue(purchases.isInterstitialsDisabled() && !purchases.isGoldMultiplier());
        onBought.accept(InAppPurchase.GEMS_X2);
        assertTrue(purchases.isGoldMultiplier());
        // The callback's runnable ran once per purchase, the gems pack included, so there are 3
        // calls.
        assertEquals(3, bought[0]);

        saveManager.save();
        // A second start, with a new SaveManager from nextStart() and a new manager, must read
        // both flags back from what save() just wrote.
        InAppPurchasesManager restored = start(nextStart());
        assertTrue(restored.isInterstitialsDisabled() && restored.isGoldMultiplier());
    }
}
