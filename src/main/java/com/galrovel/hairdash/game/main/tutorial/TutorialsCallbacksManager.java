/*
 * Keeps at most one Runnable per event name in a HashMap; registering again replaces the previous
 * observer, and observers stay until removed.
 */
package com.galrovel.hairdash.game.main.tutorial;

import java.util.HashMap;
import java.util.Map;

public class TutorialsCallbacksManager {

	public static final String EXITED_RANDOM_CUSTOMIZATION = "EXITED_RANDOM_CUSTOMIZATION";

	private final Map<String, Runnable> eventsObservers;

	public TutorialsCallbacksManager() {
		eventsObservers = new HashMap<>();
	}

	public void registerEventObserver(final String eventName, final Runnable runnable) {
		eventsObservers.put(eventName, runnable);
	}

	public void removeEventObserver(final String eventName) {
		eventsObservers.remove(eventName);
	}

	public void fireEvent(final String eventName) {
		final Runnable runnable = eventsObservers.get(eventName);
		// Names with no observer are ignored.
		if (runnable == null) return;
		runnable.run();
	}
}
