/*
 * Runs one appointment node as a state machine with four states. triggerCollect moves it from
 * standing by to collecting, and the collect timer then makes it claimable. triggerClaim grants
 * the rewards, then either returns to standing by or starts a cooldown once no collects remain;
 * when the cooldown ends, the collects are refilled. Every transition notifies the registered
 * observers. createData snapshots the state and any live timers, and the constructor rebuilds the
 * node from that snapshot.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class HarvestNode {

	private static final Logger log = Utility.debugLog(HarvestNode.class);

	private final AppointmentsConfiguration.AppointmentConfiguration configuration;
	private final Array<NodeObserver> observers = new Array<>();
	private final int nodeId;

	private final Supplier<Boolean> notificationsEnabled;

	private AppointmentManager.NodeState state;
	private int remainingCollects;
	private Timer collectTimer;
	private Timer cooldownTimer;

	AppointmentManager.NodeState getState() { return state; }

	HarvestNode(AppointmentData.NodeData data, AppointmentsConfiguration.AppointmentConfiguration configuration, int nodeId, Supplier<Boolean> can_push_notification) {
		this.configuration = configuration;
		this.nodeId = nodeId;
		// Notifications need both the caller's permission and a collect delay of at least 14400
		// seconds, which is four hours; a node with a 3600-second delay never notifies.
		this.notificationsEnabled = () -> can_push_notification.get() && configuration.getCollectDelay() >= 4 * 60 * 60;

		this.state = data.getState();
		remainingCollects = data.getRemainingCollects();

		// The restored timers get the same callbacks that triggerCollect and triggerCooldown give
		// fresh ones, so a saved phase ends in the same transition.
		collectTimer = TimersFactory.restoreTimerFromSerializedData(data.getCollectTimer(), this::onClaimable, TranslationManager.getTranslationBundle().format("harvestReadyNotiicationMessage", TranslationManager.getTranslationBundle().get(configuration.getName()).toLowerCase()), this.notificationsEnabled);
		cooldownTimer = TimersFactory.restoreTimerFromSerializedData(data.getCooldownTimer(), () -> {
			remainingCollects = configuration.getNbCollects();
			onStandingBy();
		}, "", () -> false);
	}

	void triggerCollect() {
		// Only a standing-by node can start; in any other state this logs the error and changes
		// nothing.
		if (state != AppointmentManager.NodeState.STANDING_BY) {
			log.error("Can't collect when not standing by : " + state);
			return;
		}
		ServiceProvider.get(AnalyticsManager.class).onAppointmentStarted(nodeId);
		state = AppointmentManager.NodeState.COLLECTING;
		// A collect is used up when it starts, not when it is claimed: with 3 collects, the third
		// start leaves 0, so the third claim leads into cooldown.
		remainingCollects--;

		// The configured delay is in seconds and is converted to milliseconds here.
		collectTimer = TimersFactory.createTimer(configuration.getCollectDelay() * 1000, this::onClaimable, TranslationManager.getTranslationBundle().format("harvestReadyNotiicationMessage", TranslationManager.getTranslationBundle().get(configuration.getName()).toLowerCase()), this.notificationsEnabled);

		for (NodeObserver observer : observers) {
			observer.onCollecting(collectTimer);
		}
	}

	/**
	 * Returns null when the node is not claimable, so callers must check for null before using the
	 * message.
	 */
	NodeRewardMessage triggerClaim(boolean canApplyExtraReward) {
		if (state != AppointmentManager.NodeState.CLAIMABLE) {
			log.error("Can't claim when not claimable : " + state);
			return null;
		}
		ServiceProvider.get(AnalyticsManager.class).onAppointmentClaimed(nodeId);

		NodeRewardMessage rewards = grantRewards(canApplyExtraReward);

		if (remainingCollects <= 0) {
			triggerCooldown();
		}else{
			onStandingBy();
		}
		return rewards;
	}


	private NodeRewardMessage grantRewards(boolean canApplyExtraReward) {
		int multiplier = 1;

		// The extra multiplier applies only when a configuration exists and the caller allows it;
		// otherwise every reward is multiplied by 1.
		AppointmentExtraRewardManager.ExtraRewardConfiguration result = AppointmentExtraRewardManager.computeExtraReward(nodeId);
		if (result != null && canApplyExtraReward) {
			multiplier = result.getMultiplier();
		}

		PlayerStats stats = ServiceProvider.get(PlayerStats.class);
		EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);

		NodeRewards rewards = getReward();

		// Totals are captured before granting so the message holds old and new values: 100 coins
		// plus a gold reward of 20 at multiplier 2 gives old 100 and new 140.
		int oldGold = stats.getCoins();
		int oldFruits = stats.getFruits();
		int oldMaterials = equipmentManager.getNbMaterials();

		// A zero gold or fruit reward, or a null material reward, leaves that total unchanged.
		if (rewards.getGoldReward() > 0)
			stats.setCoins(stats.getCoins() + (rewards.getGoldReward() * multiplier));

		if (rewards.getFruitsReward() > 0)
			stats.setFruits(stats.getFruits() + (rewards.getFruitsReward() * multiplier));

		if (rewards.getUpgradeMaterialPartReward() != null)
			equipmentManager.addMaterials(rewards.getUpgradeMaterialPartReward().getQuantity() * multiplier);

		return new NodeRewardMessage(oldGold, stats.getCoins(), oldFruits, stats.getFruits(), oldMaterials, equipmentManager.getNbMaterials());
	}

	void triggerCooldown() {
		// With no cooldown the node skips IN_COOLDOWN, refills its collects and returns straight
		// to standing by, so observers get onStandingBy and never onCooldown.
		if (configuration.getCooldownDelay() == 0) { remainingCollects = configuration.getNbCollects(); onStandingBy(); return; }
		state = AppointmentManager.NodeState.IN_COOLDOWN;

		// The cooldown timer never pushes a notification, because its message is empty and its
		// supplier always returns false.
		cooldownTimer = TimersFactory.createTimer(configuration.getCooldownDelay() * 1000, () -> {
			remainingCollects = configuration.getNbCollects();
			onStandingBy();
		}, "", () -> false);

		for (NodeObserver observer : observers) {
			observer.onCooldown(cooldownTimer);
		}
	}

	void onClaimable() {
		state = AppointmentManager.NodeState.CLAIMABLE;
		// Both timers are cleared so that createData saves null for phases that are not running.
		collectTimer = null;
		cooldownTimer = null;

		for (NodeObserver observer : observers) {
			observer.onClaimable();
		}
	}

	void onStandingBy() {
		state = AppointmentManager.NodeState.STANDING_BY;
		collectTimer = null;
		cooldownTimer = null;

		for (NodeObserver observer : observers) {
			observer.onStandingBy();
		}
	}

	void addObserver(NodeObserver observer) {
		observers.add(observer);
		// The new observer is told the current state at once, so it does not have to wait for the
		// next transition.
		switch (state) {
			case STANDING_BY:
				observer.onStandingBy();
				break;
			case COLLECTING:
				observer.onCollecting(collectTimer);
				break;
			case CLAIMABLE:
				observer.onClaimable();
				break;
			case IN_COOLDOWN:
				observer.onCooldown(cooldownTimer);
				break;
		}
	}

	void removeObserver(NodeObserver observer) {
		// Observers are matched by identity, not by equals.
		observers.removeValue(observer, true);
	}

	String getName() { return TranslationManager.getTranslationBundle().get(configuration.getName()); }

	AppointmentData.NodeData createData() {
		return new AppointmentData.NodeData(
				state,
				remainingCollects,
				collectTimer == null ? null : collectTimer.getSerializableData(),
				cooldownTimer == null ? null : cooldownTimer.getSerializableData()
		);
	}

	NodeRewards getReward() { return configuration.getReward(); }

	int getCollectDuration() { return configuration.getCollectDelay(); }

	/**
	 * Converts the fraction to a whole percent, truncating the result: 0.25 gives 25.
	 */
	int getDecreasePerAdPercent() { return (int) (configuration.getDecreasePerAd() * 100); }

	/**
	 * True if at the moment speeding up would entirely trigger the node to finish
	 */
	public boolean willSpeedUpFinish() {
		if (state != AppointmentManager.NodeState.COLLECTING) return false;
		// Compares the whole seconds left with the seconds one speed-up removes: a delay of 3600
		// at 0.25 removes 900, so 800 seconds left gives true.
		return (collectTimer.remainingMs() / 1000) < (configuration.getCollectDelay() * configuration.getDecreasePerAd());
	}

	public void speedUp() {
		// The product is truncated to whole seconds before it becomes milliseconds: 3600 × 0.25
		// gives 900000 ms. This expects a live collect timer, and the field is null when the node
		// is standing by or claimable.
		long removedTimeInMs = (long)(configuration.getCollectDelay() * configuration.getDecreasePerAd()) * 1000;
		long oldRemainingtime = collectTimer.remainingMs();
		collectTimer.setRemainingMs(oldRemainingtime - removedTimeInMs);
	}
}
