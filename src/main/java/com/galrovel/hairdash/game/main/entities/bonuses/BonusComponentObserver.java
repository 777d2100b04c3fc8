package com.galrovel.hairdash.game.main.entities.bonuses;

public interface BonusComponentObserver {
    interface BonusLifeObserver {

        /**
         * duration is always positive, because TimedComponent.activate rejects zero or less.
         */
        void onBonusActivated(boolean fromBanner, float duration);

        void onBonusEnded(boolean fromBanner);
    }
}
