/*
 * Declares the calls the power-up system makes on the player side: slow motion, clearing
 * projectiles with or without points, staggering, per-ID start, stop, level-up and active-end
 * events, timers, and triggering an active power-up with its button and unlock callback.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.game_modes.PowerUpControllerResizable.TimerDataProvider;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent.PowerUpID;

public interface PowerUpHandler {

    void startSlowMotion();
    void stopSlowMotion();
    void killProjectiles();
    void killProjectilesWithPoints();
    void stagger();
    void start(PowerUpID type);
    void stop(PowerUpID type);
    void activeEnded(PowerUpID type);
    void increaseLevel(PowerUpID type);
    void startTimer(TimerDataProvider timerDataProvider);
    void triggerActivePowerUp(PowerUpID type, String description, Actor button, Runnable unlockPowerUp);

}
