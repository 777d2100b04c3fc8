/*
 * Maps chapter numbers to preset ship layouts and builds them through ShipBuilder, using the Skin
 * looked up from ServiceProvider on each call. createCurrentChapterShip reads the current chapter
 * id from the WorldManager service and forwards it to createChapterShip, which picks one of nine
 * presets. Each preset fixes a hull region, flag offsets and cannon offsets; only showCannonFire
 * comes from the caller.
 */
package com.galrovel.hairdash.game.main.background.ship;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class ShipFactory {
    /**
     * Throws if called, including through reflection; every member is static.
     */
    private ShipFactory() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Ship createCurrentChapterShip(boolean showCannonFire) {
        // Looked up on each call, so the ship matches whichever chapter is current at that moment.
        WorldManager volatileWorld = ServiceProvider.get(WorldManager.class);
        return createChapterShip(showCannonFire, volatileWorld.getCurrentChapter().getId());
    }
    public static Ship createChapterShip(boolean showCannonFire, int chapterID) {
        // Ids 2 through 9 select their own preset; 1, 0, negative ids and ids above 9 fall through
        // to ship 1.
        switch (chapterID) {
            case 2:
                return createShip2(showCannonFire);
            case 3:
                return createShip3(showCannonFire);
            case 4:
                return createShip4(showCannonFire);
            case 5:
                return createShip5(showCannonFire);
            case 6:
                return createShip6(showCannonFire);
            case 7:
                return createShip7(showCannonFire);
            case 8:
                return createShip8(showCannonFire);
            case 9:
                return createShip9(showCannonFire);
        }

        // chapter 1 and any other chapter
        return createShip1(showCannonFire);
    }

    public static Ship createStandardShip() {
        // The same ship as chapter 1's, with cannon fire on.
        return createShip1(true);
    }

    public static Ship createShip1(boolean showCannonFire) {

        Skin skin = ServiceProvider.get(Skin.class);
        // One cannon at offset (15, -6) and no flag.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_1").
                canon(15, -6).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip2(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_2").
                flag(-18, -7).
                canon(20, -6).
                canon(36, -6).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip3(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_3").
                flag(-22, -7).
                canon(14, -6).
                canon(26, -6).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip4(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        // Three cannons 12 apart, at x 31, 43 and 55.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_4").
                flag(-38, -7).
                canon(31, -3).
                canon(43, -3).
                canon(55, -3).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip5(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        // The same single-cannon layout as ship 1, with a different hull.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_5").
                canon(15, -6).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip6(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        // The same flag and cannon offsets as ship 4.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_6").
                flag(-38, -7).
                canon(31, -3).
                canon(43, -3).
                canon(55, -3).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip7(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        // The same offsets as ship 2.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_7").
                flag(-18, -7).
                canon(20, -6).
                canon(36, -6).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip8(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        // Three cannons 12 apart, at y -2.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_8").
                flag(-32, -7).
                canon(28, -2).
                canon(40, -2).
                canon(52, -2).
                fireCanons(showCannonFire).
                build(skin);
    }

    public static Ship createShip9(boolean showCannonFire) {
        Skin skin = ServiceProvider.get(Skin.class);
        // The most cannons of any preset: four, 12 apart from x 29 to 65.
        return new ShipBuilder().
                hull("Backgrounds/Ships/ship_9").
                flag(-24, -7).
                canon(29, -4).
                canon(41, -4).
                canon(53, -4).
                canon(65, -4).
                fireCanons(showCannonFire).
                build(skin);
    }
}
