/*
 * Contract for a playable clip: play and pause through a processor, path, tag, pitch, optional
 * volume, and SFX-or-music routing.
 */
package com.galrovel.hairdash.utilities.audio;

public interface AudioEvent {
    void play(AudioProcessor audioProcessor);

    void pause(AudioProcessor audioProcessor);

    String getPath();

    String getTag();

    default float getVolume() {
        return 1f;
    }

    default void setVolume(float volume) {
        //no-op
    }

    float getPitch();

    boolean isSFX();
}
