/*
 * Plays the trial start and end sounds by event name. Each sound event is created once at full
 * volume in the constructor. onEvent finds the runnable stored under START or END and runs it,
 * replaying the same event every time.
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
 * The sounds marking the start and the end of a trial, keyed by the constants below.
 */
public class TrialAudioController extends BaseAudioController {
    public static final String START = "START";
    public static final String END = "END";

    private final ObjectMap<String, Runnable> mapping;

    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new TrialAudioController(assets, processor);
    }

    private TrialAudioController(AudioAssets assets, AudioProcessor processor) {
        AudioEvent startEvent = processor.createSoundEvent(AudioID.TRIAL_START, 1f, assets);
        AudioEvent endEvent = processor.createSoundEvent(AudioID.TRIAL_END, 1f, assets);

        mapping = new ObjectMap<>();
        mapping.put(START, () -> playEvent(startEvent));
        // Each lambda captures its own event, so START and END stay paired with TRIAL_START and
        // TRIAL_END.
        mapping.put(END, () -> playEvent(endEvent));
    }

    @Override
    public void onEvent(String eventName) {
        // Names other than START and END are left to getOrFailRunnable.
        AudioControllerUtils.getOrFailRunnable(eventName, mapping).run();
    }
}
