/*
 * Counts down to an absolute end time in wall-clock milliseconds and runs a callback once update()
 * sees that time pass, optionally rescheduling itself. Pausing records when the pause started, and
 * resuming pushes the end time back by the paused span. An endTime of -1 marks a finished timer,
 * and a pausedSince of 0 marks a running one. stop() hands the timer to the removal consumer and
 * blocks any later resume or restart, while onExit() asks the notification component to fire at
 * the remaining time. The full delay, end time and auto-restart flag are saved and restored
 * through TimerSerializableData.
 */
package com.galrovel.hairdash.game.main.entities.timers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import lombok.NonNull;
import lombok.ToString;

/*package-private*/ @ToString
class StandardTimer implements Timer {
	private Runnable callback = Utility.nullRunnable();
	private final NotificationComponent notificationComponent;
	private long endTime;
	private long delay;
	private long pausedSince;
	private boolean isStopped = false;

	private final Consumer<Timer> removeTimer;

	private boolean autoRestart = false;

	@Override
	public StandardTimer setCallback(@NonNull Runnable callback) {
		this.callback = callback;
		return this;
	}

	StandardTimer(long endTime, NotificationComponent notificationComponent, Consumer<Timer> removeTimer) {
		final long now = System.currentTimeMillis();
		this.endTime = endTime;
		// delay is the full span measured at construction; restart(), auto-restart and
		// remainingPercent() reuse it, and restoreSerializableData replaces it.
		this.delay = this.endTime - now;
		this.notificationComponent = notificationComponent;
		this.removeTimer = removeTimer;
	}

	@Override
	public void pause() {
		pausedSince = System.currentTimeMillis();
	}

	@Override
	public void resume() {
		if (isStopped) {
			throw new IllegalStateException("Can't restart or resume a stopped timer, only a paused timer. This timer shouldn't be used anymore.");
		}
		if (isPaused() && !isFinished()) {
			// For example, with endTime 10000, paused at 4000 and resumed at 6000, endTime becomes
			// 12000, keeping 6000 ms left.
			endTime += System.currentTimeMillis() - pausedSince;
			pausedSince = 0;
		}

	}

	private boolean isPaused() {
		return pausedSince != 0;
	}

	@Override
	public void restart() {
		resume();
		// resume() runs first, so a stopped timer throws and a pending pause is cleared; the new
		// end is then a full delay from now.
		endTime = System.currentTimeMillis() + delay;
	}

	@Override
	public void stop() {
		removeTimer.accept(this);
		isStopped = true;
	}

	@Override
	public long remainingMs() {
		if (isPaused()) {
			// The two clock reads cancel out, leaving endTime - pausedSince, which is the time
			// that was left when the pause began.
			return endTime + System.currentTimeMillis() - pausedSince - System.currentTimeMillis();
		} else if (isFinished()) {
			return 0L;
		} else {
			return endTime - System.currentTimeMillis();
		}
	}

	@Override
	public float remainingPercent() {
		// This is the fraction elapsed, not the fraction remaining: a delay of 10000 with 2500
		// left gives 0.75.
		return (float) (this.delay - this.remainingMs()) / (float) this.delay;
	}

	@Override
	public void update(long now) {

		if (isFinished() || isPaused()) {
			return;
		}

		if (now >= endTime) {
			// Rescheduling counts from now, not from the old end time: with delay 5000, due at
			// 10000 and seen at 10030, the new end is 15030.
			endTime = autoRestart ? now + delay : -1L;
			callback.run();
		}
	}

	private boolean isFinished() {
		return endTime == -1L;
	}

	@Override
	public void onExit() {
		if (isPaused() || isFinished() || isStopped) {
			return;
		}
		// The value is clamped so an overdue end time schedules at 0 ms rather than at a negative
		// delay.
		notificationComponent.scheduleNotification(Math.max(endTime - System.currentTimeMillis(), 0L));
	}

	@Override
	public String getFormattedRemainingTime() {
		I18NBundle bundle = TranslationManager.getTranslationBundle();

		long rawSeconds = (endTime - System.currentTimeMillis()) / 1000;
		if (rawSeconds < 0L) {
			rawSeconds = 0L;
		}

		// For example, 3725 s gives 1 h, 2 min and 5 s, formatted as 01, 02 and 05 with the
		// translated units. A zero hour or minute part is dropped, and seconds go unpadded only
		// when both are zero, so 7 s shows as 7.
		int hours = MathUtils.clamp(MathUtils.floor(rawSeconds / 60 / 60), 0, 99);
		int minutes = MathUtils.clamp(MathUtils.floor(rawSeconds / 60) - hours * 60, 0, 59);
		int seconds = MathUtils.clamp((int) (rawSeconds - (hours * 60 * 60 + minutes * 60)), 0, 59);
		return
				(hours == 0 ?
						"" : (hours > 9 ? hours : "0" + hours) + bundle.get("hoursAbbreviation")) +
						(minutes == 0 ?
								"" : (minutes > 9 ? minutes : "0" + minutes) + bundle.get("minutesAbbreviation")) +
						(seconds > 9 || (minutes == 0 && hours == 0) ? seconds : "0" + seconds) + bundle.get("secondsAbbreviation")
				;

	}

	@Override
	public String getTwoDotsTime() {
		TranslationManager.getTranslationBundle();

		long rawSeconds = (endTime - System.currentTimeMillis()) / 1000;
		if (rawSeconds < 0L) {
			rawSeconds = 0L;
		}

		int hours = MathUtils.clamp(MathUtils.floor(rawSeconds / 60 / 60), 0, 99);
		int minutes = MathUtils.clamp(MathUtils.floor(rawSeconds / 60) - hours * 60, 0, 59);
		int seconds = MathUtils.clamp((int) (rawSeconds - (hours * 60 * 60 + minutes * 60)), 0, 59);
		// This uses the same split as getFormattedRemainingTime but with colons: 3725 s gives
		// 01:02:05, 65 s gives 01:05 and 7 s gives 7.
		return
				(hours == 0 ?
						"" : (hours > 9 ? hours : "0" + hours) + ":") +
						(minutes == 0 ?
								"" : (minutes > 9 ? minutes : "0" + minutes) + ":") +
						(seconds > 9 || (minutes == 0 && hours == 0) ? seconds : "0" + seconds)
				;

	}

	@Override
	public void restoreSerializableData(TimerSerializableData data) {
		delay = data.delay;
		endTime = data.endTime;
		autoRestart = data.autoRestart;
	}

	@Override
	public TimerSerializableData getSerializableData() {
		return new TimerSerializableData(endTime, delay, autoRestart);
	}

	@Override
	public void setRemainingMs(long remainingMs) {
		endTime = System.currentTimeMillis() + remainingMs;
	}
}
