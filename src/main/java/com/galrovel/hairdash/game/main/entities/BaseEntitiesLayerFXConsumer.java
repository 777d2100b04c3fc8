/*
 * No-op FX consumer whose shadow and cloud methods ignore the given actor.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BaseEntitiesLayerFXConsumer implements EntitiesLayerFXConsumer {

    @Override
    public void addShadow(Actor actor) {
    }

    @Override
    public void addCloudFX(Actor actor) {
    }
}
