/*
 * Declares the event callbacks through which game code reports navigation, world and rogue runs,
 * cosmetics, leveling, purchases, ads, links, daily rewards, errors and rate-us choices, along
 * with shared string ids for events, screens, item types and currency. It extends SpawnerObserver,
 * so every implementation must also handle the spawner notifications declared there. All methods
 * return void, so callers get nothing back from reporting.
 */
package com.galrovel.hairdash.utilities.manager;

import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.quests.Quest;

public interface AnalyticsManager extends SpawnerObserver {
	/**
	 * ID_ values are camelCase except ID_SHOP_REFRESH, which uses an underscore, so refer to the
	 * constant rather than retyping the string.
	 */
	String ID_DAILY_LOGIN = "dailyLogin";
	String ID_COSMETIC_SET = "cosmeticSet";

	/**
	 * Screen names are plain strings of the kind onScreenChanged takes; world and rogue modes get
	 * separate names for their in-game, pause and game-over screens.
	 */
	String SCREEN_MAIN_MENU = "MainMenu";
	String SCREEN_TREE = "Tree";
	String SCREEN_VILLAGE = "Village";
	String SCREEN_PROFILE = "Profile";
	String SCREEN_CUSTOMIZATION = "Customization";
	String SCREEN_TRAINING = "Training";
	String SCREEN_SHOP = "Shop";
	String SCREEN_FORGE = "Forge";
	String SCREEN_WORLD_INGAME = "WorldInGame";
	String SCREEN_ROGUE_INGAME = "RogueInGame";
	String SCREEN_WORLD_GAME_OVER = "WorldGameOver";
	String SCREEN_ROGUE_GAME_OVER = "RogueGameOver";
	String SCREEN_WORLD_PAUSE = "WorldPause";
	String SCREEN_ROGUE_PAUSE = "RoguePause";
	String SCREEN_ROGUE_PRE_EVENT = "RoguePreEvent";

	/**
	 * Item-type labels; together with GEM below, these are strings of the kind the type and
	 * currency parameters take.
	 */
	String TYPE_COSMETIC = "cosmetic";
	String TYPE_PROGRESSION = "progression";
	String TYPE_IAP = "iap";
	String TYPE_IN_GAME = "in_game";
	String TYPE_DAILY_REWARD = "dailyReward";

	String ID_GEMS_BOUGHT = "gemsBought";
	String ID_RANDOM_COSMETIC = "randomCosmetic";
	String ID_LEVEL_REWARD = "levelReward";
	String ID_DAILY_FREE_GEMS = "dailyFreeGems";
	String ID_WORLD_REWARD = "worldReward";
	String ID_REVIVE_WORLD = "reviveWorld";
	String ID_REVIVE_ROGUE = "reviveRogue";
	String ID_ROGUE_DAILY_MISSION = "rogueDailyMission";
	String ID_SHOP_REFRESH = "shop_refresh";

	String GEM = "gem";

	//**********
	// NAVIGATION
	//**********
	void update(final float delta);

	void onGameStarted();

	void onScreenChanged(final String screenName);

	//WORLD MODE
	void onWorldButtonClicked();
	void onWorldTutorialLaunched(final int level);
	void onWorldTutorialFailed(final int world, final int level);
	void onWorldTutorialSuccess(final int world, final int score);
	void onWorldRetriedForScore(final int world, final int level);
	void onWorldRetriedForFun(final int worldId);
	void onWorldLaunched(final int world);
	/**
	 * Takes a boxed Integer, unlike the int world ids elsewhere, so a caller may pass null, and an
	 * implementation that unboxes it would then throw.
	 */
	void onWorldStartedForTheFirstTime(final Integer worldId);
	void onWorldStarted();
	void onWorldFailed(final int world, final int enemyId);
	/**
	 * Receives the Quest.EnemyMessage object itself rather than an id, so the implementation picks
	 * which of its fields to report.
	 */
	void onKilledByEnemy(final Quest.EnemyMessage enemyMessage);
	void onWorldSuccess(final int world, final int score, final int maxEnemyId);
	void onRevivedWorldWithAd(final int level, final int hpLeft);
	void onRevivedWithGemsInWorld(final int level, final int gemsSpent);

	//ROGUE MODE
	void onRogueButtonClicked();
	void onRogueUnlockedTutorialCompleted();
	void onRogueStarted();
	/**
	 * The ad revive reports the revive count, total gems and float time spent, while the gem
	 * revive reports only the revive count and gems spent.
	 */
	void onRevivedRogueWithAd(final int reviveNb, final int totalGems, final float timeSpentInGame);
	void onRevivedWithGemsInRogue(final int reviveNb, final int gemsSpent);
	void onRogueEnded(final int gemsTotal, final int scoreTotal, final float timeSpentInGame);

	//VILLAGE
	void leftVillageWithFollowingUncompleted(final boolean quest1Completed, final boolean quest2Completed, final boolean quest3Completed);
	void onTrainingUnlocked(final int trainingId);
	void onTrainingCompleted(final int trainingId);

