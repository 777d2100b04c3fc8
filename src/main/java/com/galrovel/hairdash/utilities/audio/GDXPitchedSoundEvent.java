/*
 * Plays a Sound with a freshly drawn pitch on each play: play asks getPitch, pushes the value into
 * a wrapped GDXSoundEvent and lets it play. Every factory and constructor ends in the full
 * constructor, turning a symmetric range r into the bounds -r and r. One factory variant overrides
 * getPitch with a supplied value instead of the random draw. The loop flag is kept both here and
 * on the delegate, and the delegate is the one that acts on it.
 */
package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.Supplier;

public class GDXPitchedSoundEvent implements AudioEvent {
    private final AudioID audioID;
    final GDXSoundEvent delegate;
    boolean loop;
    /**
     * Offsets added to the base pitch 1; for example min -0.3 and max 0.3 give pitches in [0.7,
     * 1.3].
     */
    float additionalPitchMin, additionalPitchMax;

    public void setAdditionalPitchMax(float additionalPitchMax) {
        this.additionalPitchMax = additionalPitchMax;
    }

    public void setAdditionalPitchMin(float additionalPitchMin) {
        this.additionalPitchMin = additionalPitchMin;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // The delegate's flag must be set too, because GDXSoundEvent.play alone chooses between
        // loop and play.
        delegate.loop = loop;
    }

    public static GDXPitchedSoundEvent createGDXPitchedSoundEvent(AudioID audioID, float volume, Supplier<Float> getPitch, AudioAssets audioAssets) {
        // Range 0 would make the random draw a constant 1, but the overridden getPitch skips
        // pitch() and reads the supplier on each play, without the [0.5, 2] clamp.
        return new GDXPitchedSoundEvent(audioID, volume, 0, false, audioAssets) {
            @Override
            public float getPitch() {
                return getPitch.get();
            }
        };
    }

    public static GDXPitchedSoundEvent createGDXPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchRange, AudioAssets audioAssets) {
        return createGDXPitchedSoundEvent(audioID, volume, -additionalPitchRange, additionalPitchRange, audioAssets);
    }

    public static GDXPitchedSoundEvent createGDXPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchMin, float additionalPitchMax, AudioAssets audioAssets) {
        return new GDXPitchedSoundEvent(audioID, volume, additionalPitchMin, additionalPitchMax, audioAssets);
    }

    public GDXPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchRange, boolean loop, AudioAssets audioAssets) {
        this(audioID, volume, -additionalPitchRange, additionalPitchRange, loop, audioAssets);
    }

    public GDXPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchRange, AudioAssets audioAssets) {
        this(audioID, volume, -additionalPitchRange, additionalPitchRange, audioAssets);
    }

    public GDXPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchMin, float additionalPitchMax, AudioAssets audioAssets) {
        this(audioID, volume, additionalPitchMin, additionalPitchMax, false, audioAssets);
    }

    public GDXPitchedSoundEvent(AudioID audioID, float volume, float additionalPitchMin, float additionalPitchMax, boolean loop, AudioAssets audioAssets) {
        this.audioID = audioID;
        this.loop = loop;
        this.additionalPitchMin = additionalPitchMin;
        this.additionalPitchMax = additionalPitchMax;
        // The delegate receives volume and loop flag, so its Sound-type check and volume bounds
        // check apply to this event too.
        delegate = new GDXSoundEvent(audioID, volume, loop, audioAssets);
    }

    @Override
    public void play(AudioProcessor audioProcessor) {
        float pitch = getPitch();
        // Pitch is set on the delegate before it plays, so every call uses a newly drawn value.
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
    public float getPitch() {
        return pitch();
    }

    @Override
    public String getTag() {
        return delegate.getTag();
    }

    @Override
    public boolean isSFX() {
        return true;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GDXPitchedSoundEvent)) return false;
        GDXPitchedSoundEvent pitchedSoundEvent = (GDXPitchedSoundEvent) o;
        // Exact float comparison of the bounds plus delegate equality on ID and volume; the loop
        // flag and drawn pitches are not compared.
        return additionalPitchMin == pitchedSoundEvent.additionalPitchMin &&
                additionalPitchMax == pitchedSoundEvent.additionalPitchMax &&
                delegate.equals(pitchedSoundEvent.delegate);
    }

    // random pitch around 1, kept within [0.5, 2]
    private float pitch() {
        // For example range 1.5 draws from [-1.5, 1.5], giving [-0.5, 2.5] after adding 1, which
        // the clamp narrows to [0.5, 2].
        return MathUtils.clamp(MathUtils.random(additionalPitchMin, additionalPitchMax) + 1, 0.5f, 2f);
    }
}
