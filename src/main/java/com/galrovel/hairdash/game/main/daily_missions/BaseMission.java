/*
 * Abstract base for missions that keeps a fixed id, reward and description plus a mutable
 * collected flag. It supplies empty defaults for every game-event callback, so a subclass only
 * overrides the events it tracks. Only the collected flag goes through save and load. createView
 * combines the fixed data with the progress values from getCurrentValue, getGoalValue and
 * getPercent.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.game_modes.NewPowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.quests.Quest;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString
abstract class BaseMission implements Mission {
    @Getter
    private final int id;
    @Getter
    private final MissionReward reward;
    @Getter
    private final MissionDescriptionData description;
    /**
     * Only mutable state here: set once by collectReward or restored by load.
     */
    private boolean collected;

    BaseMission(int id, MissionReward reward, MissionDescriptionData description) {
        this.id = id;
        this.reward = reward;
        this.description = description;
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public MissionRewardMessage collectReward() {
        // A second collect is rejected, so a reward can be granted only once per collected state.
        if (collected) {
            throw new IllegalStateException("Can't collect this missions, it has already been collected.");
        }
        // The flag is set before gather runs, so the mission counts as collected even if gather
        // throws.
        collected = true;
        return reward.gather();
    }

    /**
     * Empty event handlers let concrete missions override only the events they count.
     */
    @Override
    public void onMissedAttack() {

    }

    @Override
    public void onMode(MainStage.GameMode mode) {

    }

    @Override
    public void load(Map<String, String> data) {
        // A missing key gives null, and Boolean.parseBoolean(null) is false, so absent data means
        // not collected.
        collected = Boolean.parseBoolean(data.get("collected"));
    }

    @Override
    public Map<String, String> save() {
        HashMap<String, String> data = new HashMap<>();
        // Stored as "true" or "false", the exact form that load parses back.
        data.put("collected", "" + collected);
        return data;
    }

    @Override
    public MissionView createView() {
        RewardViewFactory rewardViewFactory = new RewardViewFactory();
        // Progress numbers are read at call time, so each view is a snapshot of the current state.
        return new MissionView(id, description, getCurrentValue(), getGoalValue(), getPercent(), rewardViewFactory.createView(reward));
    }

    @Override
    public EnemyMechanicType requiredMechanic() {
        // Default of null for missions that do not override this.
        return null;
    }

    @Override
    public void onLeftPlay() {

    }

    @Override
    public void onRightPlay() {

    }

    @Override
    public void onSlap(int slapAmount) {

    }

    @Override
    public void onDistanceTravelled(float distanceTravelled) {

    }

    @Override
    public void onGoldGathered(int gold) {

    }

    @Override
    public void onParrotPop(int parrotNumber) {

    }

    @Override
    public void onArrowLanded(float arrowPower) {

    }

    @Override
    public void onEnemyDodged() {

    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float distanceFromPlayer) {

    }

    @Override
    public void onBoatDodge(int totalBoatDodges) {

    }

    @Override
    public void onScoreReached(int score) {

    }

    @Override
    public void onPowerUpBought(NewPowerUp powerUp) {

    }

    @Override
    public void reset() {

    }

	@Override
	public void onPointsEarned(int points) {}

	@Override
	public void onRevive() {}
}
