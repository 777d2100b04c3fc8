/*
 * Turns game events into analytics calls, sending most of them to gameAnalyticsManager and some
 * also to flurryAnalyticsManager. The constructor registers the currencies, flow types and custom
 * dimension values, then starts all three managers it is given. A few fields carry state between
 * calls: the current screen and game mode, why the gem shop was last opened, the running spawner
 * pattern id, and a set of float timers where -1 means stopped and 0 means just started. update
 * advances each running timer by the frame delta. The screen, shop and rogue callbacks start these
 * timers, and later report and reset them. Events that read this state rely on the matching start
 * or open call having come first.
 */
package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The pattern and spawner callbacks at the end are also overrides; here they only record the
 * running pattern id or report it.
 */
public class CoreAnalyticsManager implements AnalyticsManager {

    private final GameAnalyticsManager gameAnalyticsManager;
    private final FlurryAnalyticsManager flurryAnalyticsManager;
    /**
     * Kept as a field, unlike the other setup lists, because onChapterFinished checks chapter
     * numbers against its size.
     */
    private final Array<String> customDimension1;

    /**
     * Starts empty, so the first onScreenChanged call closes no timer. It is also passed to
     * business() as the place where an in-app purchase happened.
     */
    private String currentScreen = "";
    /**
     * Set by onShopOpenedBecauseNoMoney or onShopOpenedManually and read by onGemsBought. While
     * still empty, purchases fall to the manual branch.
     */
    private String lastShopOpenedReason = "";
    private String lastShopOpenedObjective = "";
    /**
     * Set by notifyPatternStarted and read by onDeath and notifyPatternEnded, so it always names
     * the last pattern that started.
     */
    private String currentPattern = "";

    /**
     * Each timer below uses -1 for stopped; update only adds delta while the value is zero or
     * more. For example, entering Tree sets treeDuration to 0, three update(0.5) calls make it
     * 1.5, and leaving Tree reports 1.5 and sets it back to -1.
     */
    private float armoryDuration = -1;
    private float villageDuration = -1;
    private float treeDuration = -1;
    private float trainingDuration = -1;
    private float forgeDuration = -1;
    private float gameDuration = -1;
    private float shopDuration = -1;

    /**
     * Set to ROGUE by onRogueStarted and to WORLD by onWorldStarted. In HOME_MENU, onDeath,
     * onKilledByEnemy and notifyPatternEnded log nothing.
     */
    private MainStage.GameMode currentGameMode = MainStage.GameMode.HOME_MENU;

    public CoreAnalyticsManager(GameAnalyticsManager gameAnalyticsManager,
                                FlurryAnalyticsManager flurryAnalyticsManager,
                                AppsFlyerAnalyticsManager appsFlyerAnalyticsManager) {
        this.gameAnalyticsManager = gameAnalyticsManager;
        this.flurryAnalyticsManager = flurryAnalyticsManager;

        // The currency and flow-type lists registered here must contain every currency and flow
        // type later passed to source() and sink(). Those calls only use "gem" and the five flow
        // types listed.
        Array<String> currencies = new Array<>();
        currencies.addAll("gem");

        Array<String> flowTypes = new Array<>();
        flowTypes.addAll("progression", "dailyReward", "iap", "cosmetic", "in_game");

        // Every value later sent through dimension(1, ...) is built as "CHAPTER" plus a number, so
        // it must be one of these ten entries.
        customDimension1 = new Array<>();
        customDimension1.addAll("CHAPTER1", "CHAPTER2", "CHAPTER3", "CHAPTER4", "CHAPTER5", "CHAPTER6", "CHAPTER7", "CHAPTER8", "CHAPTER9", "CHAPTER10");
        // These are the only values passed to dimension(2, ...), by the purchase and tutorial
        // callbacks.
        Array<String> customDimension2 = new Array<>();
        customDimension2.addAll("FORGE_TUTORIAL", "TRAINING_TUTORIAL", "HORDE_TUTORIAL", "PAID");
        gameAnalyticsManager.setupAndStart("release v2.2.9 rev1/", currencies,
                flowTypes, customDimension1, customDimension2);
        flurryAnalyticsManager.setupAndStart();
        // The AppsFlyer manager is only started here and is not kept in a field.
        appsFlyerAnalyticsManager.setupAndStart();
    }

