package com.galrovel.hairdash.game.main.entities.player;

/**
 * Receives the player's combat and death/revive moments, mainly to drive camera shakes and zooms.
 */
public interface PlayerObserver {

    /**
     * @param special true when the hit also killed the enemy
     */
    void onEnemyHitByPlayer(boolean special);

    void onEnemyKilledByPlayer();

    void onPlayerHittingGroundWhenDying();

    void onPlayerHittingGroundWhenReviving();

    void onReviveSecondJump();

    void onPlayerHittingGroundWithZoomWhenReviving();

    void onHitComboUpdated(int newCombo);

    void onPlayerDeadFrameShown();

    void onPlayerRevived();
}
