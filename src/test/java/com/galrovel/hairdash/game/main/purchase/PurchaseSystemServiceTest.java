/*
 * Builds a PurchaseSystemService over a Mockito store and plays the store's replies through the
 * observer the service installs. It checks that a restore grants only permanent purchases and that
 * a purchase's callbacks answer once. Each test starts DesktopGameServices and registers a new
 * InAppPurchasesManager, where the grants land.
 */
package com.galrovel.hairdash.game.main.purchase;

import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.game;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService.InAppPurchase;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class PurchaseSystemServiceTest {
    private InAppPurchasesManager purchases;
    /**
     * answers[0] counts calls of the first runnable given to purchase, and answers[1] counts calls
     * of the second.
     */
    private final int[] answers = new int[2];

    @Before
    public void setUp() {
        DesktopGameServices.start();
        purchases = new InAppPurchasesManager();
        ServiceProvider.getINSTANCE().registerInterface(InAppPurchasesManager.class, purchases);
    }

    @After
    public void tearDown() {
        DesktopGameServices.stop();
    }

    /** Built as MyGame's loading frame builds it. */
    private static PurchaseSystemService service(PurchaseManager store) {
        // The config and the verifier are read by reflection from the game's private fields, and
        // the supplier always gives 1.
        return new PurchaseSystemService(store, field(game, "purchaseManagerConfig"),
                ServiceProvider.get(AnalyticsManager.class), () -> 1, field(game, "purchaseVerifier"));
    }

    private void buy(PurchaseSystemService service, InAppPurchase purchase) {
        service.purchase(purchase.getIdentifier(), () -> answers[0]++, () -> answers[1]++);
    }

    private static Transaction transaction(InAppPurchase purchase) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(purchase.getIdentifier());
        return transaction;
    }

    @Test
    public void restoreGrantsOnlyPermanentsAndAPurchaseIsAnsweredOnce() {
        PurchaseManager store = mock(PurchaseManager.class);
        PurchaseSystemService service = service(store);
        ArgumentCaptor<PurchaseObserver> observer = ArgumentCaptor.forClass(PurchaseObserver.class);
        // Building the service installs the store with an observer and true; the captor keeps that
        // observer so the test can answer as the store.
        verify(store).install(observer.capture(), any(PurchaseManagerConfig.class), eq(true));

        service.restore(ShopBuilder.createPermanentBoughtCallback(Utility.nullRunnable()));
        // The restore brings back a gems pack and no-ads.
        observer.getValue().handleRestore(new Transaction[]{transaction(InAppPurchase.GEMS_PACK_2), transaction(InAppPurchase.NO_ADS)});
        // No-ads is permanent and disables interstitials, while the gold multiplier, which was
        // never restored, stays off.
        assertTrue(purchases.isInterstitialsDisabled());
        assertFalse(purchases.isGoldMultiplier());

        buy(service, InAppPurchase.GEMS_PACK_2);
        observer.getValue().handlePurchase(transaction(InAppPurchase.GEMS_PACK_2));
        // The repeated purchase reply and the late error must not answer again, leaving one call
        // of the first runnable and none of the second.
        observer.getValue().handlePurchase(transaction(InAppPurchase.GEMS_PACK_2));
        observer.getValue().handlePurchaseError(new IllegalStateException("late"));
        assertArrayEquals(new int[]{1, 0}, answers);
    }
}
