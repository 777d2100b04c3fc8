/*
 * Declares a no-argument start call and a purchase report with order id, amount, currency, payment
 * details and total gems spent.
 */
package com.galrovel.hairdash.utilities.manager;

public interface AppsFlyerAnalyticsManager {
    void setupAndStart();

    void registerPurchase(final String orderID, final int amount, final String currency, final String contents, final String payment, final String method, final int totalSpentInAppGems);
}
