package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Stand-in for gdx-pay's Google Play billing (com.badlogic.gdx.pay.android.googlebilling
 * .PurchaseManagerGoogleBilling). There is no store here, so it answers unpaid through gdx-pay's
 * own observer: installing succeeds, every purchase fails with an error, a restore finds no
 * transaction, and no product has store information.
 */
public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private PurchaseObserver observer;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    /**
     * @throws GdxPayException if the manager is not installed
     */
    @Override
    public void purchase(String identifier) {
        requireInstalled().handlePurchaseError(
                new GdxPayException("Google Play billing is not available: " + identifier + " can't be bought"));
    }

    /**
     * @throws GdxPayException if the manager is not installed
     */
    @Override
    public void purchaseRestore() {
        requireInstalled().handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }

    private PurchaseObserver requireInstalled() {
        if (observer == null) {
            throw new GdxPayException("The purchase manager is not installed");
        }
        return observer;
    }
}
