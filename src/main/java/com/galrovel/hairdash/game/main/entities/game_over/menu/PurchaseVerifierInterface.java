/*
 * Contract for judging a gdx-pay Transaction. NULL_INSTANCE builds a verifier whose isValid
 * returns true for every transaction.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu;

import com.badlogic.gdx.pay.Transaction;

public interface PurchaseVerifierInterface {
    static PurchaseVerifierInterface NULL_INSTANCE() {
        return transaction -> {
            return true;
        };
    }

    boolean isValid(Transaction transaction);
}
