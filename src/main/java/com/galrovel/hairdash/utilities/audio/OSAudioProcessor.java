package com.galrovel.hairdash.utilities.audio;

/**
 * The playback controls of an audio back end: playing, pausing and resuming music and sound
 * effects, and the pitch, tempo and filter settings.
 */
public interface OSAudioProcessor {

    void initializeAudio();

    void playMusic(AudioEvent audioEvent);

    void pauseMusic();

    void resumeMusic();

    void playSFX(AudioEvent audioEvent);

    void pauseSFXs(String tag);

    void resumeSFXs(String tag);

    void startPitchBend(float startValue, String tag, boolean isMusic);

    void endPitchBend(String tag, boolean isMusic);

    void setPitch(int pitch);

    void setTempo(double tempo);

    void setFilter(AudioFilter filter);
}
