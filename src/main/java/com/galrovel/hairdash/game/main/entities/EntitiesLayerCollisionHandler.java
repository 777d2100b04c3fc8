/*
 * Defines the sword collision queries used against the entities layer; fromEntitiesLayer forwards
 * each query to the layer, while nullImpl returns a new BaseEntitiesLayerCollisionHandler on every
 * call.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface EntitiesLayerCollisionHandler {

    static public EntitiesLayerCollisionHandler nullImpl() {
        return new BaseEntitiesLayerCollisionHandler();
    }

    static public EntitiesLayerCollisionHandler fromEntitiesLayer(EntitiesLayer entitiesLayer) {
        return new EntitiesLayerCollisionHandler() {
            @Override
            public boolean handleHit(Actor sword, Actor hittable, Direction lastHitFrom, int damage) {
                return entitiesLayer.handleHit(sword, hittable, lastHitFrom, damage);
            }

            @Override
            public boolean doesHit(Actor sword) {
                return entitiesLayer.doesHit(sword);
            }

            @Override
            public boolean doesHitXInterval(float x1, float x2) {
                // The interval query maps to the layer's doesHitX, passing x1 and x2 in the same
                // order.
                return entitiesLayer.doesHitX(x1, x2);
            }
        };
    }

    public boolean doesHit(Actor sword);

    public boolean doesHitXInterval(float x1, float x2);

    public boolean handleHit(Actor sword, Actor hittable, Direction lastHitFrom, int damage);
}