	//**********
	// COSMETICS
	//**********
	void onSetEquipped(final String cosmeticSet);
	void onEquipmentEquipped(final String equipmentType, final String equipmentName, final String cosmeticSet);
	/**
	 * Price is an int while the village gem and gold balances are floats.
	 */
	void onSetBought(final int price, final String currency, final float villageGems, final float villageGold, final String cosmeticSet);
	void onRandomCosmeticBought(final int price, final int cosmeticNb, final String currency);
	void onRandomCosmeticUnlocked(final String cosmeticType, final String name, final String cosmeticSet, final float villageGold);
	void onCharacterPickedFromArmory(final String characterType);

	//**********
	// DAILY LOGIN
	//**********
	void onDailyLoginCompleted(final int level);


	//**********
	// LEVELING
	//**********
	void onLevelUp(final int newLevel);
	void onLevelFinishedFirstTime(final int newLevel);
	void onGemsEarnedThroughLevelUp(final int gemsEarned);
	void onLevelBought(final int newLevel, final float price);
	//**********
	// SUPPORT
	//**********
	void onChapterFinished(final int finishedChapterId);
	void onMissionCompleted(final int completedMissionId);
	void onGemsEarnedThroughWorldReward(final int gemsEarned);
	void onGemsEarnedThroughDailyLogin(final int gemsEarned);
	void onGemsEarnedThroughRogueDailyMission(final int gemsEarned);

	//**********
	// TUTORIALS
	//**********
	void onForgeTutorialFinished();
	void onTrainingTutorialCompleted();

	//**********
	// Purchasing
	//**********
	void onIapBought(final String purchaseOrigin, final int itemAmount, final String itemCurrency, final String itemId, final String itemType, final String cartType, final int price);
	void onGemsBought(final int amountBought);
	void onShopOpenedManually();
	void onShopOpenedBecauseNoMoney(final String itemToBuyId);
	void onEnteredShop();
	void onExitedShop();

	//**********
	// ADS
	//**********
	void onRewardedAdStarted();
	void onAdIsGonnaStart();
	void onAdOver();
	void onAdFailedOrCancelled(final String currentScreen);
	void onChestOpenedWithAd();
	void onAdWatchedForSkinClaiming(final String skin);
	void onAdWatchedForSkinPercent();
	void onRejectedSkin(final String skin);
	/**
	 * Takes a CharacterSet object, whereas the other cosmetic callbacks take set names as Strings.
	 */
	void onSkinRentingAccepted(final CharacterSet set);
	void onSkinRentingRejected();
	void onAdWatchedForSkinClaimingGems(final int gemsReward);
	void onRejectedGems(final int gemsReward);
	void onAdWatchedForLevelEndGems();
	void onAppointmentStarted(final int appointmentId);
	void onAppointmentClaimed(final int appointmentId);
	void onAppointmentExtraRewardAccepted(final int appointmentId);
	void onAppointmentExtraRewardRejected(final int appointmentId);
	void onAdWatchedForAppointmentExtraReward(final int appointmentId, final int extraItems);

	//LINKS
	void onClickedDiscordLink();

	void onClickedFacebookLink();

	void onClickedInstagramLink();

	void onClickedTwitterLink();

	void onClickedWebsiteLink();

	//DAILY REWARDS POPUP
	void onClickedExtraDailyGems();
	void onDidntClickOnExtraDailyGems();
	void onExtraDailyGemsThroughAd();
	void onClickedExtraChest(final String rewardType);
	void onDidntClickOnExtraChest(final String rewardType);
	void onExtraChestThroughAd();
	void onDailyFreeGemsOpened(final int gemsAmount);

	//ERRORS & RATE US
	void onExceptionThrown(final String errorMessage);

	/**
	 * The screen here is an int, unlike the String screen constants above, so those constants
	 * cannot be passed to it.
	 */
	void onDeath(final int screen);

	/**
	 * Each of the three rate-us outcomes carries the star count.
	 */
	void onRateUsAccepted(final int starsGiven);
	void onRateUsReported(final int starsGiven);
	void onRateUsDisabled(final int starsGiven);

	void onEquipmentForged(int order);

	/**
	 * Takes the PowerUpComponent.PowerUpID value rather than a name string.
	 */
	void onRoguePowerUpBought(final PowerUpComponent.PowerUpID powerUpID);


	/*********
	 *
	 * ROGUE
	 *
	 ********/

	void onAdWatchedForCompensationBonus(final PlayerDefeatCompensationBonusManager.DefeatCompensationBonus reward);

	void onRogueGoldDoubledThroughAd(final int chestGold, final int doubledGold);

	void onRogueExtraGoldThroughAd(final int chestGold, final int extraGold);

	void onLeftRogueShop(final int numberOfRefreshes, final int numberOfCoinsLeft);

	void onRogueShopRefreshed(final int numberOfAlreadyRefreshes);

	void onRogueHeartsRefilledThroughPopupAd();

	void onRogueHeartsRefilledThroughRetryScreenAd();

}
