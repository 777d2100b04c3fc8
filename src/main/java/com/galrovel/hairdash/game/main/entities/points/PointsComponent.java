/*
 * Owns the current points layer and hands it out as a scene actor; reset swaps in a new, empty
 * layer.
 */
package com.galrovel.hairdash.game.main.entities.points;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class PointsComponent {

    private PointsLayer pointsLayer;

    public PointsComponent() {
        this.pointsLayer = new PointsLayerCumulate();
    }

    public Actor getPointsLayer() {
        return pointsLayer.asActor();
    }

    public void reset() {
        // A caller holding the earlier actor keeps the old layer, so getPointsLayer must be
        // fetched again after reset.
        pointsLayer = new PointsLayerCumulate();
    }
}
