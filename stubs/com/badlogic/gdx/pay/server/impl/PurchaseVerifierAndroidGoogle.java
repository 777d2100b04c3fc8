package com.badlogic.gdx.pay.server.impl;

import com.badlogic.gdx.pay.Transaction;

/**
 * Stand-in for gdx-pay's server-side Google Play receipt check (com.badlogic.gdx.pay.server.impl
 * .PurchaseVerifierAndroidGoogle). Nothing here can check a receipt's signature, so every receipt
 * is refused.
 */
public class PurchaseVerifierAndroidGoogle {

    public void setPublicKey(String publicKey) {
    }

    public boolean isValid(Transaction transaction) {
        return false;
    }
}
