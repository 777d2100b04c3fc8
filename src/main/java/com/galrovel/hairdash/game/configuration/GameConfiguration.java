/*
 * Builds the game's startup settings from build flags and command-line arguments, and supplies
 * fixed debug overrides. Each ForcedValue field reads the debug flag when it is created. The
 * static get returns the override only when that flag was on, and otherwise returns the caller's
 * own value. Plain fields expose settings directly, with the string and asset-cache options taken
 * by position from args.
 */
package com.galrovel.hairdash.game.configuration;

import java.util.Arrays;

public class GameConfiguration {
    private final boolean debug;
    private final boolean development;
    private final boolean encryptSave;
    private final ForcedValue<Boolean> playerImmortal;
    private final ForcedValue<Integer> dayForced;
    private final ForcedValue<Integer> numberOfChestBought;
    private final ForcedValue<Boolean> trainingTutorialHelloShown;
    private final ForcedValue<Boolean> trainingTutorialBuyUpgrade;
    private final ForcedValue<Boolean> trainingTutorialLeagueUnlocked;
    private final ForcedValue<Boolean> leagueTutorialOpenGift;
    private final ForcedValue<Boolean> leagueTutorialOpenChest;
    private final ForcedValue<Boolean> leagueTutorialOpenPotion;
    private final ForcedValue<Boolean> audioEnabled;
    private final ForcedValue<Boolean> dailyQuestEnabled;
    private final ForcedValue<Boolean> SDKEnabled;
    private final int gemBonus;
    private final String dynamicSkinPrefix;
    private final String dynamicHDSkinPrefix;
    private final String editorAuthor;
    private final boolean unpackedAssetsCached;
    private final boolean loadFromPackedAssets;
    private final boolean cacheJSON;

    public ForcedValue<Integer> getDayForced() {
        return dayForced;
    }

    public ForcedValue<Boolean> getTrainingTutorialHelloShown() {
        return trainingTutorialHelloShown;
    }

    public ForcedValue<Boolean> getTrainingTutorialBuyUpgrade() {
        return trainingTutorialBuyUpgrade;
    }

    public ForcedValue<Boolean> getTrainingTutorialLeagueUnlocked() {
        return trainingTutorialLeagueUnlocked;
    }

    public ForcedValue<Boolean> getLeagueTutorialOpenGift() {
        return leagueTutorialOpenGift;
    }

    public ForcedValue<Boolean> getLeagueTutorialOpenChest() {
        return leagueTutorialOpenChest;
    }

    public ForcedValue<Boolean> getLeagueTutorialOpenPotion() {
        return leagueTutorialOpenPotion;
    }

    public ForcedValue<Integer> getNumberOfChestBought() {
        return numberOfChestBought;
    }

    public ForcedValue<Boolean> getPlayerImmortal() {
        return playerImmortal;
    }

    public ForcedValue<Boolean> getAudioEnabled() {
        return audioEnabled;
    }

    public ForcedValue<Boolean> getDailyQuestEnabled() {
        return dailyQuestEnabled;
    }

    public int getGemBonus() {
        return gemBonus;
    }

    public String getDynamicSkinPrefix() {
        return dynamicSkinPrefix;
    }

    public String getDynamicHDSkinPrefix() {
        return dynamicHDSkinPrefix;
    }

    public boolean isLoadFromPackedAssets() {
        return loadFromPackedAssets;
    }

    public boolean isUnpackedAssetsCached() {
        return unpackedAssetsCached;
    }

    public boolean isCacheJSON() {
        return cacheJSON;
    }

    public String getEditorAuthor() {
        return editorAuthor;
    }

    public boolean isEncryptSave() {
        return encryptSave;
    }

    public ForcedValue<Boolean> getSDKEnabled() {
        return SDKEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDevelopment() {
        return development;
    }

    /**
     * Example: in debug mode, get(getDayForced(), 12) returns 34; outside debug mode it returns
     * 12.
     */
    public static <T> T get(ForcedValue<T> value, T element) {
        return value.isForced() ? value.getValue() : element;
    }

    /**
     * args must not be null, because its length is read directly.
     */
    public GameConfiguration(boolean encryptSave, String[] args, boolean loadFromPackedAssets, boolean cacheJSON, boolean development, boolean audioEnabled) {
        // Debug needs both encryptSave and at least one argument. It must be assigned before the
        // ForcedValue fields below, because each of them reads isDebug() from this partly built
        // object in its constructor, and an earlier read would see false.
        this.debug = encryptSave && args.length > 0;
        this.encryptSave = encryptSave;
        this.development = development;
        this.playerImmortal = new ForcedValue<>(this, false);
        this.dayForced = new ForcedValue<>(this, 34);
        this.numberOfChestBought = new ForcedValue<>(this, 10);
        this.trainingTutorialHelloShown = new ForcedValue<>(this, true);
        this.trainingTutorialBuyUpgrade = new ForcedValue<>(this, true);
        this.trainingTutorialLeagueUnlocked = new ForcedValue<>(this, true);
        this.leagueTutorialOpenGift = new ForcedValue<>(this, true);
        this.leagueTutorialOpenChest = new ForcedValue<>(this, true);
        this.leagueTutorialOpenPotion = new ForcedValue<>(this, true);
        // This override takes the caller's audio flag, so in debug mode get returns the
        // constructor argument rather than a fixed value.
        this.audioEnabled = new ForcedValue<>(this, audioEnabled);
        this.dailyQuestEnabled = new ForcedValue<>(this, false);
        this.SDKEnabled = new ForcedValue<>(this, true);
        // The gem bonus depends on encryptSave alone, not on debug: 1000 when it is set, 0
        // otherwise.
        this.gemBonus = encryptSave ? 1000 : 0;
        System.out.println(Arrays.toString(args));
        // Arguments are read by position: 0 is the skin prefix, 1 the HD skin prefix, 2 the cache
        // flag and 3 the editor author; missing ones default to empty or false. Example: args
        // {"skins/", "hd/"} gives both prefixes, unpackedAssetsCached false and an empty author.
        this.dynamicSkinPrefix = (args.length >= 1) ? args[0] : "";
        this.dynamicHDSkinPrefix = (args.length >= 2) ? args[1] : "";
        // Boolean.parseBoolean yields true only for "true", ignoring case; any other text, such as
        // "yes" or "1", gives false.
        this.unpackedAssetsCached = (args.length >= 3) && Boolean.parseBoolean(args[2]);
        this.loadFromPackedAssets = loadFromPackedAssets;
        this.editorAuthor = (args.length >= 4) ? args[3] : "";
        this.cacheJSON = cacheJSON;
    }
}
