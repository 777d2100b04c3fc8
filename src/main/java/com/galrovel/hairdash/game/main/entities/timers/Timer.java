package com.galrovel.hairdash.game.main.entities.timers;

public interface Timer {
	Timer setCallback(Runnable callback);

	void restoreSerializableData(TimerSerializableData data);

	TimerSerializableData getSerializableData();

	/**
	 * Takes the current time in milliseconds and fires the callback once the end time is reached.
	 */
	void update(long now);

	void setRemainingMs(long remainingMs);

	String getFormattedRemainingTime();

	String getTwoDotsTime();

	/**
	 * resumes the timer
	 */
	void resume();

	/**
	 * Pauses the timer
	 */
	void pause();

	/**
	 * Removes the timer and marks it as stopped; a stopped timer can no longer be
	 * resumed or restarted.
	 * Only call this if the timer will not be used anymore
	 */
	void stop();

	/**
	 * @return remaining milliseconds of time before the timer triggers, 0 once finished
	 */
	long remainingMs();

	/**
	 * Share of the full delay already elapsed, rising toward 1.
	 */
	float remainingPercent();

	/**
	 * Restarts the count down from the full delay
	 */
	void restart();

	/**
	 * Schedules a notification for the timer end time if the timer is still running
	 */
	void onExit();
}
