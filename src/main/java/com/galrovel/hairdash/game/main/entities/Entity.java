package com.galrovel.hairdash.game.main.entities;

/**
 * Something standing on the road: the player or an enemy. Its shadow and the effects placed on it
 * read where its view is drawn, its height and the way it faces.
 */
public interface Entity {
    /**
     * X of the drawn view, which may sit apart from the entity's own x.
     */
    float getViewX();

    float getY();

    Direction getDir();
}
