/*
 * Group that meets PointsLayer by returning itself as its scene actor.
 */
package com.galrovel.hairdash.game.main.entities.points;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.graphics.BaseGroup;

public class BasePointsLayer extends BaseGroup implements PointsLayer {
    @Override
    public Actor asActor() {
        return this;
    }
}
