package com.galrovel.hairdash.game.main.entities.techTree;

/**
 * A piece of the player's tech, updated through a visitor that reads or changes its data.
 */
public interface Tech {
    void update(TechVisitor techVisitor);
}
