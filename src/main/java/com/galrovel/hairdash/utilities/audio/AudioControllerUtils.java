package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Helpers shared by the controllers that map event names to actions.
 */
public class AudioControllerUtils {

    private AudioControllerUtils() {
    }

    /**
     * @throws IllegalArgumentException if no action is mapped to the event name
     */
    public static Runnable getOrFailRunnable(String eventName, ObjectMap<String, Runnable> mapping) {
        Runnable runnable = mapping.get(eventName);
        if (runnable == null) {
            throw new IllegalArgumentException("Unknown audio event: " + eventName);
        }
        return runnable;
    }
}
