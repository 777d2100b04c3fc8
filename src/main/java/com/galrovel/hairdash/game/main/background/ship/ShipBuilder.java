/*
 * Collects a hull region name, flag and cannon offsets and a fire flag through chained setters,
 * then hands them to the Ship constructor in build.
 */
package com.galrovel.hairdash.game.main.background.ship;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ShipBuilder {
    /**
     * Null until hull is called, and passed to Ship as it is.
     */
    private String file;
    private final Array<Vector2> canonsPositions = new Array<>();
    private final Array<Vector2> flagsPositions = new Array<>();
    /**
     * Cannons fire unless fireCanons(false) is called.
     */
    private boolean fireCanons = true;

    public ShipBuilder hull(String fileName) {
        file = fileName;
        return this;
    }

    /**
     * Integer offsets are stored as Vector2 in call order; repeated calls add more cannons,
     * duplicates included.
     */
    public ShipBuilder canon(int x, int y) {
        canonsPositions.add(new Vector2(x, y));
        return this;
    }

    public ShipBuilder flag(int x, int y) {
        flagsPositions.add(new Vector2(x, y));
        return this;
    }

    public ShipBuilder fireCanons(boolean doCanons) {
        fireCanons = doCanons;
        return this;
    }

    /**
     * The position arrays are passed as they are, so each build call uses everything added so far.
     */
    public Ship build(Skin skin) {
        return new Ship(file, canonsPositions, flagsPositions, fireCanons, skin);
    }
}
