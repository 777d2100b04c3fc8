/*
 * Drives the intro music through two event names. The constructor creates a single music event for
 * MUSIC_2 at volume 0.7 and maps one name to playing it and the other to pausing it. onEvent runs
 * the runnable stored under the given name.
 */
package com.galrovel.hairdash.game.main.audio_controllers;

import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioControllerUtils;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;

/**
 * The intro music: INTRO_STARTED plays it (subject to the player's music switch) and INTRO_ENDED
 * pauses it.
 */
public class IntroMusicAudioControllers extends BaseAudioController {
    public static final String INTRO_STARTED = "INTRO_STARTED";
    public static final String INTRO_ENDED = "INTRO_ENDED";

    private final ObjectMap<String, Runnable> mapping;

    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new IntroMusicAudioControllers(assets, processor);
    }

    private IntroMusicAudioControllers(AudioAssets assets, AudioProcessor processor) {
        AudioEvent introMusic = processor.createMusicEvent(AudioID.MUSIC_2, 0.7f, assets);

        mapping = new ObjectMap<>();
        mapping.put(INTRO_STARTED, () -> playEvent(introMusic));
        // Both keys act on the same event object, so the pause reaches exactly the music that the
        // start began.
        mapping.put(INTRO_ENDED, () -> pauseEvent(introMusic));
    }

    @Override
    public void onEvent(String eventName) {
        // Names other than INTRO_STARTED and INTRO_ENDED are left to getOrFailRunnable.
        AudioControllerUtils.getOrFailRunnable(eventName, mapping).run();
    }
}
