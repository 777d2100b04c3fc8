package com.galrovel.hairdash.utilities.audio;

/**
 * A group of sounds or musics driven by named events. AudioControllers hands each registered
 * controller the processor it must play through.
 */
public interface AudioController {

    void setAudioProcessor(AudioProcessor audioProcessor);

    void onEvent(String eventName);
}
