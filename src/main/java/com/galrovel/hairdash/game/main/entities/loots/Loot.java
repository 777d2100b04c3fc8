/*
 * A reward that applies itself to a given ChestVisitor.
 */
package com.galrovel.hairdash.game.main.entities.loots;

public interface Loot {
	void apply(ChestVisitor player);
}
