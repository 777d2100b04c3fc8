/*
 * Holds the parameters of one audio filter for AudioProcessor.setFilter: a FilterType fixed at
 * construction plus mutable frequency, decibel, resonance, octave and slope values. Each setter
 * enables the filter, writes only the values its filter family uses and returns this for chaining.
 * Fields a setter does not touch keep earlier values, or 0 if never set.
 */
package com.galrovel.hairdash.utilities.audio;

public class AudioFilter {
    private float frequency;
    private float decibel;
    private float resonance;
    private float octave;
    private float slope;
    /**
     * False until any setter runs, so a filter that is built but never configured stays disabled.
     */
    private boolean enabled;
    private final AudioFilter.FilterType type;


    public float getFrequency() {
        return frequency;
    }

    public float getDecibel() {
        return decibel;
    }

    public float getResonance() {
        return resonance;
    }

    public float getOctave() {
        return octave;
    }

    public float getSlope() {
        return slope;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FilterType getType() {
        return type;
    }

    public AudioFilter() {
        this.type = AudioFilter.FilterType.RESONANT_LOWPASS;
    }

    public AudioFilter(AudioFilter.FilterType type) {
        this.type = type;
    }

    /**
     * Does not check the type; for example new AudioFilter().setResonantParameters(800f, 2f) gives
     * enabled true, frequency 800, resonance 2, and decibel, octave and slope still 0.
     */
    public AudioFilter setResonantParameters(float frequency, float resonance) {
        this.enabled = true;
        this.frequency = frequency;
        this.resonance = resonance;
        return this;

    }

    public AudioFilter setShelfParameters(float frequency, float slope, float decibel) {
        this.enabled = true;
        this.frequency = frequency;
        this.slope = slope;
        this.decibel = decibel;
        return this;

    }

    public AudioFilter setBandlimitedParameters(float frequency, float octave) {
        this.enabled = true;
        this.frequency = frequency;
        this.octave = octave;
        return this;

    }

    public AudioFilter setParametricParameters(float frequency, float octave, float decibel) {
        this.enabled = true;
        this.frequency = frequency;
        this.octave = octave;
        this.decibel = decibel;
        return this;

    }

    public AudioFilter setCustomCoefficients(float frequency, float decibel, float resonance, float octave, float slope) {
        this.enabled = true;
        this.frequency = frequency;
        this.decibel = decibel;
        this.resonance = resonance;
        this.octave = octave;
        this.slope = slope;
        return this;

    }

    public enum FilterType {
        RESONANT_LOWPASS(0),
        RESONANT_HIGHPASS(1),
        BANDLIMITED_BANDPASS(2),
        BANDLIMITED_NOTCH(3),
        LOWSHELF(4),
        HIGHSHELF(5),
        PARAMETRIC(6),
        CUSTOM_COEFFICIENTS(7);

        private final int value;

        public int getValue() {
            return value;
        }


        /**
         * Codes are stored explicitly rather than taken from ordinal(), so reordering the
         * constants would not change what getValue reports; at present they equal the ordinals 0
         * to 7.
         */
        FilterType(int value) {
            this.value = value;
        }
    }
}
