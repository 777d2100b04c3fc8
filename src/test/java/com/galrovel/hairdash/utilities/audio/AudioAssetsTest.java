/*
 * Loads every AudioID into a fresh AssetManager through AudioAssets and blocks until they are
 * loaded. It then checks that each id's path exists and that getAsset returns an object of the
 * id's class.
 */
package com.galrovel.hairdash.utilities.audio;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.galrovel.hairdash.GdxTestSupport;

import org.junit.Test;

public class AudioAssetsTest {

    @Test
    public void handsOutEachIdsSoundOrMusicByItsPath() {
        // Starts the headless backend that Gdx.files needs.
        GdxTestSupport.start();
        AssetManager assetManager = new AssetManager();
        AudioAssets audioAssets = new AudioAssets(assetManager);
        audioAssets.loadAssets(AudioID.values());
        // finishLoading blocks until every queued asset is loaded; getAsset is only called after
        // that.
        assetManager.finishLoading();
        for (AudioID id : AudioID.values()) {
            // The path is the failure message, naming the failing id.
            assertTrue(id.path, Gdx.files.internal(id.path).exists());
            assertTrue(id.path, id.clazz.isInstance(audioAssets.getAsset(id.path, id.clazz)));
        }
        // Frees the loaded sounds and music, since the manager is local to the test.
        assetManager.dispose();
    }
}
