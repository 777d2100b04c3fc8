/*
 * Joins the FX and collision callback interfaces into one type, built by two factories that return
 * anonymous classes forwarding every call to an inner FX consumer and collision handler. Each
 * instance creates its two delegates once, when it is built, and takes them either from an
 * EntitiesLayer or from the nullImpl factories.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface EntitiesLayerCallbacks extends EntitiesLayerFXConsumer, EntitiesLayerCollisionHandler {

    /**
     * Each method passes its arguments unchanged to delegates bound to entitiesLayer;
     * doesHitXInterval reaches the layer's doesHitX through the collision adapter.
     */
    public static EntitiesLayerCallbacks fromEntitiesLayer(EntitiesLayer entitiesLayer) {
        return new EntitiesLayerCallbacks() {
            private final EntitiesLayerFXConsumer fxConsumer = EntitiesLayerFXConsumer.fromEntitiesLayer(entitiesLayer);
            private final EntitiesLayerCollisionHandler collisionHandler = EntitiesLayerCollisionHandler.fromEntitiesLayer(entitiesLayer);

            @Override
            public void addCloudFX(Actor a) {
                fxConsumer.addCloudFX(a);
            }

            @Override
            public void addShadow(Actor a) {
                fxConsumer.addShadow(a);
            }

            @Override
            public boolean doesHit(Actor sword) {
                return collisionHandler.doesHit(sword);
            }

            @Override
            public boolean doesHitXInterval(float x1, float x2) {
                return collisionHandler.doesHitXInterval(x1, x2);
            }

            @Override
            public boolean handleHit(Actor sword, Actor hittable, Direction lastHitFrom, int damage) {
                return collisionHandler.handleHit(sword, hittable, lastHitFrom, damage);
            }
        };
    }

    /**
     * Same forwarding shape as fromEntitiesLayer, but the delegates are the Base implementations
     * returned by the nullImpl factories, so no EntitiesLayer is needed.
     */
    public static EntitiesLayerCallbacks nullImpl() {
        return new EntitiesLayerCallbacks() {
            private final EntitiesLayerFXConsumer fxConsumer = EntitiesLayerFXConsumer.nullImpl();
            private final EntitiesLayerCollisionHandler collisionHandler = EntitiesLayerCollisionHandler.nullImpl();

            @Override
            public void addCloudFX(Actor a) {
                fxConsumer.addCloudFX(a);
            }

            @Override
            public void addShadow(Actor a) {
                fxConsumer.addShadow(a);
            }

            @Override
            public boolean doesHit(Actor sword) {
                return collisionHandler.doesHit(sword);
            }

            @Override
            public boolean doesHitXInterval(float x1, float x2) {
                return collisionHandler.doesHitXInterval(x1, x2);
            }

            @Override
            public boolean handleHit(Actor sword, Actor hittable, Direction lastHitFrom, int damage) {
                return collisionHandler.handleHit(sword, hittable, lastHitFrom, damage);
            }
        };
    }

}
