/*
 * Marker interface with no methods, for types that act as upgrade hints.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

public interface UpgradeHint {
}
