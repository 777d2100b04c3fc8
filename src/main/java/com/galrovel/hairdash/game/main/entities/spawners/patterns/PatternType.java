/*
 * Pattern categories, each carrying the folder prefix for its files; NONE has an empty prefix.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

public enum PatternType {
    FUN("Fun/"),
    COLLECT("Collect/"),
    BOSS("Boss/"),
    NONE("");

    final String folder;

    PatternType(String folder) {
        this.folder = folder;
    }

    @Override
    public String toString() {
        return name();
    }
}
