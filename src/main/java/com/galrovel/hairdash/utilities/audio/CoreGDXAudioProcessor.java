/*
 * Plain libGDX audio back end: it builds GDX sound events from AudioIDs and plays them only while
 * the matching settings supplier returns true. The suppliers are read on every play call, so
 * switching music or sounds on or off takes effect on the next event without rebuilding anything.
 * The pitch, tempo, filter, pitch-bend, pause, resume, update and initializeAudio overrides have
 * empty bodies, so AudioFilter settings and bends have no effect with this processor.
 */
package com.galrovel.hairdash.utilities.audio;

import com.galrovel.hairdash.utilities.Supplier;

public class CoreGDXAudioProcessor implements AudioProcessor {
    private final Supplier<Boolean> musicEnabled;
    private final Supplier<Boolean> soundsEnabled;

    public CoreGDXAudioProcessor(Supplier<Boolean> musicEnabled, Supplier<Boolean> soundsEnabled) {
        this.musicEnabled = musicEnabled;
        this.soundsEnabled = soundsEnabled;
    }

    @Override
    public void initializeAudio() {

    }

    @Override
    public AudioEvent getNullEvent() {
        // Returns the single nullEvent instance held by this processor on every call.
        return nullEvent;
    }

    @Override
    public AudioEvent createMusicEvent(AudioID audioID, float volume, AudioAssets audioAssets) {
        return new GDXMusicEvent(audioID, volume, audioAssets);
    }

    @Override
    public AudioEvent createSoundEvent(AudioID audioID, float volume, AudioAssets audioAssets) {
        return new GDXSoundEvent(audioID, volume, audioAssets);
    }

    @Override
    public AudioEvent createOldPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchMin, float additionalPitchMax, AudioAssets audioAssets) {
        return GDXPitchedSoundEvent.createGDXPitchedSoundEvent(audioID, volume, additionalPitchMin, additionalPitchMax, audioAssets);
    }

    /**
     * Symmetric overload: a range r becomes the bounds -r and r, so 0.2 gives pitches drawn from
     * 0.8 to 1.2.
     */
    @Override
    public AudioEvent createOldPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchRange, AudioAssets audioAssets) {
        return GDXPitchedSoundEvent.createGDXPitchedSoundEvent(audioID, volume, additionalPitchRange, audioAssets);
    }

    @Override
    public AudioEvent createFixedPitchedSoundEvent(AudioID audioID, AudioAssets audioAssets) {
        return new GDXFixedPitchedSoundEvent(audioID, audioAssets);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void resumeMusic() {

    }

    @Override
    public void resumeSFXs(String tag) {

    }

    @Override
    public void playSFX(AudioEvent audioEvent) {
        // The check happens before play, so a disabled setting drops the event rather than queuing
        // it for later.
        if (!soundsEnabled.get()) return;
        audioEvent.play(this);
    }

    @Override
    public void playMusic(AudioEvent audioEvent) {
        if (!musicEnabled.get()) return;
        audioEvent.play(this);
    }

    @Override
    public void pauseMusic() {
    }

    @Override
    public void pauseSFXs(String tag) {

    }

    @Override
    public void setPitch(int pitch) {

    }

    @Override
    public void setTempo(double tempo) {

    }

    @Override
    public void setFilter(AudioFilter filter) {

    }

    @Override
    public void startPitchBend(float startValue, String tag, boolean isMusic) {

    }

    @Override
    public void endPitchBend(String tag, boolean isMusic) {

    }

    /**
     * Field initializers run before the constructor body despite this position, so getNullEvent
     * never returns null. Because isSFX is false, BaseAudioController sends it through playMusic,
     * where play still does nothing.
     */
    private final AudioEvent nullEvent = new AudioEvent(){

        @Override
        public void play(AudioProcessor audioProcessor) {

        }

        @Override
        public void pause(AudioProcessor audioProcessor) {

        }

        @Override
        public String getPath() {
            return null;
        }

        @Override
        public String getTag() {
            return null;
        }

  
        @Override
        public float getPitch() {
            return 0;
        }

        @Override
        public boolean isSFX() {
            return false;
        }
    };
}
