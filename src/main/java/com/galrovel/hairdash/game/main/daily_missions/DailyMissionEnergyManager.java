/*
 * Keeps a lives counter between 0 and MAX_ENERGY, which is 5, and sends the text "current/max" to
 * an observer on each refill or spend.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;

import lombok.Getter;
import lombok.Setter;

class DailyMissionEnergyManager {
    static final int MAX_ENERGY = 5;

    @Getter
    @Setter
    private int currentEnergy;

    @Setter
    private Consumer<String> energyObserver = Utility.nullConsumer();


    void replenishEnergy() {
        this.currentEnergy = MAX_ENERGY;
        energyObserver.accept(currentEnergy + "/" + getMaxEnergy());
    }


    boolean decreaseEnergy() {
        // At zero nothing changes and no notification is sent. From 1 the counter drops to 0 and
        // "0/5" is sent.
        if(currentEnergy == 0){
            return false;
        }
        this.currentEnergy--;
        energyObserver.accept(currentEnergy + "/" + getMaxEnergy());
        return true;
    }

    void refillEnergy(Runnable refillCode) {
        // Always resets to the full 5, not by a fixed amount.
        replenishEnergy();
        refillCode.run();
    }

    int getMaxEnergy() {
        return MAX_ENERGY;
    }

}
