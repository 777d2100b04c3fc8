package com.galrovel.hairdash.game.main.entities.points;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Implementations expose themselves as scene2d actors so callers can add them to a stage.
 */
interface PointsLayer {
    /*
     * Lets external classes access a points layer as an actor.
     */
    Actor asActor();
}
