/*
 * Defines the audio back end: a per-frame update, a shared do-nothing event, and factories that
 * turn an AudioID plus volume or pitch settings into AudioEvents; play, pause and effect controls
 * are inherited from OSAudioProcessor.
 */
package com.galrovel.hairdash.utilities.audio;

public interface AudioProcessor extends OSAudioProcessor {

    void update(float delta);

    AudioEvent getNullEvent();

    AudioEvent createMusicEvent(AudioID audioID, float volume, AudioAssets audioAssets);

    AudioEvent createSoundEvent(AudioID audioID, float volume, AudioAssets audioAssets);

    AudioEvent createOldPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchMin, float additionalPitchMax, AudioAssets audioAssets);

    AudioEvent createOldPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchRange, AudioAssets audioAssets);

    AudioEvent createFixedPitchedSoundEvent(AudioID audioID, AudioAssets audioAssets);


}