    @Override
    public void onScreenChanged(String screen) {
        // The PlayerMetadata service holds the per-screen visit counts used for the first-time
        // events below.
        PlayerMetadata metadata = ServiceProvider.get(PlayerMetadata.class);

        // Reports the timer of the screen being left, so it must read currentScreen before that
        // field is overwritten at the end. Because this is an else-if chain, at most one timer is
        // reported per call.
        if (!screen.equals("Customization") && currentScreen.equals("Customization")) {
            flurryAnalyticsManager.logEvent("staytime_armory", "time", armoryDuration);
            gameAnalyticsManager.design("UserFlow:TimeSpentInScreens:Armory:ArmoryExited", armoryDuration);
            armoryDuration = -1;
        } else if (screen.equals("MainMenu") && currentScreen.equals("Village")) {
            //CAREFUL, we come back to "MainMenu" screen not "Village" when going back from Village
            gameAnalyticsManager.design("Content:Village:Timers:TimeSpentInVillage", villageDuration);
            // Village time is only reported when going to MainMenu, so the village timer keeps
            // running while the player is in Tree, Training, Forge or Customization.
            villageDuration = -1;
        } else if (!screen.equals("Tree") && currentScreen.equals("Tree")) {
            gameAnalyticsManager.design("Content:Village:Timers:TimeSpentInTree", treeDuration);
            treeDuration = -1;
        } else if (!screen.equals("Training") && currentScreen.equals("Training")) {
            gameAnalyticsManager.design("Content:Village:Timers:TimeSpentInTraining", trainingDuration);
            trainingDuration = -1;
        } else if (!screen.equals("Forge") && currentScreen.equals("Forge")) {
            gameAnalyticsManager.design("Content:Village:Timers:TimeSpentInForge", forgeDuration);
            forgeDuration = -1;
        }

        // The first-time checks run before the switch calls the onWentInto methods, so they read
        // the counts as they stood before this visit.
        if (screen.equals("Village") && metadata.getNbTimesWentIntoVillage() == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeGoingIntoVillage", 1);
        } else if (screen.equals("Forge") && metadata.getNbTimesWentIntoForge() == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeOpeningForge", 1);
        } else if (screen.equals("Tree") && metadata.getNbTimesWentIntoTree() == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeOpeningTree", 1);
        } else if (screen.equals("Training") && metadata.getNbTimesWentIntoTraining() == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeOpeningTraining", 1);
        }

        // Starts the timer of the new screen. Moving to the same screen again, such as Tree to
        // Tree, skips the exit report above but still restarts the timer at 0.
        switch (screen) {
            case "Customization":
                armoryDuration = 0;
                break;
            case "Village":
                // Coming back to Village from one of its sub-screens neither counts a new visit
                // nor restarts the village timer, so village time keeps the time spent in those
                // sub-screens.
                if (!currentScreen.equals("Tree") && !currentScreen.equals("Training") && !currentScreen.equals("Forge") && !currentScreen.equals("Customization")) {
                    metadata.onWentIntoVillage();
                    villageDuration = 0;
                }
                break;
            case "Tree":
                metadata.onWentIntoTree();
                treeDuration = 0;
                break;
            case "Training":
                metadata.onWentIntoTraining();
                trainingDuration = 0;
                break;
            case "Forge":
                metadata.onWentIntoForge();
                forgeDuration = 0;
                break;
        }
        // Updated only after both blocks, because each of them compares against the screen being
        // left.
        currentScreen = screen;
        // Logged on every call, whatever screen it is and whether or not a timer was touched.
        gameAnalyticsManager.design("UserFlow:ScreenFlow:MovedToScreen:" + screen);
    }

    @Override
    public void onDeath(int level) {
        // Slashes in the pattern id become underscores so the id fits into one event-id segment;
        // "a/b" becomes "a_b". The level is sent as the event value.
        String finalLevel = currentPattern.replace("/", "_");

        // Only ROGUE, WORLD and WORLD_TUTORIAL produce a death event; any other mode logs nothing.
        if (currentGameMode == MainStage.GameMode.ROGUE) {
            gameAnalyticsManager.design("InGame:Rogue:Death:KilledInPattern:" + finalLevel, level);
        } else if (currentGameMode == MainStage.GameMode.WORLD || currentGameMode == MainStage.GameMode.WORLD_TUTORIAL) {
            gameAnalyticsManager.design("InGame:World:Death:KilledInPattern:" + finalLevel, level);
        }
    }

    @Override
    public void onExceptionThrown(String message) {
        // The same message is sent three ways: as an error event to gameAnalyticsManager, and as
        // both a named event and an error to flurryAnalyticsManager.
        gameAnalyticsManager.error(message);
        flurryAnalyticsManager.logEvent("HairDashError: " + message);
        flurryAnalyticsManager.logError(message);
    }

    @Override
    public void onAdFailedOrCancelled(String reason) {
        gameAnalyticsManager.warning(reason);
    }

