/*
 * Wraps a GDXSoundEvent at volume 1 with a pitch the caller sets, starting at 1; play copies the
 * current pitch into the delegate just before playing, so setPitch between plays changes later
 * playback. Path, tag and pause all come from the delegate.
 */
package com.galrovel.hairdash.utilities.audio;

public class GDXFixedPitchedSoundEvent implements AudioEvent {
    final GDXSoundEvent delegate;
    private float pitch;

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    public GDXFixedPitchedSoundEvent(AudioID audioID, AudioAssets audioAssets) {
        delegate = new GDXSoundEvent(audioID, 1f, audioAssets);
        pitch = 1f;
    }

    @Override
    public void play(AudioProcessor audioProcessor) {
        float pitch = getPitch();
        delegate.setPitch(pitch);
        delegate.play(audioProcessor);
    }

    @Override
    public void pause(AudioProcessor audioProcessor) {
        delegate.pause(audioProcessor);
    }

    @Override
    public String getPath() {
        return delegate.getPath();
    }

    @Override
    public String getTag() {
        return delegate.getTag();
    }

    @Override
    public void setVolume(float volume) {
        // Volume lives only in the delegate, which scales it by 0.7 at play time.
        delegate.volume = volume;
    }

    @Override
    public boolean isSFX() {
        return true;
    }


    @Override
    public boolean equals(Object o) {
        // Equality depends only on the delegates, that is audio ID and volume, not on pitch.
        if (!(o instanceof GDXFixedPitchedSoundEvent)) return false;
        GDXFixedPitchedSoundEvent fixedPitchedSoundEvent = (GDXFixedPitchedSoundEvent) o;
        return delegate.equals(fixedPitchedSoundEvent.delegate);
    }
}
