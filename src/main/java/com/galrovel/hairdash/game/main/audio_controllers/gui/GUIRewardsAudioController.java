/*
 * Plays reward and chest-opening interface sounds, most by string key and the gem gauge through a
 * pitch-varying method. The keyed sounds follow the click controller's pattern: events built once
 * in the constructor, a map from key to a Runnable that plays one event, and onEvent or the static
 * playOnEvent to trigger them. The gem gauge event is kept in a field instead, so onGem can change
 * its pitch before each play.
 */
package com.galrovel.hairdash.game.main.audio_controllers.gui;

import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioControllerUtils;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;
import com.galrovel.hairdash.utilities.audio.GDXFixedPitchedSoundEvent;

public class GUIRewardsAudioController extends BaseAudioController {
    public static final String GEMS = "GEMS";
    public static final String LOCK_BREAK = "LOCK_BREAK";
    public static final String WHEEL = "WHEEL";
    public static final String CHECK_MARK_IMPACT = "CHECK_MARK_IMPACT";
    public static final String TITLE_AND_CHEST_LANDING = "TITLE_AND_CHEST_LANDING";
    public static final String NEW_SET_PART = "NEW_SET_PART";
    public static final String HEART_POP = "HEART_POP";

    /**
     * Not in mapping, so it plays only through onGem, and its pitch is whatever the last onGem
     * call set.
     */
    private final GDXFixedPitchedSoundEvent pitchGemAdded;
    private final ObjectMap<String, Runnable> mapping;

    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new GUIRewardsAudioController(assets, processor);
    }

    private GUIRewardsAudioController(AudioAssets assets, AudioProcessor processor) {
        // The cast expects the processor to return a GDXFixedPitchedSoundEvent, which setPitch in
        // onGem needs; any other type throws ClassCastException here at construction.
        pitchGemAdded = (GDXFixedPitchedSoundEvent) processor.createFixedPitchedSoundEvent(AudioID.GUI_REWARDS_GEM_GAUGE_ADDED, assets);
        AudioEvent gemsEvent = processor.createSoundEvent(AudioID.GUI_REWARDS_GEMS, 0.9f, assets);
        AudioEvent heartPopEvent = processor.createFixedPitchedSoundEvent(AudioID.GUI_HEART_POPPING, assets);
        ((GDXFixedPitchedSoundEvent) heartPopEvent).setPitch(0.5f);
        AudioEvent checkMarkImpactEvent = processor.createSoundEvent(AudioID.GUI_REWARDS_CHECK_MARK_IMPACT, 1f, assets);
        AudioEvent titleAndChestLandingEvent = processor.createSoundEvent(AudioID.GUI_CHEST_OPENING_TITLE_AND_CHEST_LANDING, 1f, assets);
        AudioEvent wheelEvent = processor.createSoundEvent(AudioID.GUI_CHEST_OPENING_WHEEL, 1f, assets);
        AudioEvent lockBreakEvent = processor.createSoundEvent(AudioID.GUI_LOCK_BREAK, 1f, assets);
        AudioEvent newSetPartEvent = processor.createSoundEvent(AudioID.GUI_NEW_SET_PART, 1f, assets);

        mapping = new ObjectMap<>();
        mapping.put(GEMS, () -> playEvent(gemsEvent));
        mapping.put(CHECK_MARK_IMPACT, () -> playEvent(checkMarkImpactEvent));
        mapping.put(TITLE_AND_CHEST_LANDING, () -> playEvent(titleAndChestLandingEvent));
        mapping.put(WHEEL, () -> playEvent(wheelEvent));
        mapping.put(LOCK_BREAK, () -> playEvent(lockBreakEvent));
        mapping.put(NEW_SET_PART, () -> playEvent(newSetPartEvent));
        mapping.put(HEART_POP, () -> playEvent(heartPopEvent));
    }

    // Looks up the registered instance through the global controller registry
    public static void playOnEvent(String eventName) {
        // Needs a registered GUIRewardsAudioController in AudioControllers, and only the
        // string-keyed sounds can be reached this way, not onGem.
        AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent(eventName);
    }

    @Override
    public void onEvent(String eventName) {
        AudioControllerUtils.getOrFailRunnable(eventName, mapping).run();
    }

    /**
     * Pitch rises by a tenth per step: x = 0 gives 1.0 and x = 5 gives 1 + 5/10f = 1.5. The 10f
     * keeps this a float division; with an integer 10, x = 5 would give 0 and no rise.
     */
    public void onGem(int x) {
        pitchGemAdded.setPitch(1 + x / 10f);
        // The one event is shared across calls, so its pitch must be set right before each play.
        playEvent(pitchGemAdded);
    }
}
