/*
 * Declares no methods or constants; implementing it adds no behaviour.
 */
package com.galrovel.hairdash.game.main.entities.loots;

public interface ChestVisitor {
}
