/*
 * Holds global configuration: the virtual screen size, camera-shake radii, version strings, spawn
 * timing, data file locations and shop prices. Most fields are compile-time constants, which Java
 * inlines at each use site. Reading those never initializes this class, and changing one requires
 * recompiling the classes that use it. Reading FULL_VERSION_AND_PLATFORM or either SPAWN_ field
 * does initialize the class. That initialization reads Gdx.app, so a libGDX backend must already
 * have started.
 */
package com.galrovel.hairdash.utilities.constants;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class Constants {
    /**
     * Together with VIRTUAL_HEIGHT this gives a 480×320 virtual area, a 3:2 aspect ratio.
     */
    public static final int VIRTUAL_WIDTH = 480;
    public static final int VIRTUAL_HEIGHT = 320;
    public static final int GROUND_HEIGHT = 120;
    public static final float INITIAL_SHAKE_RADIUS_LOW = 3f;
    public static final float INITIAL_SHAKE_RADIUS_MEDIUM = 10f;
    public static final int HIGH_RES = 4;
    public static final String TYPE = "release";
    public static final String VERSION = "2.2.9";
    public static final int IOS_VERSION = 1;
    /**
     * Holds the same value as IOS_VERSION (1), so both mobile platforms report one shared build
     * number.
     */
    public static final int ANDROID_VERSION = IOS_VERSION;
    public static final int REVISION_NUMBER = 1;

    // full version == version.REVISION_NUMBER + TYPE: ex: release v2.2.9 rev1
    public static final String FULL_VERSION = "release v2.2.9 rev1";
    /**
     * Built from the running backend's type name in lowercase. The mobile build number is appended
     * only on Android and iOS, with no separator. On Android the result is "release v2.2.9 rev1
     * android1"; on desktop it is "release v2.2.9 rev1 desktop". A null Gdx.app at class
     * initialization raises an NullPointerException, which surfaces as an
     * ExceptionInInitializerError.
     */
    public static final String FULL_VERSION_AND_PLATFORM = FULL_VERSION + " " + Gdx.app.getType().name().toLowerCase() + (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS ? ANDROID_VERSION : "");
    public static final String FACEBOOK_PAGE = "https://www.facebook.com/ExampleGameStudio/";

    /**
     * This field and SPAWN_SPEED_STOP_DURATION are not final. They act as shared mutable state,
     * and every reader sees the most recent assignment.
     */
    public static float SPAWN_DURATION = 0.4f;
    public static float SPAWN_SPEED_STOP_DURATION = 0f;
    public static final float START_PLAYER_X = -400f;
    public static final float SPAWN_Y = 220f;


    public final static String PLAYER_LADDER_ID = "local_player";

    /**
     * Appended to pattern base names to form their filenames, as BASE_EDITOR_PATTERN_TEMPLATE
     * does.
     */
    public static final String PATTERN_SUFFIXES = "_p.json";

    // editor data locations
    public static final String DESKTOP_EDITOR_DATA = "data//files/EditorData/";
    /**
     * Resolves to DESKTOP_EDITOR_DATA followed by "base_editor_template_p.json".
     */
    public static final String BASE_EDITOR_PATTERN_TEMPLATE = DESKTOP_EDITOR_DATA + "base_editor_template" + Constants.PATTERN_SUFFIXES;


    public final static String PRODUCTION_PATTERN_LOCATION = "data/";
    // default template location
    public final static String PATTERN_TEMPLATES_LOCATION = "data/files/templates/";

    //Other locations
    public final static String JEFF_DESKTOP_PATTERN_LOCATION = "data/files/LevelPatterns/";
    public final static String MAX_DESKTOP_PATTERN_LOCATION = "data/files/DEBUG_MAX/";

    public final static String DESKTOP_PATTERN_LOCATION = "data/files/";

    /**
     * A String.format template taking one integer. Formatting it with 3 gives
     * "stage3Configuration.json".
     */
    public static final String LEVEL_MODE_DATA_FILENAME = "stage%dConfiguration.json";
    public static final String LEVEL_MODE_DATA_FOLDER = "DATA/";

    public static final String LEVEL_MODE_DESKTOP_PATTERN_FOLDER = "data/files/LevelPatterns/";

    public static final String INFINITE_MODE_DESKTOP_PATTERN_LOCATION = "data/files/InfiniteMode/";
    public static final String INFINITE_MODE_DESKTOP_PATTERN_FOLDER = "data/files/InfinitePatterns/";
    public static final String SHIP_FOLDER = "data/files/ships/";

    public static final String CHALLENGE_FILE = "data/files/challenges.txt";

    public static final String SAVE_FILE_NAME = "errors_" + 188742974010L + ".log";

    public static final int REGULAR_POTION_PRICE = 30;
    public static final int RARE_POTION_PRICE = 50;
    public static final int CHEST_GOLD_PRICE = 300;

    private Constants() {
        //Prevent instantiation of this class.
    }
}
