/*
 * Lists three enemy mechanics. Each one carries a point value, a display name, an icon region path
 * and an unlock name. All of these are fixed when the constant is built and are read through
 * accessor methods.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

public enum EnemyMechanicType {
    BOAT_DODGE(3, "Boat Dodges", "Entities/Enemies/Tank/run_1","Dodge Combo"),

    SLAP_CHAIN(2, "Slap Chains", "Entities/Enemies/Swift/run_1","Slap Combo"),
    PARROT_POP(1, "Parrot Pops", "Entities/Projectile_001/parrot_switch_9","Parrot Pop");

    /**
     * These fields are package-private and final, so other classes in this package can read them
     * directly as well as through the accessors.
     */
    final int points;
    final String mechanicName;
    final String iconPath;
    final String mechanicUnlockName;

    EnemyMechanicType(int points, String mechanicName, String iconPath, String mechanicUnlockName) {
        this.points = points;
        this.mechanicName = mechanicName;
        this.iconPath = iconPath;
        this.mechanicUnlockName = mechanicUnlockName;
    }

    public int points() {
        return points;
    }

    public String mechanicName() {
        return mechanicName;
    }

    public String iconPath() {
        return iconPath;
    }

    public String mechanicUnlockName() {
        return mechanicUnlockName;
    }
}
