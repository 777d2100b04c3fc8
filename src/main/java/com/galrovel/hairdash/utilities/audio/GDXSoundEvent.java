/*
 * Loads a Sound for a Sound-typed AudioID from AudioAssets at construction and plays it on each
 * play call with the stored volume and pitch, looping or once, centred in the stereo field.
 * Wrapper events set pitch and loop on it before playing, and its path doubles as the tag.
 */
package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.audio.Sound;
import com.galrovel.hairdash.utilities.Utility;

public class GDXSoundEvent implements AudioEvent {
    final AudioID audioID;
    final Sound sound;
    float volume;
    float pitch;

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    public GDXSoundEvent(AudioID audioID, float volume, AudioAssets audioAssets) {
        this(audioID, volume, false, audioAssets);
    }

    public GDXSoundEvent(AudioID audioID, float volume, boolean loop, AudioAssets audioAssets) {
        // Rejects Music IDs before touching the asset store.
        if (audioID.clazz != Sound.class)
            throw new IllegalStateException("Sound event only takes audioID of Sound: " + audioID);
        this.loop = loop;
        this.audioID = audioID;
        sound = audioAssets.getAsset(audioID.path, Sound.class);
        this.volume = Utility.checkBounds(volume, 0f, 1f);
        pitch = 1f;
    }

    boolean loop;

    @Override
    public void play(AudioProcessor audioProcessor) {
        // Volume is scaled by 0.7 at play time, so volume 1 plays at 0.7 and 0.5 at 0.35; pan 0
        // keeps the sound centred.
        if (loop)
            sound.loop(volume * 0.7f, pitch, 0f);
        else
            sound.play(volume * 0.7f, pitch, 0f);
    }

    @Override
    public void pause(AudioProcessor audioProcessor) {
        // libGDX Sound.pause pauses every playing instance of this sound, not only the most recent
        // one.
        this.sound.pause();
    }

    @Override
    public boolean isSFX() {
        return true;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GDXSoundEvent)) return false;
        GDXSoundEvent sound = (GDXSoundEvent) o;
        // Pitch and loop are not compared.
        return audioID.equals(sound.audioID) &&
                volume == sound.volume;
    }

    @Override
    public String getPath() {
        return audioID.path;
    }

    @Override
    public String getTag() {
        return audioID.path;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
