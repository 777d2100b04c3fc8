/*
 * Stores one boolean that says whether mechanics are enabled, written by its setter and read back
 * by its getter.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

public class EnemyMechanicEnabled {
    private boolean mechanicsEnabled;

    public void setMechanicsEnabled(boolean mechanicsEnabled) {
        this.mechanicsEnabled = mechanicsEnabled;
    }
    public boolean isMechanicsEnabled() {
        return mechanicsEnabled;
    }
}
