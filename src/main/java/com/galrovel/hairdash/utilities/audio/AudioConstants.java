/*
 * Builds the asset path tree under data/audio/ by joining strings, so each folder constant is its
 * parent folder plus one segment. AudioID statically imports these package-private folders to form
 * full file paths; for example ENEMY_PARROT_FOLDER resolves to
 * data/audio/sounds/enemies/parrot_launcher/parrot/. The class holds only constants and cannot be
 * instantiated.
 */
package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;

public class AudioConstants {

    /**
     * Private, so this constant holder never has instances.
     */
    private AudioConstants() {
    }

    /**
     * Private root; only the derived folders are visible to the package, so moving the whole tree
     * means changing this one string.
     */
    private static final String AUDIO_FOLDER = "data/audio/";
    static final String MUSIC_FOLDER = AUDIO_FOLDER + "music/";
    static final String SOUND_FOLDER = AUDIO_FOLDER + "sounds/";
    static final String GUI_FOLDER = SOUND_FOLDER + "ui/";
    static final String ENEMY_FOLDER = SOUND_FOLDER + "enemies/";
    static final String GUI_REWARDS = GUI_FOLDER + "rewards/";
    static final String GUI_CHEST_OPENING = GUI_FOLDER + "chest_opening/";
    static final String GUI_CLICKS = GUI_FOLDER + "clicks/";
    static final String GUI_GAME_OVER = GUI_FOLDER + "game_over/";
    static final String GUI_FEEDBACK = GUI_FOLDER + "feedback/";
    static final String TRIAL_SOUND_FOLDER = SOUND_FOLDER + "trials/";
    static final String HOME_FOLDER = GUI_FOLDER + "home/";

    static final String LORD1_SOUND_FOLDER = SOUND_FOLDER + "lord/";

    static final String ENEMY_STANDARD_FOLDER = ENEMY_FOLDER + "standard/";
    static final String ENEMY_SHIELD_FOLDER = ENEMY_FOLDER + "shield/";
    static final String ENEMY_ARCHER_FOLDER = ENEMY_FOLDER + "archer/";
    static final String ENEMY_SWIFT_FOLDER = ENEMY_FOLDER + "swift/";
    static final String ENEMY_TANK_FOLDER = ENEMY_FOLDER + "tank/";
    static final String ENEMY_BOMB_FOLDER = ENEMY_FOLDER + "bomb/";
    static final String ENEMY_PARROT_LAUNCHER_FOLDER = ENEMY_FOLDER + "parrot_launcher/";
    static final String ENEMY_PARROT_FOLDER = ENEMY_PARROT_LAUNCHER_FOLDER + "parrot/";
    static final String IN_GAME_EFFECTS = SOUND_FOLDER + "in_game_effects/";


    //Musics
    static final AssetDescriptor<Music> MAIN_MUSIC = new AssetDescriptor<>(MUSIC_FOLDER + "project_15_2.ogg", Music.class);
    /**
     * AssetDescriptor pairs a file path with the Music type, so a libGDX AssetManager can load it
     * as that type; both descriptors point straight into MUSIC_FOLDER.
     */
    static final AssetDescriptor<Music> MAIN2_MUSIC = new AssetDescriptor<>(MUSIC_FOLDER + "project_15_war.ogg", Music.class);
    /**
     * Bare file names with no folder prefix, unlike the other constants here.
     */
    public static final String MUSIC2_EXAMPLE = "music_in_game_theme2.wav";

    public static final String SOUND1_EXAMPLE = "sound_sword_hit1.wav";
    public static final String SOUND2_EXAMPLE = "sound_sword_hit2.wav";
}
