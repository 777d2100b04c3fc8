/*
 * Does nothing on either bonus event, so a subclass can override only the notification it needs.
 */
package com.galrovel.hairdash.game.main.entities.bonuses;

import com.galrovel.hairdash.game.main.entities.bonuses.BonusComponentObserver.BonusLifeObserver;

public class BaseBonusLifeObserver implements BonusLifeObserver {
    @Override
    public void onBonusActivated(boolean fromBanner, float duration) {
    }

    @Override
    public void onBonusEnded(boolean fromBanner) {
    }
}
