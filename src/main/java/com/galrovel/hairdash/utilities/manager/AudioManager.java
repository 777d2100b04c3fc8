package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Registers and plays the sounds and musics of the game.
 *
 */

public class AudioManager {
    private static final float MUSIC_VOLUME = 0.6F;
    public static final float SOUND_VOLUME = 0.7F;


    private static final float SOUND_PITCH = 1;

    /**
     * Eager singleton; every static play and stop call goes through it, so sounds and musics must
     * be registered first.
     */
    private static final AudioManager INSTANCE = new AudioManager();

    public static final int NO_SOUND_ID = -1;

    private final boolean mute = false;

    /**
     * Keyed by descriptor, so two descriptors for the same file name can both be registered.
     */
    private final HashMap<AssetDescriptor<Sound>, Sound> soundMap = new HashMap<>();
    private final HashMap<AssetDescriptor<Music>, Music> musicMap = new HashMap<>();

    private AudioManager() {
    }

    public static AudioManager getINSTANCE() {
        return INSTANCE;
    }

    /**
     * Registers a loaded music so that it can be played later. Registered musics loop.
     */
    public void registerMusic(final AssetDescriptor<Music> musicFilename, final AssetManager assetManager) {
        // Throws if the asset manager has not finished loading this asset.
        final Music music = assetManager.get(musicFilename);
        // Looping is set once here, so every later playMusic call loops.
        music.setLooping(true);
        musicMap.put(musicFilename, music);
    }

    /**
     * @see AudioManager#registerMusic(AssetDescriptor, AssetManager)
     */
    public void registerSound(final AssetDescriptor<Sound> soundFilename, final AssetManager assetManager) {
        final Sound sound = assetManager.get(soundFilename);
        soundMap.put(soundFilename, sound);
    }

    /**
     * @see AudioManager#playSound(String, float)
     */
    public static long playSound(final String soundFilename) {
        return playSound(soundFilename, SOUND_VOLUME);
    }

    /**
     * @param soundFilename The file name of the sound asset to be played
     * @param volume        The desired volume
     */
    public static long playSound(final String soundFilename, final float volume) {
        return playSound(soundFilename, volume, SOUND_PITCH);
    }

    /**
     * @param soundFilename The file name of the sound asset to be played
     * @param volume        The desired volume
     * @param pitch         The desired pitch
     * @see AudioManager#playSound(String, float)
     */
    public static long playSound(final String soundFilename, final float volume, final float pitch) {
        // sounds are registered by descriptor, so look them up by file name
        Sound sound = null;
        // Linear scan on every play; if several descriptors share a file name, whichever the
        // HashMap yields first wins.
        for (Map.Entry<AssetDescriptor<Sound>, Sound> entry : INSTANCE.soundMap.entrySet()) {
            if (entry.getKey().fileName.equals(soundFilename)) {
                sound = entry.getValue();
                break;
            }
        }
        if (sound == null) {
            throw new IllegalArgumentException("Unknown sound " + soundFilename);
        }
        // Pan 0 plays centered; the returned id is -1 when playing fails, matching NO_SOUND_ID.
        return sound.play(volume, pitch, 0);
    }

    /**
     * @see AudioManager#playMusic(AssetDescriptor, float)
     */
    public static void playMusic(final AssetDescriptor<Music> musicFilename) {
        playMusic(musicFilename, MUSIC_VOLUME);
    }

    /**
     * @param musicFilename The key of the music asset to be played
     * @param volume        The desired volume
     */
    public static void playMusic(final AssetDescriptor<Music> musicFilename, final float volume) {
        final Music music = getMusic(musicFilename);
        // Volume is set on every call, so a default-volume playMusic undoes an earlier custom
        // volume.
        music.setVolume(volume);
        music.play();
    }

    public static void stopMusics() {
        // Stops every registered music, whether playing or not.
        for (Music music : INSTANCE.musicMap.values()) {
            music.stop();
        }
    }

    public static void stopMusic(final AssetDescriptor<Music> musicFilename) {
        getMusic(musicFilename).stop();
    }

    private static Music getMusic(final AssetDescriptor<Music> musicFilename) {
        final Music music = INSTANCE.musicMap.get(musicFilename);
        if (music == null) {
            throw new IllegalArgumentException("Unknown audio " + musicFilename);
        }
        return music;
    }
}
