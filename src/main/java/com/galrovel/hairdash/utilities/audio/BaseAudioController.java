/*
 * Base for audio controllers that routes events to an injected AudioProcessor: SFX events go
 * through playSFX and all others through playMusic, so the processor can gate each kind by its
 * settings, while pausing calls the event directly. setAudioProcessor must run before playEvent,
 * or the processor field is still null.
 */
package com.galrovel.hairdash.utilities.audio;

import com.galrovel.hairdash.utilities.Utility;

public abstract class BaseAudioController implements AudioController {
    protected AudioProcessor audioProcessor;

    @Override
    public void setAudioProcessor(AudioProcessor audioProcessor) {
        this.audioProcessor = Utility.requireNonNull(audioProcessor);
    }

    protected void playEvent(AudioEvent audioEvent) {
        if (audioEvent.isSFX())
            audioProcessor.playSFX(audioEvent);
        else
            audioProcessor.playMusic(audioEvent);
    }

    protected void pauseEvent(AudioEvent audioEvent) {
        audioEvent.pause(audioProcessor);
    }
}
