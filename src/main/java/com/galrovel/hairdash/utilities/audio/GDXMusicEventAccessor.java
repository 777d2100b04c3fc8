package com.galrovel.hairdash.utilities.audio;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets the tween engine fade a music event's volume (tween type VOLUME, one value). It only goes
 * through AudioEvent's getVolume and setVolume.
 */
public class GDXMusicEventAccessor implements TweenAccessor<AudioEvent> {
    public static final int VOLUME = 1;

    @Override
    public int getValues(AudioEvent target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getVolume();
        return 1;
    }

    @Override
    public void setValues(AudioEvent target, int tweenType, float[] newValues) {
        target.setVolume(newValues[0]);
    }
}
