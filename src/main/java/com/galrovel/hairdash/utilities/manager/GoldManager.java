package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Utility;

/**
 * A currency amount and the views that show it. A view gets the current amount when it is added,
 * then every change.
 */
public class GoldManager {
    private final Array<CurrencyObserver> viewObservers = new Array<>();
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void add(int amount) {
        this.amount += amount;
        notifyIncrement(amount);
    }

    public void addViewObserver(CurrencyObserver observer) {
        viewObservers.add(Utility.requireNonNull(observer));
        observer.setAmount(getAmount());
    }

    /**
     * Matches by identity, so the instance that was added must be passed.
     */
    public void removeViewObserver(CurrencyObserver observer) {
        viewObservers.removeValue(observer, true);
    }

    protected void notifyIncrement(int amount) {
        for (int i = 0; i < viewObservers.size; i++) {
            viewObservers.get(i).incrementAmount(amount);
        }
    }

    /**
     * A view of the amount.
     */
    public interface CurrencyObserver {
        void incrementAmount(int amount);

        void setAmount(int amount);

        void resetAmount();
    }
}
