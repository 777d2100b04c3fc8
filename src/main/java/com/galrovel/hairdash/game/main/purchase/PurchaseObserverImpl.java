package com.galrovel.hairdash.game.main.purchase;

import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Purchase observer that grants nothing: each flow overrides the callbacks it handles, errors are
 * printed and every other callback is ignored. NULL_OBSERVER stands while no flow is waiting.
 */
public class PurchaseObserverImpl implements PurchaseObserver {

    public static final PurchaseObserverImpl NULL_OBSERVER = new PurchaseObserverImpl();

    @Override
    public void handleInstall() {
    }

    @Override
    public void handleInstallError(Throwable t) {
        System.err.println("Purchase manager install failed");
        t.printStackTrace();
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
    }

    @Override
    public void handleRestoreError(Throwable t) {
        System.err.println("Purchase restore failed");
        t.printStackTrace();
    }

    @Override
    public void handlePurchase(Transaction transaction) {
    }

    @Override
    public void handlePurchaseError(Throwable t) {
        System.err.println("Purchase failed");
        t.printStackTrace();
    }

    @Override
    public void handlePurchaseCanceled() {
    }
}
