/*
 * Holds the player's gold, coin and fruit counts and fronts the experience and meta-stat managers,
 * telling registered listeners about changes. Save data comes in through onLoad and goes out
 * through onSave: each copies the three counts itself and hands level, XP and meta stats to the
 * two managers. The setters replace a count and then call every observer of that count, and adding
 * an observer sends it the current value at once. addXP reads level and gauge before and after
 * calling the experience manager, notifies XP observers and returns the change. addPlayerGold
 * changes gold without notifying anyone.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerMetaStats;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Value;

@Getter
public class PlayerStats implements SaveDataIOObserver {

    public static final int MAX_RANGE = 165;

    /**
     * Removal from these lists compares by identity (removeValue with true), so the same instance
     * that was added must be passed to remove it.
     */
    private final Array<GoldObserver> goldObservers = new Array<>();
    private final Array<Consumer<Integer>> coinsObservers = new Array<>();
    private final Array<Consumer<Integer>> fruitsObservers = new Array<>();
    private final Array<ExperienceObserver> experienceObservers = new Array<>();
    private final Logger log = Utility.debugLog(PlayerStats.class);

    private final PlayerExperienceManager playerExperienceManager;
    private final PlayerMetaStats playerMetaStats;
    @Getter
    private int golds;
    @Getter
    private int coins;
    @Getter
    private int fruits;

    public PlayerStats(PlayerExperienceManager playerExperienceManager) {
        this.playerExperienceManager = playerExperienceManager;
        this.playerMetaStats = new PlayerMetaStats();
    }

    @Override
    public void onLoad(SerializableSaveData save) {
        // Any save that is not a PlayerStatsData makes this cast throw ClassCastException. Loading
        // replaces the counts directly and notifies no observer.
        PlayerStatsData psd = (PlayerStatsData) save;
        golds = psd.golds;
        coins = psd.coins;
        fruits = psd.fruits;
        // The experience manager reads its level and XP from the same data object that supplied
        // the currency counts.
        playerExperienceManager.onLoad(psd);
        playerMetaStats.onLoad(psd.metaStats);
    }

    @Override
    public void onSave(SerializableSaveData save) {
        PlayerStatsData data = (PlayerStatsData) save;
        data.golds = golds;
        data.coins = coins;
        data.fruits = fruits;
        playerExperienceManager.onSave(data);
        // The meta-stat manager returns its map, which replaces whatever map the save object held.
        data.metaStats = playerMetaStats.onSave();
    }

    /**
     * The value is replaced, not added to, and each gold observer is called synchronously before
     * the debug log line.
     */
    public void setGolds(int newGolds) {
        System.out.println("GOLDS: " + newGolds);
        golds = newGolds;
        notifyGoldObservers();
        log.debug("Gold updated: " + golds);
    }

    public void setCoins(int newAmount) {
        coins = newAmount;
        notifyCurrencyObservers(coins, coinsObservers);
        log.debug("coins updated: " + coins);
    }

    public void setFruits(int newAmount) {
        fruits = newAmount;
        notifyCurrencyObservers(fruits, fruitsObservers);
        log.debug("fruits updated: " + fruits);
    }

    public void addObserver(@NonNull ExperienceObserver observer) {
        experienceObservers.add(observer);
        // The new observer gets the current level, gauge percent and total XP right away, so it
        // shows correct values before the next XP change.
        observer.onExperienceUpdate(playerExperienceManager.getLevel(), playerExperienceManager.currentLevelPercentCompletionXP(), playerExperienceManager.getXp());
        log.debug("XP Observer added, size : " + experienceObservers.size);
    }

    public void removeObserver(@NonNull ExperienceObserver observer) {
        experienceObservers.removeValue(observer, true);
        log.debug("XP Observer removed, size : " + experienceObservers.size);
    }

    public void addObserver(@NonNull GoldObserver observer) {
        goldObservers.add(observer);
        observer.onGoldUpdate(golds);
        log.debug("Gold Observer added, size : " + goldObservers.size);
    }

    public void removeObserver(@NonNull GoldObserver observer) {
        goldObservers.removeValue(observer, true);
        log.debug("Gold Observer removed, size : " + goldObservers.size);
    }

    public void addCoinsObserver(@NonNull Consumer<Integer> observer) {
        System.out.println("observer.hashCode() = " + observer.hashCode());
        coinsObservers.add(observer);
        observer.accept(coins);
        log.debug("Coin Observer added, size : " + coinsObservers.size);
    }


    public void removeCoinsObserver(@NonNull Consumer<Integer> observer) {
        System.out.println("observer.hashCode() = " + observer.hashCode());
        coinsObservers.removeValue(observer, true);
        log.debug("coins Observer removed, size : " + coinsObservers.size);
    }


    public void addFruitsObserver(@NonNull Consumer<Integer> observer) {
        fruitsObservers.add(observer);
        observer.accept(fruits);
        log.debug("Fruit Observer added, size : " + fruitsObservers.size);
    }

    public void removeFruitsObserver(@NonNull Consumer<Integer> observer) {
        fruitsObservers.removeValue(observer, true);
        log.debug("fruits Observer removed, size : " + fruitsObservers.size);
    }

    public int getLevel() {
        return playerExperienceManager.getLevel();
    }

    private void notifyExperienceObservers() {
        int level = playerExperienceManager.getLevel();
        float percent = playerExperienceManager.currentLevelPercentCompletionXP();
        int xp = playerExperienceManager.getXp();
        (experienceObservers).forEach(o -> o.onExperienceUpdate(level, percent, xp));
    }

    private void notifyGoldObservers() {
        // The gold value is copied into a local so that the lambda captures a fixed number and
        // every observer receives the same value.
        int thresh = golds;
        goldObservers.forEach(o -> o.onGoldUpdate(thresh));
    }

    private void notifyCurrencyObservers(int amount, Array<Consumer<Integer>> obs) {
        obs.forEach(e -> e.accept(amount));
    }

    public boolean doesLevelUp(int amount) {
        return playerExperienceManager.doesLevelUp(amount);
    }

    /**
     * Adds exactly the XP the manager reports as remaining. Going through addXP means observers
     * are notified and a PlayerStatXPEvolution is returned, as for a normal gain.
     */
    public PlayerStatXPEvolution forceLevelUp() {
        return addXP(playerExperienceManager.getRemainingXP());
    }

    /**
     * The before and after snapshots bracket the manager call. For example, starting at level 3
     * with a 40% gauge and crossing one level gives startLevel 3, finalLevel 4, startGaugePercent
     * 40 and the new level's gauge as finalGaugePercent.
     */
    public PlayerStatXPEvolution addXP(int amount) {
        int initialLevel = getLevel();
        float initialPercent = playerExperienceManager.currentLevelPercentCompletionXP();
        playerExperienceManager.addXP(amount);
        int endLevel = getLevel();
        float endPercent = playerExperienceManager.currentLevelPercentCompletionXP();
        log.debug("XP : ");

        notifyExperienceObservers();
        return new PlayerStatXPEvolution(amount, initialLevel, endLevel, initialPercent, endPercent);
    }

    /**
     * Unlike setGolds, this calls no gold observer. A negative amount subtracts: with golds at
     * 100, amount -30 returns GoldEvolution(100, 70).
     */
    public GoldEvolution addPlayerGold(int amount) {
        final int startValue = golds;
        golds += amount;
        return new GoldEvolution(startValue, golds);
    }

    @Value
    public static class GoldEvolution {
        /**
         * The -1 fields mark an empty result rather than a real start and end value.
         */
        public static final GoldEvolution NONE = new GoldEvolution(-1, -1);
        int startValue;
        int endValue;
    }

    @Value
    public static class PlayerStatXPEvolution {
        public static final PlayerStatXPEvolution NONE = new PlayerStatXPEvolution(-1, -1, -1, -1, -1);
        int xpValue;
        int startLevel;
        int finalLevel;
        float startGaugePercent;
        float finalGaugePercent;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class PlayerStatsData extends SerializableSaveData {
        /**
         * Stays 0 until initializeDefaultValues sets it to 1.
         */
        int level;
        int xp = 0;
        int golds = 0;
        int coins = 0;
        int fruits = 0;
        Map<String, Integer> metaStats;

        @Override
        public void initializeDefaultValues() {
            level = 1;
            metaStats = new HashMap<>();
            // The command registered for version 1 sets xp to 0 and level to 1, and moves the
            // save's version to 2.
            registerCommand(1, (objSave) -> {
                PlayerStatsData data = (PlayerStatsData) objSave;
                xp = 0;
                level = 1;
                data.version = 2;
            });
            // The command registered for version 2 fills metaStats with the defaults from
            // PlayerMetaStats and moves the version to 3.
            registerCommand(2, objSave -> {
                PlayerStatsData data = (PlayerStatsData) objSave;
                data.metaStats = PlayerMetaStats.initializeDefaultValues();
                data.version = 3;
            });
        }
    }

    public interface GoldObserver {
        /**
         * Receives the new gold total when setGolds runs, and the current total when the observer
         * is added.
         */
        void onGoldUpdate(int gold);
    }

    public interface ExperienceObserver {
        /**
         * percentCompletion comes from currentLevelPercentCompletionXP and totalXp from getXp on
         * the experience manager.
         */
        void onExperienceUpdate(int level, float percentCompletion, int totalXp);
    }
}