    @Override
    public void onKilledByEnemy(Quest.EnemyMessage enemyMessage) {
        if (currentGameMode == MainStage.GameMode.ROGUE) {
            gameAnalyticsManager.design("InGame:Rogue:Death:KilledByEnemy:" + enemyMessage);
        } else if (currentGameMode == MainStage.GameMode.WORLD || currentGameMode == MainStage.GameMode.WORLD_TUTORIAL) {
            gameAnalyticsManager.design("InGame:World:Death:KilledByEnemy:" + enemyMessage);
        }
    }

    @Override
    public void onClickedDiscordLink() {
        gameAnalyticsManager.design("Communication:Social:Discord:SettingsClick");
    }

    @Override
    public void onClickedTwitterLink() {
        gameAnalyticsManager.design("Communication:Social:Twitter:SettingsClick");
    }

    @Override
    public void onClickedFacebookLink() {
        gameAnalyticsManager.design("Communication:Social:Facebook:SettingsClick");
    }

    @Override
    public void onClickedWebsiteLink() {
        gameAnalyticsManager.design("Communication:Social:Website:SettingsClick");
    }

    @Override
    public void onAdIsGonnaStart() {
        // Pauses combat music and turns on manual session handling while the ad plays. onAdOver
        // undoes both, so the two calls are expected in pairs.
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("GAME_PAUSED");
        gameAnalyticsManager.toggleManualSessionHandling(true);
    }

    @Override
    public void onAdOver() {
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("GAME_RESUMED");
        gameAnalyticsManager.toggleManualSessionHandling(false);
    }

    @Override
    public void onIapBought(String type, int gems, String price, String productName, String transactionId, String userCurrency, int amount) {
        // currentScreen is passed as the last argument, recording which screen the purchase was
        // made from.
        gameAnalyticsManager.business(type, gems, price, productName, transactionId, userCurrency, currentScreen);
        gameAnalyticsManager.design("Monetization:IAPS:Purchases:" + price, amount);
        // Any in-app purchase sets custom dimension 2 to PAID, replacing whichever tutorial value
        // the tutorial callbacks set earlier.
        gameAnalyticsManager.dimension(2, "PAID");
        flurryAnalyticsManager.logEvent("bought_" + productName);
    }

    @Override
    public void onRandomCosmeticUnlocked(String cosmeticSlot, String slot, String rarity, float unlockedPercentage) {
        //TODO change the Event category based on the slot in which it's been bought IF there are differences
        gameAnalyticsManager.design("Monetization:Cosmetics:RandomCustomizationElement:ElementsPerId:" + cosmeticSlot, unlockedPercentage);
        flurryAnalyticsManager.logEvent("ARMORY_" + slot + "_coin_" + rarity);
    }

    @Override
    public void onDailyFreeGemsOpened(int gems) {
        // The flow type "dailyReward" and currency "gem" must match the lists registered in the
        // constructor.
        gameAnalyticsManager.source("gem",gems,"dailyReward","dailyFreeGems");
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:DailyFreeGems");

        flurryAnalyticsManager.logEvent("chest_ad");
    }

    @Override
    public void onGemsBought(int gemsToBuy) {
        gameAnalyticsManager.source("gem", gemsToBuy, "iap", "gemsBought");
        // Depends on the last shop-open callback. After onShopOpenedBecauseNoMoney("forge"), the
        // id is "Monetization:IAPS:GemsPurchases:noMoney:forge"; with an empty objective there is
        // no suffix. After onShopOpenedManually, or before any shop opened, the manual id is used.
        if (lastShopOpenedReason.equals("noMoney")) {
            gameAnalyticsManager.design("Monetization:IAPS:GemsPurchases:noMoney" +
                            (!lastShopOpenedObjective.equals("") ? (":" + lastShopOpenedObjective) : ""),
                    gemsToBuy);
        } else {
            gameAnalyticsManager.design("Monetization:IAPS:GemsPurchases:manual", gemsToBuy);
        }
    }

    @Override
    public void onRandomCosmeticBought(int price, int nbOfDashItems, String location) {
        // Records the gem spending as a sink under the "cosmetic" flow type, then logs the item
        // count and where the chest was opened.
        gameAnalyticsManager.sink("gem", price, "cosmetic", "randomCosmetic");
        gameAnalyticsManager.design("Monetization:Cosmetics:RandomCustomizationElement:ElementsPerTotalGems:buyEvent", nbOfDashItems);
        gameAnalyticsManager.design("Content:Cosmetics:ChestOpeningLocation:" + location);
    }

