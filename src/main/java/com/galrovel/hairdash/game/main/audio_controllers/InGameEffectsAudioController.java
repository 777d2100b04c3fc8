/*
 * Turns the four in-game effect event names into sound playback. The constructor creates one sound
 * event per AudioID at full volume and stores, under each name constant, a runnable that plays
 * that event. onEvent looks the name up and runs what it finds. The events are made once here and
 * replayed on every call, so no sound is created during play.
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
 * In-game effect sounds (the sword and the arcane road objects), keyed by the constants below.
 */
public class InGameEffectsAudioController extends BaseAudioController {
    public static final String GETTING_SWORD_BEGIN = "GETTING_SWORD_BEGIN";
    public static final String GETTING_SWORD_END = "GETTING_SWORD_END";
    public static final String SPAWNING_ARCANE = "SPAWNING_ARCANE";
    public static final String GETTING_ARCANE = "GETTING_ARCANE";

    private final ObjectMap<String, Runnable> mapping;

    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new InGameEffectsAudioController(assets, processor);
    }

    private InGameEffectsAudioController(AudioAssets assets, AudioProcessor processor) {
        AudioEvent gettingSwordBeginEvent = processor.createSoundEvent(AudioID.GETTING_SWORD_BEGIN, 1f, assets);
        AudioEvent gettingSwordEndEvent = processor.createSoundEvent(AudioID.GETTING_SWORD_END, 1f, assets);
        AudioEvent spawningArcaneEvent = processor.createSoundEvent(AudioID.SPAWNING_ARCANE, 1f, assets);
        AudioEvent gettingArcaneEvent = processor.createSoundEvent(AudioID.GETTING_ARCANE, 1f, assets);

        mapping = new ObjectMap<>();
        // Each lambda captures its own event, keeping each name paired with one AudioID. A new
        // sound needs a constant, an event and a put here.
        mapping.put(GETTING_SWORD_BEGIN, () -> playEvent(gettingSwordBeginEvent));
        mapping.put(GETTING_SWORD_END, () -> playEvent(gettingSwordEndEvent));
        mapping.put(SPAWNING_ARCANE, () -> playEvent(spawningArcaneEvent));
        mapping.put(GETTING_ARCANE, () -> playEvent(gettingArcaneEvent));
    }

    @Override
    public void onEvent(String eventName) {
        // Looks up and runs in one step. Names other than the four constants are left to
        // getOrFailRunnable.
        AudioControllerUtils.getOrFailRunnable(eventName, mapping).run();
    }
}
