/*
 * Checks Google Play purchase transactions with gdx-pay's PurchaseVerifierAndroidGoogle,
 * configured once with the app's licence public key. isValid passes each transaction directly to
 * that verifier.
 */
package com.galrovel.hairdash;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.pay.server.impl.PurchaseVerifierAndroidGoogle;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PurchaseVerifierInterface;

public class AndroidPurchaseVerifier implements PurchaseVerifierInterface {
    private final PurchaseVerifierAndroidGoogle purchaseVerifier;

    AndroidPurchaseVerifier() {
        purchaseVerifier = new PurchaseVerifierAndroidGoogle();
        purchaseVerifier
                .setPublicKey("YOUR_LICENSE_PUBLIC_KEY");
    }

    @Override
    public boolean isValid(Transaction transaction) {
        return this.purchaseVerifier.isValid(transaction);
    }
}
