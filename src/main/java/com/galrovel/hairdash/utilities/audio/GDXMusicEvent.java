package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.audio.Music;
import com.galrovel.hairdash.utilities.Utility;

/**
 * Wraps a libGDX Music fetched from AudioAssets by the id's path. The music loops, and its
 * volume can be changed while it plays (GDXMusicEventAccessor fades it). The constructor throws
 * for non-Music ids.
 */
public class GDXMusicEvent implements AudioEvent {
    final AudioID audioID;
    final Music music;
    float volume;

    public GDXMusicEvent(AudioID audioID, float volume, AudioAssets audioAssets) {
        if (audioID.clazz != Music.class)
            throw new IllegalStateException("Music event only takes audioID of Music: " + audioID);
        this.audioID = audioID;
        music = audioAssets.getAsset(audioID.path, Music.class);
        music.setLooping(true);
        setVolume(Utility.checkBounds(volume, 0f, 1f));
    }

    /**
     * Resumes from where pause stopped it, or starts from the beginning.
     */
    @Override
    public void play(AudioProcessor audioProcessor) {
        music.play();
    }

    @Override
    public void pause(AudioProcessor audioProcessor) {
        music.pause();
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        music.setVolume(volume);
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
        return 1f;
    }

    @Override
    public boolean isSFX() {
        return false;
    }
}
