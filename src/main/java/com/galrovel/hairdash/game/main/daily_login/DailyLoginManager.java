/*
 * Runs a seven-day login reward cycle. nextRewardId is -1 until startDailyLoginMechanic makes the
 * first reward available; after that it indexes rewards. consumeDailyLogin returns the current
 * index, advances it, and arms a timer that makes the next reward available at the next reset
 * time; consuming the last day returns the cycle to -1. Availability is not saved but rebuilt in
 * onLoad by comparing the saved reset time with the current one.
 */
package com.galrovel.hairdash.game.main.daily_login;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class DailyLoginManager implements SaveDataIOObserver {
	/**
	 * The order of insertion matters because nextRewardId is used as an index into this array, 0
	 * through 6.
	 */
	private final Array<DailyLoginReward> rewards = new Array<>();
	private final Logger log = Utility.debugLog(DailyLoginManager.class);
	/**
	 * -1 means the cycle is not running; otherwise this is the index of the next reward to hand
	 * out.
	 */
	private int nextRewardId = -1;
	/**
	 * Timestamp on the same scale as System.currentTimeMillis(), since the timer delay is their
	 * difference.
	 */
	private long nextReset;
	/**
	 * Not persisted; onLoad rebuilds it and the reset timer sets it back to true.
	 */
	private boolean rewardAvailable = false;

	public DailyLoginManager() {
		rewards.add(new DailyLoginReward.Day1Reward());
		rewards.add(new DailyLoginReward.Day2Reward());
		rewards.add(new DailyLoginReward.Day3Reward());
		rewards.add(new DailyLoginReward.Day4Reward());
		rewards.add(new DailyLoginReward.Day5Reward());
		rewards.add(new DailyLoginReward.Day6Reward());
		rewards.add(new DailyLoginReward.Day7Reward());
	}

	public Array<DailyLoginReward> getRewards() {
		return rewards;
	}

	public int getNextRewardId() {
		return nextRewardId;
	}

	public boolean isRewardAvailable() {
		return rewardAvailable;
	}

	@Override
	public void onLoad(final SerializableSaveData data) {
		DailyLoginData dailyLoginData = (DailyLoginData) data;
		nextRewardId = dailyLoginData.nextLoginReward;
		// Not started, so there is nothing to restore and no reward is available.
		if (nextRewardId == -1)
			return;
		long currentReset = DailyMissionsManager.computeNextResetTime();
		// A matching saved reset means the same period is still running, so the timer is re-armed.
		// Otherwise a reset boundary has passed since the save, and the next reward is available
		// now.
		if (dailyLoginData.nextReset == currentReset) {
			refreshResetTimer();
		} else {
			rewardAvailable = true;
		}
	}

	@Override
	public void onSave(final SerializableSaveData data) {
		DailyLoginData dailyLoginData = (DailyLoginData) data;
		dailyLoginData.nextReset = nextReset;
		dailyLoginData.nextLoginReward = nextRewardId;
	}

	/**
	 * Consumes the available daily login reward and advances the cycle
	 *
	 * @return id of the consumed reward
	 */
	int consumeDailyLogin() {
		// Both checks must pass: the cycle must be running and a reward must be waiting.
		if (nextRewardId == -1)
			throw new IllegalStateException("Can't consume daily login if mechanic has not been started.");
		if (!rewardAvailable)
			throw new IllegalStateException("Can't consume daily login if it's not available.");

		final int currentRewardId = nextRewardId;
		// Index 6 is the seventh and last reward, so consuming it returns 6 and stops the cycle
		// until it is started again.
		if (currentRewardId == 6) {
			nextRewardId = -1;
			nextReset = 0;
		} else {
			// For example, consuming id 2 returns 2 and sets the next id to 3, which becomes
			// available when the timer fires.
			nextRewardId++;
			refreshResetTimer();
		}
		rewardAvailable = false;
		return currentRewardId;
	}

	private void refreshResetTimer() {
		nextReset = DailyMissionsManager.computeNextResetTime();
		// The delay runs from now until the next reset, and when it expires it sets
		// rewardAvailable back to true.
		TimersFactory.createTimer(nextReset - System.currentTimeMillis(), () -> rewardAvailable = true, "", () -> false);
	}

	/**
	 * Starts the mechanic to include the start day into the reward cycle
	 */
	public void startDailyLoginMechanic() {
		// A second start while a cycle is running is reported through the analytics manager and
		// ignored.
		if (nextRewardId != -1) {
			ServiceProvider.get(AnalyticsManager.class)
					.onAdFailedOrCancelled("Tried to start dailyLogin mechanism while nextRewardId = " + nextRewardId);
			return;
		}
		// Moves from -1 to 0, so the first reward can be claimed right away without waiting for a
		// reset.
		rewardAvailable = true;
		nextRewardId++;
	}

	public static class DailyLoginData extends SerializableSaveData {
		/**
		 * Written into version by initializeDefaultValues.
		 */
		private static final int CURRENT_VERSION = 1;
		int nextLoginReward;
		long nextReset;

		/**
		 * Equality needs both sides to accept each other through canEqual, so a subclass can
		 * refuse to equal this class.
		 */
		protected boolean canEqual(final Object other) {
			return other instanceof DailyLoginData;
		}

		@Override
		public boolean equals(final Object o) {
			if (o == this)
				return true;
			if (!(o instanceof DailyLoginData))
				return false;
			final DailyLoginData other = (DailyLoginData) o;
			if (!other.canEqual(this))
				return false;
			if (!super.equals(o))
				return false;
			if (this.getNextLoginReward() != other.getNextLoginReward())
				return false;
			return this.getNextReset() == other.getNextReset();
		}

		@Override
		public int hashCode() {
			final int PRIME = 59;
			int result = super.hashCode() * PRIME + this.getNextLoginReward();
			final long $nextReset = this.getNextReset();
			// Folds the long into an int by XORing its upper and lower 32 bits.
			return result * PRIME + (int) ($nextReset ^ ($nextReset >>> 32));
		}

		public void setNextLoginReward(int nextLoginReward) {
			this.nextLoginReward = nextLoginReward;
		}

		public void setNextReset(long nextReset) {
			this.nextReset = nextReset;
		}

		@Override
		public String toString() {
			return "DailyLoginManager.DailyLoginData(nextLoginReward=" + this.getNextLoginReward() + ", nextReset="
					+ this.getNextReset() + ")";
		}

		public int getNextLoginReward() {
			return this.nextLoginReward;
		}

		public long getNextReset() {
			return this.nextReset;
		}

		@Override
		public void initializeDefaultValues() {
			version = CURRENT_VERSION;
			// A fresh save starts with the cycle not running and the upcoming reset as its
			// reference time.
			nextLoginReward = -1;
			nextReset = DailyMissionsManager.computeNextResetTime();
		}
	}
}
