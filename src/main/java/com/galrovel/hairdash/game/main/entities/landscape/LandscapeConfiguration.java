/*
 * Immutable value holding the landscape, its asset folder, and the bridge and foreground-wall
 * region names that a LandscapeGroup draws.
 */
package com.galrovel.hairdash.game.main.entities.landscape;

import lombok.Value;

/**
 * Configuration for each landscape group.
 *
 */
@Value
public class LandscapeConfiguration {
    LandscapesManager.Landscape landscape;
    String landscapeFolder;
    String bridgeAsset;
    String foregroundWallAsset;

    /**
     * The foregroundWall argument is stored as foregroundWallAsset.
     */
    public LandscapeConfiguration(LandscapesManager.Landscape landscape, String landscapeFolder, String bridgeAsset, String foregroundWall) {
        this.landscape = landscape;
        this.landscapeFolder = landscapeFolder;
        this.bridgeAsset = bridgeAsset;
        this.foregroundWallAsset = foregroundWall;
    }
}
