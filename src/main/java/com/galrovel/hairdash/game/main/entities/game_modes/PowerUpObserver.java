package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Events of the horde power-up shop: the shop about to show, shown, and a power-up bought.
 */
public interface PowerUpObserver {

    /**
     * @param shopEndRouteActor the shop view, shown right after this call
     */
    void onPreShopScreen(Actor shopEndRouteActor);

    void onShopScreen();

    void onPowerUpBought(NewPowerUp powerUp);

    /**
     * Forwards every event to each observer of the given array, in array order. The array is kept
     * by reference, so observers added to it later receive the events too.
     */
    class BasePowerUpObserver implements PowerUpObserver {
        private final Array<? extends PowerUpObserver> delegates;

        /**
         * Starts with an empty array that nothing else can reach, so events go nowhere.
         */
        public BasePowerUpObserver() {
            this(new Array<PowerUpObserver>());
        }

        public BasePowerUpObserver(Array<? extends PowerUpObserver> delegates) {
            this.delegates = delegates;
        }

        @Override
        public void onPreShopScreen(Actor shopEndRouteActor) {
            for (PowerUpObserver delegate : delegates) {
                delegate.onPreShopScreen(shopEndRouteActor);
            }
        }

        @Override
        public void onShopScreen() {
            for (PowerUpObserver delegate : delegates) {
                delegate.onShopScreen();
            }
        }

        @Override
        public void onPowerUpBought(NewPowerUp powerUp) {
            for (PowerUpObserver delegate : delegates) {
                delegate.onPowerUpBought(powerUp);
            }
        }
    }
}
