/*
 * Exposes the current challenge through the Challenge interface by forwarding the queries and
 * game-event handlers it overrides to one ChallengeSelection built in the constructor. When that
 * selection reports a completion, the manager passes it on to every registered ChallengeObserver
 * in the order they were added. A static table maps a star reward to its unlock cost. The nested
 * types hold persisted manager state, an immutable message about completed and new challenges, the
 * observer callback, and an id-tagged challenge supplier.
 */
package com.galrovel.hairdash.game.main.challenges;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChallengeManager implements SaveDataIOObserver, Challenge {

	/**
	 * Instance logger; the static getUnlockCostFor also reaches it through the instance registered
	 * in ServiceProvider.
	 */
	private final Logger log = Utility.debugLog(ChallengeManager.class);
	final static int CHALLENGE_NUMBER = 3;
	/**
	 * Star reward values recognised by getUnlockCostFor.
	 */
	final static int REWARD_1_STAR = 1;
	final static int REWARD_2_STAR = 2;
	final static int REWARD_3_STAR = 3;

	/**
	 * Observers are notified in insertion order each time the current selection reports a
	 * completion.
	 */
	private final Array<ChallengeObserver> challengeObservers = new Array<>();

	private final Array<ChallengeFactory> challengeFactoriesLv1 = new Array<>();
	private final Array<ChallengeFactory> challengeFactoriesLv2 = new Array<>();
	private final Array<ChallengeFactory> challengeFactoriesLv3 = new Array<>();
	private final IntMap<ChallengeFactory> challengeFactories = new IntMap<>();

	/**
	 * Built once in the constructor and never reassigned, so every delegating method below has a
	 * non-null target.
	 */
	private final ChallengeSelection currentSelection;

	public ChallengeManager() {
		// The callback lets the selection report completions back here, where they are passed on
		// to the observers.
		currentSelection = new ChallengeSelection(challenge -> notifyChallengeCompleted(challenge));
	}

	/**
	 * Cost doubles with each star: 1 star costs 60, 2 cost 120, 3 cost 240. Any other value logs
	 * an error and falls back to 240, so reward 0 or 4 also yields 240. The method is static, so
	 * the error path needs a ChallengeManager registered in ServiceProvider to reach its logger.
	 */
	static int getUnlockCostFor(int reward) {
		switch (reward) {
		case REWARD_1_STAR:
			return 60;
		case REWARD_2_STAR:
			return 120;
		case REWARD_3_STAR:
			return 240;
		default:
			((ChallengeManager) ServiceProvider.get(ChallengeManager.class)).log
					.error("No cost found for the reward value: " + reward + " Lv1: " + REWARD_1_STAR + " Lv2: "
							+ REWARD_2_STAR + " Lv3: " + REWARD_3_STAR);
			return 240;

		}
	}

	public void addObserver(ChallengeObserver observer) {
		// No duplicate check, so an observer added twice is notified twice per completion.
		challengeObservers.add(observer);
		log.debug("Observer added size: " + challengeObservers.size);
	}

	public void removeObserver(ChallengeObserver observer) {
		// Passing true compares by identity rather than equals(), and Array.removeValue removes
		// only the first match.
		challengeObservers.removeValue(observer, true);
		log.debug("Observer removed size: " + challengeObservers.size);
	}

	private void notifyChallengeCompleted(Challenge challenge) {
		for (ChallengeObserver observer : challengeObservers) {
			observer.onChallengeCompleted(challenge);
		}
	}

	@Override
	public void onLoad(SerializableSaveData data) {
	}

	@Override
	public void onSave(SerializableSaveData data) {
	}

	@Override
	public void complete() {
		// Completion goes through the selection, which then calls back into
		// notifyChallengeCompleted via the constructor callback.
		currentSelection.complete();

	}

	@Override
	public int getCostToUnlock() {
		return currentSelection.getCostToUnlock();
	}

	@Override
	public String getDescription() {
		return currentSelection.getDescription();
	}

	@Override
	public String getGoal() {
		return currentSelection.getGoal();
	}

	@Override
	public int getID() {
		return currentSelection.getID();
	}

	@Override
	public String getIconPath() {
		return currentSelection.getIconPath();
	}

	@Override
	public int getReward() {
		return currentSelection.getReward();
	}

	@Override
	public void load(Map<String, String> map) {
		currentSelection.load(map);
	}

	@Override
	public boolean onArrowLanded(float distance) {
		// Each event handler returns the selection's boolean result unchanged and adds no logic of
		// its own.
		return currentSelection.onArrowLanded(distance);
	}

	@Override
	public boolean onBoatDodge(int points) {
		return currentSelection.onBoatDodge(points);
	}

	@Override
	public boolean onDistanceTravelled(float distance) {
		return currentSelection.onDistanceTravelled(distance);
	}

	@Override
	public boolean onEnemyDodged() {
		return currentSelection.onEnemyDodged();
	}

	@Override
	public boolean onEnemyKilled(Quest.EnemyMessage enemyMessage, float points) {
		return currentSelection.onEnemyKilled(enemyMessage, points);
	}

	@Override
	public boolean onLeftPlay() {
		return currentSelection.onLeftPlay();
	}

	@Override
	public boolean onMissedAttack() {
		return currentSelection.onMissedAttack();
	}

	@Override
	public void onMode(MainStage.GameMode mode) {
		currentSelection.onMode(mode);
	}

	@Override
	public boolean onPointsEarned(int points) {
		return currentSelection.onPointsEarned(points);
	}

	@Override
	public boolean onRevive() {
		return currentSelection.onRevive();
	}

	@Override
	public boolean onRightPlay() {
		return currentSelection.onRightPlay();
	}

	@Override
	public boolean onScoreReached(int score) {
		return currentSelection.onScoreReached(score);
	}

	@Override
	public boolean onSlap(int points) {
		return currentSelection.onSlap(points);
	}

	@Override
	public boolean reset() {
		return currentSelection.reset();
	}

	@Override
	public Map<String, String> save() {
		return currentSelection.save();
	}

	/**
	 * Persisted manager state; selectedChallenges maps a challenge id, written as a string, to
	 * that challenge's saved field map.
	 */
	public static class ChallengeManagerData extends SerializableSaveData {

		Map<String, Map<String, String>> selectedChallenges;
		Integer[] incompleteChallenges;
		int challengeLevel;
		int challengeLevelLocalStar;

		@Override
		public void initializeDefaultValues() {
			// Defaults are no selected or incomplete challenges, level 1 and zero stars toward the
			// next level.
			selectedChallenges = new HashMap<>();
			incompleteChallenges = new Integer[0];
			challengeLevelLocalStar = 0;
			challengeLevel = 1;
		}

		/**
		 * Replaces the current state with a fixed fixture of three selected ids, two of them
		 * incomplete, at level 11. selectedChallenges must already be set, by
		 * initializeDefaultValues or loading, because clear() is called on it first.
		 */
		void startDebug() {
			selectedChallenges.clear();
			selectedChallenges.put("3", createFieldMap());
			selectedChallenges.put("77", createFieldMap());
			selectedChallenges.put("4", createFieldMap());
			incompleteChallenges = new Integer[] { 3, 4 };
			challengeLevel = 11;
			challengeLevelLocalStar = 9;
		}

		private HashMap<String, String> createFieldMap() {
			HashMap<String, String> map = new HashMap<>();
			// Values are stored as strings, so "total" becomes "2" and "reward" becomes "3".
			map.put("total", 2 + "");
			map.put("reward", 3 + "");
			return map;
		}

		@Override
		public String toString() {
			// Arrays.deepToString prints the array contents rather than the array's identity.
			return "ChallengeManager.ChallengeManagerData(selectedChallenges=" + this.selectedChallenges
					+ ", incompleteChallenges=" + Arrays.deepToString(this.incompleteChallenges) + ", challengeLevel="
					+ this.challengeLevel + ", challengeLevelLocalStar=" + this.challengeLevelLocalStar + ")";
		}
	}

	/**
	 * Immutable holder of the level-up messages and of the challenges before the update, those
	 * completed, and those newly chosen; equality and hashing cover all four fields.
	 */
	static final class CompletedChallengeMessage {
		private final Array<ChallengeLevelManager.LevelUpMessage> levelUpMessages;
		private final Array<Challenge> challengesBeforeUpdate;
		private final Array<Challenge> completedChallenges;
		private final Array<Challenge> newChallenges;

		public CompletedChallengeMessage(Array<ChallengeLevelManager.LevelUpMessage> levelUpMessages,
				Array<Challenge> challengesBeforeUpdate, Array<Challenge> completedChallenges,
				Array<Challenge> newChallenges) {
			this.levelUpMessages = levelUpMessages;
			this.challengesBeforeUpdate = challengesBeforeUpdate;
			this.completedChallenges = completedChallenges;
			this.newChallenges = newChallenges;
		}

		@Override
		public boolean equals(final Object o) {
			if (o == this)
				return true;
			if (!(o instanceof CompletedChallengeMessage))
				return false;
			final CompletedChallengeMessage other = (CompletedChallengeMessage) o;
			final Object this$levelUpMessages = this.getLevelUpMessages();
			final Object other$levelUpMessages = other.getLevelUpMessages();
			// Null-safe comparison: two null fields count as equal, and a null field never equals
			// a non-null one.
			if (this$levelUpMessages == null ? other$levelUpMessages != null
					: !this$levelUpMessages.equals(other$levelUpMessages))
				return false;
			final Object this$challengesBeforeUpdate = this.getChallengesBeforeUpdate();
			final Object other$challengesBeforeUpdate = other.getChallengesBeforeUpdate();
			if (this$challengesBeforeUpdate == null ? other$challengesBeforeUpdate != null
					: !this$challengesBeforeUpdate.equals(other$challengesBeforeUpdate))
				return false;
			final Object this$completedChallenges = this.getCompletedChallenges();
			final Object other$completedChallenges = other.getCompletedChallenges();
			if (this$completedChallenges == null ? other$completedChallenges != null
					: !this$completedChallenges.equals(other$completedChallenges))
				return false;
			final Object this$newChallenges = this.getNewChallenges();
			final Object other$newChallenges = other.getNewChallenges();
			if (this$newChallenges == null ? other$newChallenges != null
					: !this$newChallenges.equals(other$newChallenges))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			// Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43
			// when the field is null.
			final int PRIME = 59;
			int result = 1;
			final Object $levelUpMessages = this.getLevelUpMessages();
			result = result * PRIME + ($levelUpMessages == null ? 43 : $levelUpMessages.hashCode());
			final Object $challengesBeforeUpdate = this.getChallengesBeforeUpdate();
			result = result * PRIME + ($challengesBeforeUpdate == null ? 43 : $challengesBeforeUpdate.hashCode());
			final Object $completedChallenges = this.getCompletedChallenges();
			result = result * PRIME + ($completedChallenges == null ? 43 : $completedChallenges.hashCode());
			final Object $newChallenges = this.getNewChallenges();
			result = result * PRIME + ($newChallenges == null ? 43 : $newChallenges.hashCode());
			return result;
		}

		@Override
		public String toString() {
			return "ChallengeManager.CompletedChallengeMessage(levelUpMessages=" + this.getLevelUpMessages()
					+ ", challengesBeforeUpdate=" + this.getChallengesBeforeUpdate() + ", completedChallenges="
					+ this.getCompletedChallenges() + ", newChallenges=" + this.getNewChallenges() + ")";
		}

		public Array<ChallengeLevelManager.LevelUpMessage> getLevelUpMessages() {
			return this.levelUpMessages;
		}

		public Array<Challenge> getChallengesBeforeUpdate() {
			return this.challengesBeforeUpdate;
		}

		public Array<Challenge> getCompletedChallenges() {
			return this.completedChallenges;
		}

		public Array<Challenge> getNewChallenges() {
			return this.newChallenges;
		}
	}

	/**
	 * Receives each completion relayed from the current selection.
	 */
	public interface ChallengeObserver {
		public void onChallengeCompleted(Challenge challenge);
	}

	/**
	 * Pairs a numeric id with a challenge supplier; get() only forwards to the delegate and does
	 * not use the id.
	 */
	static class ChallengeFactory implements Supplier<Challenge> {
		int id;
		Supplier<Challenge> delegate;

		public ChallengeFactory(int id, Supplier<Challenge> delegate) {
			super();
			this.id = id;
			this.delegate = delegate;
		}

		@Override
		public Challenge get() {
			return delegate.get();
		}
	}
}
