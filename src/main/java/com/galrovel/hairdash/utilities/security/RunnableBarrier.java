/*
 * Counts calls to completed down from the starting count and runs the action when the count
 * reaches zero. For example, with a count of 2, the second call runs the action and a third call
 * throws.
 */
package com.galrovel.hairdash.utilities.security;

import com.galrovel.hairdash.utilities.Utility;

public class RunnableBarrier {
    private final Runnable action;
    private int actionsNumber;

    public RunnableBarrier(int actionsNumber, Runnable action) {
        this.actionsNumber = Utility.requirePositive(actionsNumber);
        this.action = Utility.requireNonNull(action);
    }

    public void completed() {
        actionsNumber--;
        if (actionsNumber < 0) {
            throw new IllegalStateException("The action number is negative : "+ actionsNumber + " barrier: "+action);
        } else if (actionsNumber <= 0) {
            action.run();
        }
    }
}
