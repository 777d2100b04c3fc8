package com.galrovel.hairdash.game.main.daily_missions;

import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.game_modes.NewPowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.quests.Quest;

import java.util.Map;

import lombok.Builder;
import lombok.Value;

/**
 * Interface which any implementation of a mission must implement.
 */
public interface Mission {
	/**
	 * Picked missions are kept distinct by comparing this value.
	 */
	int getId();

	int getPercent();

	String getCurrentValue();

	String getGoalValue();

	boolean isCollected();

	/**
	 * Null means no mechanic is needed; otherwise the mission is only picked while
	 * EnemyMechanicsManager has the mechanic.
	 */
	EnemyMechanicType requiredMechanic();

	/**
	 * Called to allow the implementation to restore itself based on a saved map of values.
	 */
	void load(Map<String, String> values);

	void onArrowLanded(float pullBackMillis);

	void onLeftPlay();

	void onRightPlay();

	/**
	 * Allows the implementation to save all relevant state for a future load.
	 */
	Map<String, String> save();

	void reset();

	void onParrotPop(int popCount);

	void onMissedAttack();

	void onEnemyDodged();

	void onMode(MainStage.GameMode gameMode);

	void onEnemyKilled(Quest.EnemyMessage enemyMessage, float gameDifficulty);

	void onBoatDodge(int dodgeCount);

	void onDistanceTravelled(float distanceTravelled);

	void onSlap(int slapsLeft);

	void onRevive();

	boolean isCompleted();

	void onPointsEarned(int points);

	void onScoreReached(int points);

	void onGoldGathered(int gold);

	MissionView createView();

	/**
	 * The picking strategy also calls this on exclusive missions before selecting them, to read
	 * the customization element.
	 */
	MissionRewardMessage collectReward();

	void onPowerUpBought(NewPowerUp powerUp);

	/**
	 * Fields left out of the builder default to empty strings, scale 1 and no low-res skin.
	 */
	@Value
	@Builder
	class MissionDescriptionData {
		@Builder.Default
		private final String description1 = "";
		@Builder.Default
		private final String icon = "";
		@Builder.Default
		private final float iconScale = 1.0F;
		@Builder.Default
		private final String description2 = "";
		@Builder.Default
		private final boolean useLowResSkin = false;
	}

}
