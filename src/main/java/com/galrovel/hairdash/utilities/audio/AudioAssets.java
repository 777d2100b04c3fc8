package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Queues the audio files on the game's AssetManager and hands out the loaded sounds and musics.
 * Queuing does not load: the AssetManager's update or finishLoading does.
 */
public class AudioAssets {
    private final AssetManager assetManager;

    public AudioAssets(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Queues each id's file with the type it must be loaded as (Sound or Music).
     */
    public void loadAssets(AudioID... audioIDs) {
        for (AudioID audioID : audioIDs) {
            assetManager.load(audioID.path, audioID.clazz);
        }
    }

    /**
     * @throws com.badlogic.gdx.utils.GdxRuntimeException if the file is not loaded yet
     */
    public <T> T getAsset(String path, Class<T> type) {
        return assetManager.get(path, type);
    }
}
