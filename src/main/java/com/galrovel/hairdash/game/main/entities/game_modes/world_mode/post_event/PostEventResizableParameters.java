/*
 * Holds what the post-event screen needs after a world-mode run: reward totals, skin progress
 * percentages, the challenge outcome and level details, plus the callbacks and lock passed through
 * unchanged. The of factory builds one from a WorldGameOverMessage by summing each reward's
 * gathered message and counting how many reward kinds came out positive. The constructor only
 * stores its arguments in package-private final fields.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldChallengeType;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward;
import com.galrovel.hairdash.utilities.IntCouple;
import com.galrovel.hairdash.utilities.security.Lock;

public class PostEventResizableParameters {

	final int gems;
	final int xp;
	/**
	 * Null when no scrolls were won; otherwise of builds it with 1 as the first value and the
	 * scroll total as the second.
	 */
	final IntCouple weaponScrolls;
	final int coins;
	/**
	 * Number of reward kinds present, from 0 to 4; gems, xp, coins and scrolls each add one when
	 * positive.
	 */
	final int rewardNumber;
	final int gemForRV;

	final int skinStartPercent;
	final int skinPercentUpdate;
	/**
	 * of passes the same skinPercentAfterClaim value for both skinPercentUpdate and this field.
	 */
	final int skinPercentForRV;

	final String levelName;

	final WorldChallengeType challengeType;
	final boolean victory;

	final int score;
	final int goalScore;
	final boolean lastBattleOfChapter;
	final int difficulty;
	final int stage;
	final boolean isNewBestStage;

	final WorldPostEventCallbacks callbacks;
	final Lock localLock;

	public PostEventResizableParameters(WorldPostEventCallbacks callbacks, Lock localLock, String levelName,
										int gems, int xp, IntCouple weaponScrolls, int coins, int rewardNumber,
										int gemForRV, int skinStartPercent, int skinPercentUpdate,
										int skinPercentForRV, WorldChallengeType challengeType, boolean victory,
										int score, int goalScore, int difficulty, int stage, boolean isNewBestStage,
										boolean lastBattleOfChapter) {

		this.callbacks = callbacks;
		this.localLock = localLock;

		this.levelName = levelName;

		this.gems = gems;
		this.xp = xp;
		this.weaponScrolls = weaponScrolls;
		this.coins = coins;
		this.rewardNumber = rewardNumber;
		this.gemForRV = gemForRV;

		this.skinStartPercent = skinStartPercent;
		this.skinPercentUpdate = skinPercentUpdate;
		this.skinPercentForRV = skinPercentForRV;

		this.challengeType = challengeType;
		this.victory = victory;

		this.score = score;
		this.goalScore = goalScore;

		this.difficulty = difficulty;

		this.stage = stage;
		this.isNewBestStage = isNewBestStage;
		this.lastBattleOfChapter = lastBattleOfChapter;
	}

	public static PostEventResizableParameters of(Lock localLock, WorldGameOverMessage gameOverMessage, WorldPostEventCallbacks callbacks,
												  int skinStartPercent, int skinPercentAfterClaim) {
		int gemGot = 0;
		int xpGot = 0;
		int coinsGot = 0;
		int weaponScrollsGot = 0;
		// Each reward is gathered once and its values added. A message with null weapon scrolls
		// adds nothing, and only the second value of its couple counts toward the scroll total.
		for (WorldReward worldReward : gameOverMessage.getRewardsMessage().getRewards()) {
			WorldReward.WorldRewardMessage rewardMessage = worldReward.gather();
			gemGot += rewardMessage.getGemWon();
			xpGot += rewardMessage.getXpWon();
			coinsGot += rewardMessage.getCoin();
			if (rewardMessage.getWeaponScrolls() != null) {
				weaponScrollsGot += rewardMessage.getWeaponScrolls().getY();
			}
		}

		// A zero or negative scroll total gives no couple, which also keeps scrolls out of
		// rewardNumber.
		IntCouple scrollReward = weaponScrollsGot > 0 ? IntCouple.of(1, weaponScrollsGot) : null;
		int rewardNumber = 0;
		// Example: gems 5, xp 0, coins 12 and scrolls 3 pass three checks, so rewardNumber is 3
		// and the scroll couple is (1, 3).
		rewardNumber = gemGot > 0 ? rewardNumber + 1 : rewardNumber;
		rewardNumber = xpGot > 0 ? rewardNumber + 1 : rewardNumber;
		rewardNumber = coinsGot > 0 ? rewardNumber + 1 : rewardNumber;
		rewardNumber = scrollReward != null ? rewardNumber + 1 : rewardNumber;

		WorldChallengeType challengeType = gameOverMessage.getType();
		boolean victory = gameOverMessage.isLevelCompleted();

		int score = gameOverMessage.getRunScore();
		int goalScore = gameOverMessage.getGoalScore();
		int difficulty = gameOverMessage.getWorld().difficulty();
		String levelName = gameOverMessage.getLevelName();
		int stage = gameOverMessage.getStage();
		boolean isNewBestStage = gameOverMessage.isNewBestStage();
		boolean lastBattleOfChapter = gameOverMessage.isLastBattleOfChapter();

		return new PostEventResizableParameters(
				callbacks,
				localLock,
				levelName,
				gemGot,
				xpGot,
				scrollReward,
				coinsGot,
				rewardNumber,
				gameOverMessage.getGemForRV(),
				skinStartPercent,
				skinPercentAfterClaim,
				skinPercentAfterClaim,
				challengeType,
				victory,
				score,
				goalScore,
				difficulty,
				stage,
				isNewBestStage,
				lastBattleOfChapter
		);
	}

}
