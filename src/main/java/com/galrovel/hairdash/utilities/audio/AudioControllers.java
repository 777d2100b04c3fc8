package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Registry of the game's audio controllers, keyed by their runtime class. Every controller
 * registered gets the processor given to init.
 */
public class AudioControllers {
    private static AudioControllers INSTANCE;

    private final AudioProcessor audioProcessor;
    private final ObjectMap<Class<?>, AudioController> controllers = new ObjectMap<>();

    private AudioControllers(AudioProcessor audioProcessor) {
        this.audioProcessor = audioProcessor;
    }

    /** Creates a new registry playing through the given processor and makes it the default one. */
    public static AudioControllers init(AudioProcessor audioProcessor) {
        INSTANCE = new AudioControllers(audioProcessor);
        return INSTANCE;
    }

    public static AudioControllers getINSTANCE() {
        return INSTANCE;
    }

    /**
     * Hands the controller the registry's processor and stores it under its runtime class. A
     * second controller of the same class replaces the first.
     */
    public void register(AudioController controller) {
        controller.setAudioProcessor(audioProcessor);
        controllers.put(controller.getClass(), controller);
    }

    /**
     * @throws IllegalStateException if no controller of this exact class was registered
     */
    public <T extends AudioController> T get(Class<T> controllerClass) {
        AudioController controller = controllers.get(controllerClass);
        if (controller == null) {
            throw new IllegalStateException("No audio controller registered for the class: " + controllerClass);
        }
        return controllerClass.cast(controller);
    }
}
