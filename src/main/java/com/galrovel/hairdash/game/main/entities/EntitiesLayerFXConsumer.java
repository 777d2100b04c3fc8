/*
 * Receives cloud and shadow actors; fromEntitiesLayer hands both to the layer's methods of the
 * same names, and nullImpl returns a new BaseEntitiesLayerFXConsumer on each call.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface EntitiesLayerFXConsumer {

    static EntitiesLayerFXConsumer nullImpl() {
        return new BaseEntitiesLayerFXConsumer();
    }

    static EntitiesLayerFXConsumer fromEntitiesLayer(EntitiesLayer entitiesLayer) {
        return new EntitiesLayerFXConsumer() {
            @Override
            public void addCloudFX(Actor a) {
                entitiesLayer.addCloudFX(a);
            }

            @Override
            public void addShadow(Actor a) {
                entitiesLayer.addShadow(a);
            }
        };
    }

    void addCloudFX(Actor smallCloud);

    void addShadow(Actor shadow);

}
