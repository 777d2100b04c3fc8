package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

/**
 * The run actions a victory condition triggers when it is won: killing every enemy on the road
 * and removing every projectile.
 */
public class GameFlowController {
    public final Runnable killAll;
    public final Runnable killProjectiles;

    public GameFlowController(Runnable killAll, Runnable killProjectiles) {
        this.killAll = killAll;
        this.killProjectiles = killProjectiles;
    }
}
