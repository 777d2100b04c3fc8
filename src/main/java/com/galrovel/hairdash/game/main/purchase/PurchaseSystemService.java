/*
 * Wraps a gdx-pay PurchaseManager to register the game's store offers, start purchases and
 * restores, and read localized prices. The constructor installs one forwarding observer on the
 * manager, and every store callback is passed to whatever object sits in the observer field at
 * that moment. purchase and restore each replace that field with a request-specific observer
 * before calling the store, so only the latest request receives results; purchase callbacks set it
 * back to NULL_OBSERVER when they finish. Successful purchases are also reported to the analytics
 * manager, and restored transactions re-grant permanent items.
 */
package com.galrovel.hairdash.game.main.purchase;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PurchaseVerifierInterface;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PurchaseSystemService {

    private final PurchaseManager purchaseManager;
    private final AnalyticsManager analyticsManager;
    /**
     * Queried when a purchase completes, so analytics records the latest world reached at that
     * moment.
     */
    private final Supplier<Integer> latestWorld;

    private PurchaseObserver observer = PurchaseObserverImpl.NULL_OBSERVER ;

    public PurchaseSystemService(PurchaseManager purchaseManager, PurchaseManagerConfig config, AnalyticsManager analyticsManager, Supplier<Integer> latestWorld, PurchaseVerifierInterface purchaseVerifier) {
        this.purchaseManager = purchaseManager;
        this.analyticsManager = analyticsManager;
        this.latestWorld = latestWorld;

        // Offers are added before install is handed the same config, so the manager is set up with
        // the full product list.
        prepareConfiguration(config);
        // forwards every store callback to the currently active observer
        purchaseManager.install(new PurchaseObserverImpl() {
            @Override
            public void handleRestore(Transaction[] transactions) {
                // Reads the field on each call, so a later purchase or restore redirects these
                // callbacks without reinstalling anything.
                PurchaseSystemService.this.observer.handleRestore(transactions);
            }

            @Override
            public void handleRestoreError(Throwable t) {
                PurchaseSystemService.this.observer.handleRestoreError(t);
            }

            @Override
            public void handlePurchase(Transaction transaction) {
                PurchaseSystemService.this.observer.handlePurchase(transaction);
            }

            @Override
            public void handlePurchaseError(Throwable t) {
                PurchaseSystemService.this.observer.handlePurchaseError(t);
            }

            @Override
            public void handlePurchaseCanceled() {
                PurchaseSystemService.this.observer.handlePurchaseCanceled();
            }
        }, config, true);
    }

    /**
     * Registers NO_ADS and GEMS_X2 as entitlements and the six others as consumables; a new
     * InAppPurchase constant gets no offer unless it is added here.
     */
    private static void prepareConfiguration(PurchaseManagerConfig pmc) {
        pmc.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(InAppPurchase.NO_ADS.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(InAppPurchase.GEMS_X2.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppPurchase.GEMS_PACK_1.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppPurchase.GEMS_PACK_2.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppPurchase.GEMS_PACK_3.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppPurchase.GEMS_PACK_4.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppPurchase.UNLOCK_LEVEL.getIdentifier()));
        pmc.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(InAppPurchase.STARTER_PACK.getIdentifier()));
    }

    /**
     * @param productId product ID to purchase
     */
    public void purchase(String productId, Runnable onPurchaseCompleted, Runnable onPurchaseFailed) {

        // Replacing the observer drops any earlier request's callbacks, so results still arriving
        // for that request reach this observer instead.
        this.observer = new PurchaseObserverImpl() {

            @Override
            public void handlePurchase(Transaction transaction) {

                // Completion is signalled before any analytics work, so the caller is notified
                // even when product information is missing.
                onPurchaseCompleted.run();
                
                String iap = transaction.getIdentifier();
                // Maps the product to an analytics name; for example GEMS_PACK_3 becomes GoldPack,
                // while STARTER_PACK matches no branch and stays unknown.
                String iapName = "unknown";
                if (iap.equals(InAppPurchase.GEMS_PACK_1.identifier)
                        || iap.equals(InAppPurchase.GEMS_PACK_2.identifier)
                        || iap.equals(InAppPurchase.GEMS_PACK_3.identifier)
                        || iap.equals(InAppPurchase.GEMS_PACK_4.identifier)) {
                    iapName = "GoldPack";
                } else if (iap.equals(InAppPurchase.UNLOCK_LEVEL.identifier)) {
                    iapName = "LevelUnlock";
                } else if (iap.equals(InAppPurchase.NO_ADS.identifier)) {
                    iapName = "NoAds";
                } else if (iap.equals(InAppPurchase.GEMS_X2.identifier)) {
                    iapName = "GoldX2";
                }

                Information information = purchaseManager.getInformation(iap);
                // Analytics are reported only when product information and its price in cents are
                // both available; otherwise nothing is logged.
                if(information != null) {
                    String currencyCode = information.getPriceCurrencyCode();
                    if(information.getPriceInCents() != null) {
                        int priceCents = information.getPriceInCents();
                        analyticsManager.onIapBought(currencyCode, priceCents, transaction.getIdentifier(),
                                iapName, transaction.getTransactionData(), transaction.getTransactionDataSignature(), latestWorld.get());

                        if(iapName.equals("GoldPack")) {
                            // For example, a GEMS_PACK_2 transaction reports 290 gems; the null
                            // check skips reporting if no pack matched.
                            Integer gems = null;
                            if (iap.equals(InAppPurchase.GEMS_PACK_1.identifier))
                                gems = 110;
                            if (iap.equals(InAppPurchase.GEMS_PACK_2.identifier))
                                gems = 290;
                            if (iap.equals(InAppPurchase.GEMS_PACK_3.identifier))
                                gems = 940;
                            if (iap.equals(InAppPurchase.GEMS_PACK_4.identifier))
                                gems = 1720;
                            if(gems != null)
                                analyticsManager.onGemsBought(gems);
                        }
                    }
                }
                // Resetting the observer keeps a later store callback from being handled by this
                // finished request.
                PurchaseSystemService.this.observer = PurchaseObserverImpl.NULL_OBSERVER;
            }

            @Override
            public void handlePurchaseCanceled() {
                // Cancellation and errors both call onPurchaseFailed, so the caller cannot tell
                // them apart.
                onPurchaseFailed.run();
                PurchaseSystemService.this.observer = PurchaseObserverImpl.NULL_OBSERVER;
            }

            @Override
            public void handlePurchaseError(Throwable t) {
                onPurchaseFailed.run();
                PurchaseSystemService.this.observer = PurchaseObserverImpl.NULL_OBSERVER;
            }
        };
        purchaseManager.purchase(productId);
    }

    public void restore(Consumer<InAppPurchase> onPermanentBought) {

        // Unlike purchase, this observer stays in place after the restore finishes.
        this.observer = new PurchaseObserverImpl() {

            @Override
            public void handleRestore(Transaction[] transactions) {
                for (Transaction transaction : transactions) {
                    // Linear search over the enum; a transaction whose identifier matches no
                    // constant leaves inAppPurchase null and triggers neither branch below.
                    InAppPurchase inAppPurchase = null;
                    for (InAppPurchase iap : InAppPurchase.values()) {
                        if(iap.identifier.equals(transaction.getIdentifier()))
                        {
                            inAppPurchase = iap;
                            break;
                        }
                    }
                    // Only the two entitlements are passed to the caller; restored consumables
                    // other than STARTER_PACK are ignored.
                    if (inAppPurchase == InAppPurchase.GEMS_X2 || inAppPurchase == InAppPurchase.NO_ADS) {
                        onPermanentBought.accept(inAppPurchase);
                    }
                    if (inAppPurchase == InAppPurchase.STARTER_PACK) {
                        // unlock character set
                        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
                        CharacterSet charmingPaladinGold = skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.CHARMING, "paladin_gold");
                        CharacterSet furyTahiti = skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.FURY, "tahiti");
                        skinsManager.unlockSet(charmingPaladinGold);
                        skinsManager.unlockSet(furyTahiti);
                        // disable interstitials
                        InAppPurchasesManager inAppPurchasesManager = ServiceProvider.get(InAppPurchasesManager.class);
                        inAppPurchasesManager.setInterstitialsDisabled(true);
                    }
                }
            }

            @Override
            public void handleRestoreError(Throwable t) {
                // Restore failures are only printed; the caller gets no callback.
                System.out.println("Error restoring");
                t.printStackTrace();
            }
        };
        purchaseManager.purchaseRestore();
    }

    /**
     * Returns the store's localized price, falling back to defaultPrice when information is
     * missing or the localized price is null or empty.
     */
    public String getPriceFor(String iapIdentifier, String defaultPrice) {
        Information information = purchaseManager.getInformation(iapIdentifier);
        if (information == null || information.getLocalPricing() == null || information.getLocalPricing().equals(""))
            return defaultPrice;
        else
            return information.getLocalPricing();
    }

    /**
     * Identifiers are fixed when the enum first loads: on iOS the first six get a hairdash_
     * prefix, while UNLOCK_LEVEL and STARTER_PACK are the same on every platform.
     */
    public enum InAppPurchase {
        /**
         * Gdx.app is read during enum initialization, so it must be set before any constant is
         * first used.
         */
        NO_ADS(Gdx.app.getType() == Application.ApplicationType.iOS ? "hairdash_no_ads" : "no_ads"),
        GEMS_X2(Gdx.app.getType() == Application.ApplicationType.iOS ? "hairdash_gems_x2" : "gems_x2"),
        GEMS_PACK_1(Gdx.app.getType() == Application.ApplicationType.iOS ? "hairdash_gems_pack_1" : "gems_pack_1"),
        GEMS_PACK_2(Gdx.app.getType() == Application.ApplicationType.iOS ? "hairdash_gems_pack_2" : "gems_pack_2"),
        GEMS_PACK_3(Gdx.app.getType() == Application.ApplicationType.iOS ? "hairdash_gems_pack_3" : "gems_pack_3"),
        GEMS_PACK_4(Gdx.app.getType() == Application.ApplicationType.iOS ? "hairdash_gems_pack_4" : "gems_pack_4"),
        UNLOCK_LEVEL("unlock_level"),
        STARTER_PACK("hd_starter_pack"),
        ;

        private final String identifier;

		InAppPurchase(String identifier) {
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return identifier;
        }
    }
}
