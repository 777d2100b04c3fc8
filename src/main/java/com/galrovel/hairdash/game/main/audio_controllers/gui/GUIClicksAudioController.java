/*
 * Plays short interface sounds by name. The constructor builds one sound event per cue through the
 * AudioProcessor. It stores each under a public string key as a Runnable that plays that event,
 * and onEvent looks the key up and runs it. Callers without a reference use the static
 * playOnEvent, which reaches the registered instance through the AudioControllers registry.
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

public class GUIClicksAudioController extends BaseAudioController {
    /**
     * These are the keys of mapping, and callers pass these strings to onEvent or playOnEvent.
     * Changing a value changes which callers still find their sound.
     */
    public static final String POSITIVE_CONFIRMATION = "POSITIVE_CONFIRMATION";
    public static final String SLIDE = "SLIDE";
    public static final String GAME_OVER_POINT = "GAME_OVER_POINT";
    public static final String GAME_OVER_RANK = "GAME_OVER_RANK";
    public static final String GAME_OVER_APPLAUSE = "GAME_OVER_APPLAUSE";
    public static final String HOME_WORLD_COMPLETED = "HOME_WORLD_COMPLETED";
    public static final String HOME_FINAL_BATTLE = "HOME_FINAL_BATTLE";

    /**
     * Filled once in the constructor and only read afterwards; each value closes over one event
     * created there.
     */
    private final ObjectMap<String, Runnable> mapping;

    /**
     * The constructor is private, so instances come only from this factory, typed as the
     * AudioController interface.
     */
    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new GUIClicksAudioController(assets, processor);
    }

    private GUIClicksAudioController(AudioAssets assets, AudioProcessor processor) {
        // Events are created once here and reused, so repeated clicks replay the same event
        // instead of building a new one per call.
        AudioEvent positiveConfirmationEvent = processor.createSoundEvent(AudioID.GUI_CLICKS_POSITIVE_CONFIRMATION, 0.9f, assets);
        AudioEvent slideEvent = processor.createSoundEvent(AudioID.GUI_CLICKS_SLIDE, 0.9f, assets);
        AudioEvent gameOverPointsEvent = processor.createSoundEvent(AudioID.GUI_GAME_OVER_POINTS, 1f, assets);
        AudioEvent gameOverRanksEvent = processor.createSoundEvent(AudioID.GUI_GAME_OVER_RANKS, 1f, assets);
        AudioEvent gameOverApplauseEvent = processor.createSoundEvent(AudioID.GUI_GAME_OVER_APPLAUSE, 1f, assets);
        AudioEvent worldCompletedEvent = processor.createSoundEvent(AudioID.HOME_WORLD_COMPLETED, 1f, assets);
        AudioEvent finalBattleEvent = processor.createSoundEvent(AudioID.HOME_FINAL_BATTLE, 1f, assets);


        mapping = new ObjectMap<>();
        mapping.put(POSITIVE_CONFIRMATION, () -> playEvent(positiveConfirmationEvent));
        mapping.put(SLIDE, () -> playEvent(slideEvent));
        mapping.put(GAME_OVER_POINT, () -> playEvent(gameOverPointsEvent));
        mapping.put(GAME_OVER_RANK, () -> playEvent(gameOverRanksEvent));
        mapping.put(GAME_OVER_APPLAUSE, () -> playEvent(gameOverApplauseEvent));
        mapping.put(HOME_WORLD_COMPLETED, () -> playEvent(worldCompletedEvent));
        mapping.put(HOME_FINAL_BATTLE, () -> playEvent(finalBattleEvent));
    }


    // Looks up the registered instance through the global controller registry
    public static void playOnEvent(String eventName) {
        // Needs a GUIClicksAudioController to be registered with AudioControllers before the first
        // call, and the lookup runs again on every call.
        AudioControllers.getINSTANCE().get(GUIClicksAudioController.class).onEvent(eventName);
    }

    @Override
    public void onEvent(String eventName) {
        // Both the lookup and the handling of a name with no entry are left to getOrFailRunnable;
        // a found entry runs its playEvent closure.
        AudioControllerUtils.getOrFailRunnable(eventName, mapping).run();
    }
}