    @Override
    public void onSetBought(int price, String setId, float unlockedPercentage, float totalUnlockedPercentage, String rarity) {
        gameAnalyticsManager.sink("gem", price, "cosmetic", "cosmeticSet");
        gameAnalyticsManager.design("Monetization:Cosmetics:Sets:SetsPerTotalUnlockedPercentage:" + setId, totalUnlockedPercentage);
        gameAnalyticsManager.design("Monetization:Cosmetics:Sets:SetsPerUnlockedPercentage:" + setId, unlockedPercentage);
        gameAnalyticsManager.design("Monetization:Cosmetics:Sets:SetsPerRarity:" + rarity);
    }

    @Override
    public void onRogueHeartsRefilledThroughRetryScreenAd() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:RogueHeartsRefillRetryScreen");
    }

    @Override
    public void onRogueStarted() {

        // Starts the run timer that onRogueEnded reports. The game mode is also set here so later
        // death and pattern events are tagged as Rogue.
        gameDuration = 0;
        gameAnalyticsManager.progressionStart("rogue");
        currentGameMode = MainStage.GameMode.ROGUE;

        flurryAnalyticsManager.logEvent("endless_start");
    }

    @Override
    public void onRogueEnded(int heartQuestParticipationAmount, int currentStage, float elapsedTime) {

        // A Rogue run is always reported as a failed progression, with the timer value as its
        // score. The stage number goes into the event ids of the two design events.
        gameAnalyticsManager.progressionFail("rogue", gameDuration);
        gameAnalyticsManager.design("Rogue:Progress:GameOver:Stage" + currentStage, heartQuestParticipationAmount);
        gameAnalyticsManager.design("Rogue:Progress:GameOver:TimePlayed:Stage" + currentStage, gameDuration);

        flurryAnalyticsManager.logEvent("horde_score", "score", heartQuestParticipationAmount);

        // Stops the run timer so update no longer advances it until the next onRogueStarted.
        gameDuration = -1;
    }

    @Override
    public void onShopOpenedBecauseNoMoney(String objectiveKind) {
        // Remembered so the next onGemsBought can credit the purchase to this objective.
        lastShopOpenedReason = "noMoney";
        lastShopOpenedObjective = objectiveKind;
        gameAnalyticsManager.design("Monetization:IAPS:GemsPurchases:ShopOpenedNoMoney:" + lastShopOpenedObjective);
    }

    @Override
    public void onShopOpenedManually() {
        lastShopOpenedReason = "manual";
        // Clears any objective left over from an earlier noMoney opening.
        lastShopOpenedObjective = "";
    }

    @Override
    public void onRevivedWithGemsInWorld(int gemsSpent, int currentLevel) {
        gameAnalyticsManager.sink("gem", gemsSpent, "in_game", "reviveWorld");
        // The gems spent are appended to the event id and the level is the value; spending 50 gems
        // in level 3 gives "WorldRevive50" with value 3.
        gameAnalyticsManager.design("Monetization:InGamePurchases:Revives:WorldRevive" + gemsSpent, currentLevel);
        gameAnalyticsManager.design("Monetization:Ads:RevivesPerWorld:World" + currentLevel, 1);

        flurryAnalyticsManager.logEvent("replay_revive_gems");
    }

    @Override
    public void onRevivedWithGemsInRogue(int gemsSpent, int currentStage) {
        gameAnalyticsManager.sink("gem", gemsSpent, "in_game", "reviveRogue");
        gameAnalyticsManager.design("Monetization:InGamePurchases:Revives:RogueRevive" + gemsSpent, currentStage);

        flurryAnalyticsManager.logEvent("replay_revive_gems");
    }

    @Override
    public void onRogueShopRefreshed(int gemsSpent) {
        gameAnalyticsManager.design("InGame:Rogue:Shop:RefreshedShop", gemsSpent);
        gameAnalyticsManager.sink("gem", gemsSpent, "in_game", "shop_refresh");
    }

    @Override
    public void onGameStarted() {
        PlayerMetadata playerMetadata = ServiceProvider.get(PlayerMetadata.class);
        flurryAnalyticsManager.logEvent("LOADING_GAME");

        // The first-start event is sent only while the flag is unset. The flag is set right after,
        // so later starts skip it.
        if (!playerMetadata.isGameStartedAtLeastOnce()) {
            gameAnalyticsManager.design("UserFlow:IndividualEvents:GameStartedFirstTime", 1);
        }

        playerMetadata.setGameStartedAtLeastOnce(true);
    }

    /**
     * Meant to be called every frame. It advances each timer currently at zero or above and leaves
     * stopped (-1) timers alone.
     */
    @Override
    public void update(float delta) {
        if (armoryDuration >= 0) {
            armoryDuration += delta;
        }

        if (villageDuration >= 0) {
            villageDuration += delta;
        }

        if (treeDuration >= 0) {
            treeDuration += delta;
        }

        if (trainingDuration >= 0) {
            trainingDuration += delta;
        }

        if (forgeDuration >= 0) {
            forgeDuration += delta;
        }

        if (gameDuration >= 0) {
            gameDuration += delta;
        }

        if (shopDuration >= 0) {
            shopDuration += delta;
        }
    }

    @Override
    public void onExitedShop() {
        // Reports the shop timer to both analytics managers, then stops it. onEnteredShop is what
        // sets it running.
        gameAnalyticsManager.design("UserFlow:TimeSpentInScreens:Shop:ShopExited", shopDuration);
        flurryAnalyticsManager.logEvent("staytime_shop", "time", shopDuration);
        shopDuration = -1;
    }

    @Override
    public void onEnteredShop() {
        // Starting from 0 makes update begin counting shop time on the next frame.
        shopDuration = 0;
    }

    @Override
    public void onWorldButtonClicked() {
        flurryAnalyticsManager.logEvent("play_worlds");
        gameAnalyticsManager.design("UserFlow:ClicksOnButtons:ClicksCounters:WorldButton");
    }

    @Override
    public void onRogueButtonClicked() {
        flurryAnalyticsManager.logEvent("play_horde");
        gameAnalyticsManager.design("UserFlow:ClicksOnButtons:ClicksCounters:RogueButton");
    }

    @Override
    public void onEquipmentEquipped(String cosmeticId, String slot, String rarity) {
        gameAnalyticsManager.design("Content:Cosmetics:CustomizationElements:Equipped:" + cosmeticId);
        flurryAnalyticsManager.logEvent("ARMORY_" + slot + "_use_" + rarity);
    }

    @Override
    public void onRewardedAdStarted() {
        flurryAnalyticsManager.logEvent("ADS_button");
    }

    @Override
    public void onWorldLaunched(int worldId) {
        // The progression id is "world" plus the id, such as "world3". onWorldFailed and
        // onWorldSuccess must build the same id to close this progression.
        gameAnalyticsManager.progressionStart("world" + worldId);
    }

    @Override
    public void onWorldTutorialLaunched(int worldTutorialId) {
        gameAnalyticsManager.progressionStart("worldTutorial" + worldTutorialId);
    }

    @Override
    public void onWorldTutorialFailed(int worldTutorialId, int heartQuestParticipationAmount) {
        gameAnalyticsManager.progressionFail("worldTutorial" + worldTutorialId, heartQuestParticipationAmount);
    }

    @Override
    public void onWorldTutorialSuccess(int worldTutorialId, int score) {
        gameAnalyticsManager.progressionComplete("worldTutorial" + worldTutorialId, score);
    }

    @Override
    public void onWorldFailed(int worldId, int heartQuestParticipationAmount) {
        gameAnalyticsManager.progressionFail("world" + worldId, heartQuestParticipationAmount);
    }

    @Override
    public void onWorldSuccess(int worldId, int heartQuestParticipationAmount, int score) {
        // The progression is closed with the heart amount as its score, while the star score goes
        // into a separate per-level design event.
        gameAnalyticsManager.progressionComplete("world" + worldId, heartQuestParticipationAmount);
        gameAnalyticsManager.design("Content:Completion:Worlds:CompletionWithNbStars:Level" + worldId, score);
    }

    @Override
    public void onMissionCompleted(int type) {
        gameAnalyticsManager.design("Content:Completion:Rogue:DailyMissions:Mission" + type);
    }

    @Override
    public void onRevivedWorldWithAd(int amount, int level) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:WorldRevive", amount);
        gameAnalyticsManager.design("Monetization:Ads:RevivesPerWorld:World" + level, amount);

        flurryAnalyticsManager.logEvent("replay_revive_ad");
    }

    @Override
    public void onRevivedRogueWithAd(int amount, int level, float nbOfUses) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:RogueRevive", amount);

        // nbOfUses is sent as the value, with the stage number in the event id.
        gameAnalyticsManager.design("Monetization:Ads:RogueRevivesPerStage:RogueReviveStage" + level, nbOfUses);
        flurryAnalyticsManager.logEvent("replay_revive_ad");
    }

    @Override
    public void onRogueGoldDoubledThroughAd(int amount, int shopNumber) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:RogueShopDoubleGold", amount);
        gameAnalyticsManager.design("Monetization:Ads:RogueShopDoubleGoldPerShop:RogueShopDoubleGoldShop" + shopNumber, amount);
    }

    @Override
    public void onRogueExtraGoldThroughAd(int amount, int shopNumber) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:RogueShopExtraGold", amount);
        gameAnalyticsManager.design("Monetization:Ads:RogueShopExtraGoldPerShop:RogueShopExtraGoldShop" + shopNumber, amount);
    }

    @Override
    public void onRogueHeartsRefilledThroughPopupAd() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:RogueHeartsRefillPopupScreen");
    }

    @Override
    public void onWorldStarted() {
        // Only the mode changes here; no timer is started for world games.
        currentGameMode = MainStage.GameMode.WORLD;
    }

    @Override
    public void onLeftRogueShop(int shopNumber, int extraGemsSpentForRefreshes) {
        // The shop number sits in the middle of the id; leaving shop 2 gives
        // "RefreshesAfterShop2Left", with the gems spent on refreshes as the value.
        gameAnalyticsManager.design("InGame:Rogue:Shop:RefreshesAfterShop" + shopNumber + "Left", extraGemsSpentForRefreshes);
    }

    @Override
    public void onSetEquipped(String setId) {
        gameAnalyticsManager.design("Content:Cosmetics:Sets:Equipped:" + setId);
    }

    @Override
    public void onGemsEarnedThroughWorldReward(int amount) {
        gameAnalyticsManager.source("gem", amount, "in_game", "worldReward");
    }

    @Override
    public void onGemsEarnedThroughRogueDailyMission(int amount) {
        gameAnalyticsManager.source("gem", amount, "in_game", "rogueDailyMission");
    }

    @Override
    public void onExtraChestThroughAd() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:ExtraChest");
    }

    @Override
    public void onDidntClickOnExtraChest(String tag) {
        // Shares an event id with onClickedExtraChest. The values 0 and 1 let the average of this
        // event give the click ratio for each tag.
        gameAnalyticsManager.design("Monetization:Ads:ExtraChestRatio:ExtraChest_" + tag, 0);
    }

    @Override
    public void onClickedExtraChest(String tag) {
        gameAnalyticsManager.design("Monetization:Ads:ExtraChestRatio:ExtraChest_" + tag, 1);
    }

    @Override
    public void onCharacterPickedFromArmory(String name) {
        gameAnalyticsManager.design("Content:CharacterChoice:ArmoryPick:" + name);
    }

    @Override
    public void onDidntClickOnExtraDailyGems() {
        gameAnalyticsManager.design("Monetization:Ads:ExtraGemsDailyGemsRatio:ExtraDailyGems", 0);
    }

    @Override
    public void onClickedExtraDailyGems() {
        gameAnalyticsManager.design("Monetization:Ads:ExtraGemsDailyGemsRatio:ExtraDailyGems", 1);
    }

    @Override
    public void onExtraDailyGemsThroughAd() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:ExtraGemsDailyGems");
    }

    @Override
    public void onGemsEarnedThroughDailyLogin(int amount) {
        gameAnalyticsManager.source("gem", amount, "dailyReward", "dailyLogin");
    }

    @Override
    public void onDailyLoginCompleted(int streak) {
        gameAnalyticsManager.design("Content:DailyLogin:Completed:Day" + streak);
    }

    @Override
    public void onRateUsReported(int rating) {
        // Each rating option has its own event id, and the rating is sent as the value.
        gameAnalyticsManager.design("UserFlow:RatingPopup:OptionChosen:RateLater", rating);
    }

    @Override
    public void onRateUsDisabled(int rating) {
        gameAnalyticsManager.design("UserFlow:RatingPopup:OptionChosen:RateNever", rating);
    }

    @Override
    public void onRateUsAccepted(int rating) {
        gameAnalyticsManager.design("UserFlow:RatingPopup:OptionChosen:Rate", rating);
    }

    @Override
    public void onLevelUp(int levelReached) {
        gameAnalyticsManager.design("Content:PlayerLevel:LevelUpEvents:LevelUp", levelReached);
    }

    @Override
    public void onLevelBought(int levelReached, float timesReached) {
        gameAnalyticsManager.design("Content:PlayerLevel:LevelUpBought:LevelUp" + levelReached, timesReached);
    }

    @Override
    public void onGemsEarnedThroughLevelUp(int amount) {
        gameAnalyticsManager.source("gem", amount, "in_game", "levelReward");
    }

    @Override
    public void onWorldStartedForTheFirstTime(Integer worldId) {
        gameAnalyticsManager.design("Content:Levels:LevelsStartedFirstTime:LevelStarted" + worldId);
    }

    @Override
    public void onWorldRetriedForScore(int worldId, int previousRecord) {
        gameAnalyticsManager.design("Content:Levels:LevelsRetried:LevelRetried" + worldId, previousRecord);
    }

    @Override
    public void onWorldRetriedForFun(int worldId) {
        gameAnalyticsManager.design("Content:Levels:LevelsRetriedForFun:LevelRetriedForFun" + worldId);
    }

    @Override
    public void onLevelFinishedFirstTime(int level) {
        gameAnalyticsManager.design("Content:Levels:LevelsFinishedFirstTime:LevelFinished" + level);
    }

    @Override
    public void onChapterFinished(int chapter) {
        // Rejects chapters beyond the ten registered dimension values; chapter 11 prints the
        // warning and sends nothing.
        if (chapter > customDimension1.size) {
            System.err.println("UPDATE ANALYTICS FOR NEW WORLDS !! GO INTO COREANALYTICSMANAGER");
            return;
        }

        // Chapter 3 becomes "CHAPTER3", which matches a value registered for custom dimension 1.
        gameAnalyticsManager.dimension(1, "CHAPTER" + chapter);
    }

    @Override
    public void onRoguePowerUpBought(PowerUpComponent.PowerUpID powerUpID) {
        gameAnalyticsManager.design("InGame:Rogue:Shop:PowerUpsPurchases:" + powerUpID);
    }

    @Override
    public void onAdWatchedForLevelEndGems() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:ExtraGemsEndOfLevel");
    }

    @Override
    public void onAdWatchedForSkinPercent() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:ExtraSkinPercent");
    }

    @Override
    public void onAdWatchedForSkinClaiming(String powerUpID) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:SkinClaimed");
        gameAnalyticsManager.design("Content:Cosmetics:SkinClaiming:Claimed:" + powerUpID);
    }

    @Override
    public void onRejectedSkin(String powerUpID) {
        //TODO put conditional behind to avoid sending this event with empty powerUpID
        gameAnalyticsManager.design("Content:Cosmetics:SkinClaiming:Rejected:" + powerUpID);
    }

    @Override
    public void onSkinRentingAccepted(CharacterSet set) {
        gameAnalyticsManager.design("Content:Cosmetics:SkinRenting:Accepted:" + set.getName());
    }

    @Override
    public void onSkinRentingRejected() {
        gameAnalyticsManager.design("Content:Cosmetics:SkinRenting:Rejected");
    }

    @Override
    public void onClickedInstagramLink() {
        gameAnalyticsManager.design("Communication:Social:Instagram:SettingsClick");
    }

    @Override
    public void onChestOpenedWithAd() {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:HomeCosmetic");
    }

    @Override
    public void onEquipmentForged(int equipmentID) {
        PlayerMetadata playerMetadata = ServiceProvider.get(PlayerMetadata.class);
        // The first-forge check runs before onForgedEquipment is recorded, so it reads the count
        // as it was before this forge.
        if (playerMetadata.getNbTimesForged() == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeForging", 1);
        }

        playerMetadata.onForgedEquipment();
        gameAnalyticsManager.design("Content:Village:Forge:Weapon" + equipmentID + "Bought", 1);
    }

    @Override
    public void onAppointmentStarted(int appointmentId) {
        PlayerMetadata playerMetadata = ServiceProvider.get(PlayerMetadata.class);
        // The first-time check reads the per-appointment count before onStartedAppointment records
        // this start at the end of the method.
        if (playerMetadata.getNbTimesStartedAppointment(appointmentId) == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeStartingAppt" + appointmentId, 1);
        }

        gameAnalyticsManager.design("Content:Village:Appointment:Appointment" + appointmentId + "Started", 1);

        playerMetadata.onStartedAppointment(appointmentId);
    }

    @Override
    public void onAppointmentClaimed(int appointmentId) {
        PlayerMetadata playerMetadata = ServiceProvider.get(PlayerMetadata.class);
        if (playerMetadata.getNbTimesClaimedAppointment(appointmentId) == 0) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:FirstTimeClaimingAppt" + appointmentId, 1);
        }

        gameAnalyticsManager.design("Content:Village:Appointment:Appointment" + appointmentId + "Claimed", 1);

        playerMetadata.onClaimedAppointment(appointmentId);
    }

    @Override
    public void onAppointmentExtraRewardAccepted(int appointmentId) {
        // Compares against 1 rather than 0, so it fires only when exactly one claim of this
        // appointment has been recorded. That is the case right after the first
        // onAppointmentClaimed call.
        if (ServiceProvider.get(PlayerMetadata.class).getNbTimesClaimedAppointment(appointmentId) == 1) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:AcceptedFirstAppt" + appointmentId + "Reward", 1);
        }
    }

    @Override
    public void onAppointmentExtraRewardRejected(int appointmentId) {
        if (ServiceProvider.get(PlayerMetadata.class).getNbTimesClaimedAppointment(appointmentId) == 1) {
            gameAnalyticsManager.design("Content:Village:FirstTimesEvents:RejectedFirstAppt" + appointmentId + "Reward", 1);
        }
    }

    @Override
    public void leftVillageWithFollowingUncompleted(boolean isTrainingUncompleted, boolean isDailyAppointmentUncompleted, boolean isForgeUncompleted) {
        // When nothing is left uncompleted, a single event is sent and the method returns before
        // building any letters.
        if (!isTrainingUncompleted && !isDailyAppointmentUncompleted && !isForgeUncompleted) {
            gameAnalyticsManager.design("Content:Village:Uncompleted:EverythingCompleted", 1);
            return;
        }

        // Letters are added in the fixed order T, D, F. Training and forge uncompleted gives
        // "TFUncompleted", and all three give "TDFUncompleted".
        String result = "";
        if (isTrainingUncompleted) {
            result = result + "T";
        }

        if (isDailyAppointmentUncompleted) {
            result = result + "D";
        }

        if (isForgeUncompleted) {
            result = result + "F";
        }

        gameAnalyticsManager.design("Content:Village:Uncompleted:" + result + "Uncompleted", 1);
    }

    @Override
    public void onAdWatchedForAppointmentExtraReward(int appointmentId, int gems) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:Appointment" + appointmentId + "ExtraReward", gems);
    }

    @Override
    public void onTrainingUnlocked(int trainingId) {
        gameAnalyticsManager.design("Content:Village:Training:TrainingUnlocked:Training" + trainingId + "Unlocked", 1);
    }

    @Override
    public void onTrainingCompleted(int trainingId) {
        gameAnalyticsManager.design("Content:Village:Training:TrainingCompleted:Training" + trainingId + "Completed", 1);
    }

    @Override
    public void onForgeTutorialFinished() {
        // The three tutorial callbacks each overwrite custom dimension 2, so it holds only the
        // latest of them or PAID.
        gameAnalyticsManager.dimension(2, "FORGE_TUTORIAL");
    }

    @Override
    public void onTrainingTutorialCompleted() {
        gameAnalyticsManager.dimension(2, "TRAINING_TUTORIAL");
    }

    @Override
    public void onRogueUnlockedTutorialCompleted() {
        gameAnalyticsManager.dimension(2, "HORDE_TUTORIAL");
    }

    @Override
    public void onRejectedGems(int gems) {
        gameAnalyticsManager.design("Content:Cosmetics:SkinClaiming:Rejected:Gems" + gems, 1);
    }

    @Override
    public void onAdWatchedForSkinClaimingGems(int gems) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:SkinClaimed");
        gameAnalyticsManager.design("Content:Cosmetics:SkinClaiming:Claimed:Gems" + gems, 1);
    }

    @Override
    public void onAdWatchedForCompensationBonus(PlayerDefeatCompensationBonusManager.DefeatCompensationBonus whichBonus) {
        gameAnalyticsManager.design("Monetization:Ads:IndividualEvents:CompensationManager", 1);
        // The enum constant name becomes the last segment of the event id.
        gameAnalyticsManager.design("Monetization:Ads:CompensationManager:" + whichBonus.name(), 1);
    }

    /**
     * Does nothing; only the start and end of patterns are tracked.
     */
    @Override
    public void notifySpawnerScenarioEnded() {
    }

    @Override
    public boolean removeFromObservedSpawner() {
        // Returns false on every call.
        return false;
    }

    @Override
    public void notifyPatternStarted(String patternId, VictoryCondition victoryCondition,
                                     BiConsumer<RoadObjectManager, Actor> onRoadObjectCollision,
                                     boolean updateHazard, int continuousUpdate,
                                     Difficulty enemyDifficulty) {
        // Only the pattern id is kept; the other arguments are not used here.
        currentPattern = patternId;
    }

    @Override
    public void notifyPatternEnded() {
        // Beating a pattern is only logged in Rogue mode, with slashes in the pattern id replaced
        // by underscores as in onDeath.
        if (currentGameMode == MainStage.GameMode.ROGUE) {
            gameAnalyticsManager.design("InGame:Rogue:Successes:BeatPattern:" + currentPattern.replace("/", "_"));
        }
    }

}
