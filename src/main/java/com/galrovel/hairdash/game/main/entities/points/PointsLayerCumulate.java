/*
 * Concrete points layer that adds nothing to BasePointsLayer.
 */
package com.galrovel.hairdash.game.main.entities.points;

public class PointsLayerCumulate extends BasePointsLayer {

}
