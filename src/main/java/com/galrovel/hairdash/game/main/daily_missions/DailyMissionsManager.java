/*
 * Keeps the current set of daily missions, the time of the next 03:00 reset and the mission
 * energy, and acts as one Mission by forwarding every Mission call to the current selection.
 * Construction computes the next reset, starts a timer that runs pickNewMissions at that moment,
 * and registers mission factories, each given a sequential id and grouped by reward class. On
 * load, a saved reset time that differs from the computed one means the saved missions belong to
 * an earlier period, so new ones are picked; otherwise the selection is restored and refilled only
 * if it comes back empty. pickNewMissions clears the selection, fills it with the balanced
 * strategy, restarts the timer and then notifies the refresh observer.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.game_modes.NewPowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiFunction;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

public class DailyMissionsManager implements SaveDataIOObserver, Mission {
	private static final String NOTIFICATION_MESSAGE = "Warrior, we need you! New missions and rewards are available!";
	private final Logger log = Utility.debugLog(DailyMissionsManager.class);

	/**
	 * Defaults to a no-op so pickNewMissions can run it without a null check;
	 * removeMissionsRefreshObserver puts the no-op back.
	 */
	private Runnable missionsRefreshObserver = Utility.nullRunnable();

	private final MissionsSelection selection = new MissionsSelection();

	/**
	 * Factories keyed by their id, which is their registration index; handed to selection.load so
	 * saved missions can be rebuilt.
	 */
	private final IntMap<MissionFactory> missionFactories = new IntMap<>();
	/**
	 * Pools of factories grouped by the runtime class of their reward, which is the shape the
	 * picking strategy draws from.
	 */
	private final Map<Class<? extends MissionReward>, Array<MissionFactory>> missionFactoryPerReward = new HashMap<>();

	/**
	 * Epoch milliseconds of the next 03:00 reset; it is saved and compared with the freshly
	 * computed value on load.
	 */
	private long nextReset;
	private Timer nextResetTimer;
	private final Supplier<Boolean> notificationsEnabled;

	private final DailyMissionEnergyManager energyManager = new DailyMissionEnergyManager();


	public DailyMissionsManager(Supplier<Boolean> notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
		// The timer only fires at the reset time, so starting it before the factories are
		// registered does not matter here; this call also replenishes energy once at construction.
		refreshResetTimer();
		Missions.populateMissions(this::insertMissionFactory);
	}

	public void setMissionsRefreshObserver(Runnable missionsRefreshObserver) {
		this.missionsRefreshObserver = missionsRefreshObserver;
	}

	public void removeMissionsRefreshObserver() {
		this.missionsRefreshObserver = Utility.nullRunnable();
	}

	public Array<Mission> getCurrentMissions() {
		return selection.getMissions();
	}

	private void refreshResetTimer() {
		nextReset = computeNextResetTime();
		// The timer of the reset before goes, so a single timer (and notification) awaits a reset.
		if (nextResetTimer != null)
			nextResetTimer.stop();
		// The delay is the time left until the reset, e.g. at 01:00 it is 7,200,000 ms, and on
		// expiry the timer calls pickNewMissions.
		nextResetTimer = TimersFactory.createTimer(nextReset - System.currentTimeMillis(), this::pickNewMissions,
				NOTIFICATION_MESSAGE, notificationsEnabled);
		// Energy is replenished each time the timer is rebuilt, that is at construction and after
		// every new pick.
		energyManager.replenishEnergy();
	}

	private void insertMissionFactory(MissionReward reward, BiFunction<Integer, MissionReward, Mission> generator) {
		// The id equals the number of factories already registered, so ids run 0, 1, 2 in the
		// order Missions.populateMissions supplies them.
		int newIndex = missionFactories.size;
		log.debug("Adding mission factory with id " + newIndex);
		// newIndex is captured, so every get() builds a fresh Mission with this id and the same
		// reward object.
		MissionFactory factory = new MissionFactory(newIndex, () -> generator.apply(newIndex, reward));
		missionFactories.put(newIndex, factory);
		log.debug("With class " + reward.getClass());
		// The first factory for a reward class creates that class's pool; later factories of the
		// same class join it.
		if (!missionFactoryPerReward.containsKey(reward.getClass()))
			missionFactoryPerReward.put(reward.getClass(), new Array<>());

		missionFactoryPerReward.get(reward.getClass()).add(factory);
	}

	@Override
	public void onLoad(SerializableSaveData data) {
		// The data passed in must be a DailyMissionsData, otherwise the cast throws.
		DailyMissionsData missionsData = (DailyMissionsData) data;
		// Energy is restored first; if missions are re-picked below, refreshResetTimer replenishes
		// it afterwards.
		energyManager.setCurrentEnergy(missionsData.currentEnergy);
		log.debug("Loading " + data);
		// Example: saved 03:00 today, loaded at 10:00, computed 03:00 tomorrow, so the values
		// differ and the saved missions are discarded.
		if (missionsData.nextReset != nextReset) {
			log.debug("DIFFERING TIMES");
			pickNewMissions();
			return;
		}

		log.debug("Still haven't reached reset");
		selection.load(missionsData, missionFactories);
		if (selection.isEmpty()) {
			log.debug("No missions loaded, picking some new ones");
			pickNewMissions();
		}
	}

	private void pickNewMissions() {
		// Cleared first so the new picks replace the old ones rather than adding to them.
		selection.clear();
		for (Mission mission : new MissionPickingStrategy.BalancedMissionPickingStrategy().pick(missionFactoryPerReward))
			selection.addNewMission(mission);
		// Stops the expired timer and starts one for the following 03:00.
		refreshResetTimer();
		// Runs last so the observer sees the new missions.
		missionsRefreshObserver.run();
	}

	@Override
	public void onSave(SerializableSaveData data) {
		DailyMissionsData missionsData = (DailyMissionsData) data;
		selection.save(missionsData);
		// Storing the reset time lets onLoad tell whether the saved missions are still current.
		missionsData.nextReset = nextReset;
		missionsData.currentEnergy = energyManager.getCurrentEnergy();
	}

	public Array<MissionView> createViews() {
		return selection.createViews();
	}

	public String getFormattedTimer() {
		return nextResetTimer.getFormattedRemainingTime();
	}

	@Data
	@EqualsAndHashCode(callSuper = true)
	public static class DailyMissionsData extends SerializableSaveData {
		Map<String, Map<String, String>> activeMissions;

		long nextReset;

		int currentEnergy;

		@Override
		public void initializeDefaultValues() {
			activeMissions = new HashMap<>();
			nextReset = computeNextResetTime();
			// A fresh save starts with 5 energy.
			currentEnergy = 5;
		}
	}

	/**
	 * Sets today's 03:00 in the default time zone, then adds a day if that time has already
	 * passed. At 01:00 this returns today's 03:00, two hours away.
	 */
	public static long computeNextResetTime() {
		Calendar calendar = new GregorianCalendar();
		long now = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 3);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Uses <= so that at exactly 03:00:00.000 the result is tomorrow's 03:00, not the current
		// instant.
		if (calendar.getTimeInMillis() <= now)
			calendar.add(Calendar.DATE, 1);
		return calendar.getTimeInMillis();
	}

	public void registerEnergyViewObserver(Consumer<String> observer) {
		energyManager.setEnergyObserver(observer);
	}

	public int getCurrentEnergy() {
		return energyManager.getCurrentEnergy();
	}

	public int getMaxEnergy() {
		return energyManager.getMaxEnergy();
	}

	/**
	 * Pairs a mission id with a supplier; each get() returns a new Mission instance.
	 */
	static class MissionFactory implements Supplier<Mission> {
		int id;
		Supplier<Mission> delegate;

		public MissionFactory(int id, Supplier<Mission> delegate) {
			this.id = id;
			this.delegate = delegate;
		}

		@Override
		public Mission get() {
			return delegate.get();
		}
	}

	/**
	 * Returns whatever the energy manager reports for the spend attempt.
	 */
	public boolean decreaseEnergy() {
		return energyManager.decreaseEnergy();
	}

	public Layer.Resizable getNoEnergyResizable(Runnable spendGems) {
		return DailyMissionNoMoreEnergyPopupBuilder.create(energyManager, spendGems);
	}

	public void refillEnergy() {
		// Refills with no follow-up action.
		energyManager.refillEnergy(Utility.nullRunnable());
	}

	// Mission calls are forwarded to the current selection of missions
	@Override
	public MissionRewardMessage collectReward() {
		return selection.collectReward();
	}

	@Override
	public MissionView createView() {
		return selection.createView();
	}

	@Override
	public String getCurrentValue() {
		return selection.getCurrentValue();
	}

	@Override
	public String getGoalValue() {
		return selection.getGoalValue();
	}

	@Override
	public int getId() {
		return selection.getId();
	}

	@Override
	public int getPercent() {
		return selection.getPercent();
	}

	@Override
	public boolean isCollected() {
		return selection.isCollected();
	}

	@Override
	public boolean isCompleted() {
		return selection.isCompleted();
	}

	@Override
	public void load(Map<String, String> values) {
		selection.load(values);
	}

	@Override
	public void onArrowLanded(float pullBackMillis) {
		selection.onArrowLanded(pullBackMillis);
	}

	@Override
	public void onBoatDodge(int dodgeCount) {
		selection.onBoatDodge(dodgeCount);
	}

	@Override
	public void onDistanceTravelled(float distanceTravelled) {
		selection.onDistanceTravelled(distanceTravelled);
	}

	@Override
	public void onEnemyDodged() {
		selection.onEnemyDodged();
	}

	@Override
	public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float gameDifficulty) {
		selection.onEnemyKilled(enemyMessage, gameDifficulty);
	}

	@Override
	public void onGoldGathered(int gold) {
		selection.onGoldGathered(gold);
	}

	@Override
	public void onLeftPlay() {
		selection.onLeftPlay();
	}

	@Override
	public void onMissedAttack() {
		selection.onMissedAttack();
	}

	@Override
	public void onMode(MainStage.GameMode gameMode) {
		selection.onMode(gameMode);
	}

	@Override
	public void onParrotPop(int popCount) {
		selection.onParrotPop(popCount);
	}

	@Override
	public void onPointsEarned(int points) {
		selection.onPointsEarned(points);
	}

	@Override
	public void onPowerUpBought(NewPowerUp powerUp) {
		selection.onPowerUpBought(powerUp);
	}

	@Override
	public void onRevive() {
		selection.onRevive();
	}

	@Override
	public void onRightPlay() {
		selection.onRightPlay();
	}

	@Override
	public void onScoreReached(int points) {
		selection.onScoreReached(points);
	}

	@Override
	public void onSlap(int slapsLeft) {
		selection.onSlap(slapsLeft);
	}

	@Override
	public EnemyMechanicType requiredMechanic() {
		return selection.requiredMechanic();
	}

	@Override
	public void reset() {
		selection.reset();
	}

	@Override
	public Map<String, String> save() {
		return selection.save();
	}
}
