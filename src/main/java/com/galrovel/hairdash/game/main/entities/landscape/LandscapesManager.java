/*
 * Maps 1-based stage or world numbers to landscape configurations through one fixed table filled
 * in the constructor. Stage lookup and world lookup read the same table, and infinite mode picks a
 * random entry from stage 1 up to the given stage. The village background is built separately and
 * is not part of the table. The Landscape enum's prefix doubles as the asset folder, as the path
 * root for background data and regions, and as the unlocked-landscape key in saved data.
 */
package com.galrovel.hairdash.game.main.entities.landscape;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import lombok.Getter;

/**
 * Manages choice of landscape per stage / worldNb
 *
 */
public class LandscapesManager {

    /**
     * Entry n−1 belongs to stage n; the constructor fills 51 entries, so valid stages are 1..51.
     */
    private final Array<LandscapeConfiguration> stageConfigurationsUnlocks = new Array<>();

    public LandscapesManager() {
        // Stages 1–5 sunny, 6–10 beach, 11–15 port, 16–20 hills, 21–25 Thailand, 26–30 sunny with
        // a different bridge, and 31–40 beach.
        for (int i = 0; i < 5; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_SUNNY_DYNAMIC,
                    Landscape.BACKGROUND_SUNNY_DYNAMIC.prefix, "Backgrounds/Bridges/sand_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        for (int i = 0; i < 5; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_BEACH,
                    Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/sand_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        for (int i = 0; i < 5; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_PORT,
                    Landscape.BACKGROUND_PORT.prefix, "Backgrounds/Bridges/verticalplanks_wood", "Backgrounds/ForegroundWalls/wood"));

        for (int i = 0; i < 5; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_HILLS,
                    Landscape.BACKGROUND_HILLS.prefix, "Backgrounds/Bridges/grass_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        for (int i = 0; i < 5; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_THAILAND,
                    Landscape.BACKGROUND_THAILAND.prefix, "Backgrounds/Bridges/verticalplanks_wood", "Backgrounds/ForegroundWalls/wood"));

        for (int i = 0; i < 5; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_SUNNY_DYNAMIC,
                    Landscape.BACKGROUND_SUNNY_DYNAMIC.prefix, "Backgrounds/Bridges/grass_sand_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        for (int i = 0; i < 10; i++)
            stageConfigurationsUnlocks.add(new LandscapeConfiguration(Landscape.BACKGROUND_BEACH,
                    Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/grass_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        // From here on, one entry per stage: stages 41 to 51.
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_THAILAND,
                Landscape.BACKGROUND_THAILAND.prefix, "Backgrounds/Bridges/grass_wood", "Backgrounds/ForegroundWalls/wood"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_SUNNY_DYNAMIC,
                Landscape.BACKGROUND_SUNNY_DYNAMIC.prefix, "Backgrounds/Bridges/grass_sand_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_BEACH,
                Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/grass_sand_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_BEACH,
                Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/grass_brick", "Backgrounds/ForegroundWalls/fg_wall"));

        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_BEACH,
                Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/grass_wood", "Backgrounds/ForegroundWalls/wood"));

        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_BEACH,
                Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/verticalplanks_wood", "Backgrounds/ForegroundWalls/wood"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_BEACH,
                Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/horizontalplanks_sand_wood", "Backgrounds/ForegroundWalls/wood"));

        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_BEACH,
                Landscape.BACKGROUND_BEACH.prefix, "Backgrounds/Bridges/verticalplanks_wood", "Backgrounds/ForegroundWalls/wood"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_HILLS,
                Landscape.BACKGROUND_HILLS.prefix, "Backgrounds/Bridges/grass_sand_brick", "Backgrounds/ForegroundWalls/fg_wall"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_THAILAND,
                Landscape.BACKGROUND_THAILAND.prefix, "Backgrounds/Bridges/verticalplanks_wood", "Backgrounds/ForegroundWalls/wood"));
        stageConfigurationsUnlocks.add(new LandscapeConfiguration(
                Landscape.BACKGROUND_THAILAND,
                Landscape.BACKGROUND_THAILAND.prefix, "Backgrounds/Bridges/horizontalplanks_sand_wood", "Backgrounds/ForegroundWalls/wood"));
    }

    /**
     * Not in the stage table; a new configuration is returned on each call.
     */
    public LandscapeConfiguration getBackgroundForVillage() {
        return new LandscapeConfiguration(Landscape.BACKGROUND_VILLAGE,
                Landscape.BACKGROUND_VILLAGE.prefix, "Backgrounds/Bridges/grass_wood", "Backgrounds/ForegroundWalls/fg_wall");
    }

    /**
     * Stage 1 maps to index 0; any stage above 51 throws instead of wrapping around.
     */
    public LandscapeConfiguration getBackgroundForStage(int stage) {
        int stageIndex = stage - 1;
        if (stageIndex < stageConfigurationsUnlocks.size)
            return stageConfigurationsUnlocks.get(stageIndex);

        throw new IndexOutOfBoundsException("There is no unlock information for stage " + stage);
    }

    /**
     * Reads the same table as stages, so world 3 gets the stage 3 entry; the world number is also
     * printed to standard output.
     */
    public LandscapeConfiguration getBackgroundForWorld(int world) {
        System.out.println("worldNb" + " = [" + world + "]");
        int worldIndex = world - 1;
        if (worldIndex < stageConfigurationsUnlocks.size)
            return stageConfigurationsUnlocks.get(worldIndex);

        throw new IndexOutOfBoundsException("There is no unlock information for worldNb " + world);
    }

    /**
     * Random index from 0 to stage−1 inclusive; stage 7 picks among indices 0..6 (sunny or beach),
     * and stage 1 always gets index 0.
     */
    public LandscapeConfiguration getBackgroundForInfiniteMode(int stage) {
        int stageIndex = stage - 1;
        if (stageIndex < stageConfigurationsUnlocks.size)
            return stageConfigurationsUnlocks.get(MathUtils.random(0, stageIndex));

        throw new IndexOutOfBoundsException("There is no infinite unlock information for stage " + stage);
    }

    /**
     * Returns a new Array holding the same configuration objects, so changing the list does not
     * touch the table.
     */
    @Deprecated
    Array<LandscapeConfiguration> listAllLandscapes() {
        return new Array<>(stageConfigurationsUnlocks);
    }

    /**
     * Each prefix ends with a slash so it can be joined directly to region and file names.
     */
    public enum Landscape {
        BACKGROUND_SUNNY_DYNAMIC("Backgrounds/BackgroundSunnyDynamic/"),
        BACKGROUND_BEACH("Backgrounds/BackgroundBeach/"),
        BACKGROUND_HILLS("Backgrounds/BackgroundHills/"),
        BACKGROUND_VILLAGE("Backgrounds/BackgroundVillage/"),
        BACKGROUND_THAILAND("Backgrounds/BackgroundThailand/"),
        BACKGROUND_PORT("Backgrounds/BackgroundPort/");

        @Getter
        private final String prefix;

        Landscape(String prefix) {
            this.prefix = prefix;
        }
    }
}
