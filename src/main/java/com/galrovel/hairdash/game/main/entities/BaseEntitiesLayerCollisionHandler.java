/*
 * No-op collision handler: it reports no hits for any interval or actor and handles none, so every
 * method returns false.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BaseEntitiesLayerCollisionHandler implements EntitiesLayerCollisionHandler {

    @Override
    public boolean doesHitXInterval(float xLeft, float xRight) {
        return false;
    }

    @Override
    public boolean doesHit(Actor collidingActor) {
        return false;
    }

    @Override
    public boolean handleHit(Actor collidedActor, Actor collidingActor, Direction collidedActorDirection, int hitIndex) {
        return false;
    }
}
