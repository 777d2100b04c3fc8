/*
 * Front-end for level progress that passes level and stage lookups and failure counts on to a
 * LevelsStageData it creates and owns. The same LevelsStageData also feeds the
 * LevelsEnergyManager: the energy manager gets a method reference to the current-stage getter, so
 * it reads the stage live on each call rather than a copy taken at construction. The nested
 * LevelsManagerData is the saved form of this progress. Its instance initializer registers an
 * upgrade step that turns version 1 data into version 2.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.NonNull;

public class LevelsManager implements SaveDataIOObserver {

    private final Logger log = Utility.debugLog(LevelsManager.class);

    private final PlayerMetadata playerMetadata;
    private final LevelsEnergyManager energyManager;
    private final LevelsStageData levelsStageData;

    public LevelsEnergyManager getEnergyManager() {
        return energyManager;
    }

    public LevelsManager(Supplier<Boolean> isTutorialActive, PlayerMetadata playerMetadata) {
        this.playerMetadata = playerMetadata;
        levelsStageData = new LevelsStageData();
        // levelsStageData must be assigned before this line, because the method reference
        // levelsStageData::getCurrentStage is bound to the object the field holds at this point.
        energyManager = new LevelsEnergyManager(isTutorialActive, levelsStageData::getCurrentStage);
    }

    public int getCurrentLevel() {
        return levelsStageData.getCurrentLevel();
    }

    public int getCurrentStage() {
        return levelsStageData.getCurrentStage();
    }

    public LevelsConfiguration getLevelConfiguration(int level, int stage) {
        return levelsStageData.getLevelConfiguration(level, stage);
    }

    IntMap<LevelStage> getStages() {
        return levelsStageData.getStages();
    }

    StarCompletionData getStageStarCompletionData(int stage) {
        // IntMap.get returns null for an unknown stage, so stage must already be a key in the
        // stages map or this call throws NullPointerException.
        return levelsStageData.getStages().get(stage).computeStarCompletionData();
    }

    String getStageSubtitle(int stage) {
        return levelsStageData.getLevelsConfigurations(stage).getSubtitle();
    }

    public float timeForThreeStarsRequiredForLevel(int level, int stage) {
        return levelsStageData.timeForThreeStarsRequiredForLevel(level, stage);
    }

    public void onLevelFailed(int level, int stage) {
        levelsStageData.onLevelFailed(level, stage);
    }

    public void onThreeStarsFailed(int level, int stage) {
        levelsStageData.onThreeStarsFailed(level, stage);
    }

    @Override
    public void onSave(SerializableSaveData data) {

    }

    @Override
    public void onLoad(SerializableSaveData data) {

    }

    /**
     * Saved progress. The three nested maps are keyed by strings, stage then level, so the star
     * result of stage 1 level 4 sits at stageLevelsStarsCompletion.get("1").get("4").
     */
    public static class LevelsManagerData extends SerializableSaveData {
        int level;
        int stage;
        int energy;
        TimerSerializableData finalTimer;
        Array<TimerSerializableData> timers;
        Map<String, Map<String, Integer>> stageLevelsStarsCompletion;
        Map<String, Map<String, Integer>> stageLevelsRetries;
        Map<String, Map<String, Integer>> stageLevelsThreeStarsRetries;
        TimerSerializableData infiniteEnergyTimer;


        @Override
        public void initializeDefaultValues() {
            version = CURRENT_VERSION;
            level = LevelsStageData.START_LEVEL;
            stage = LevelsStageData.START_STAGE;
            energy = 3;

            // Ordered libGDX Array with room for 3 entries before it grows.
            timers = new Array<>(true, 3);
            stageLevelsStarsCompletion = new HashMap<>();
            stageLevelsRetries = new HashMap<>();
            stageLevelsThreeStarsRetries = new HashMap<>();
        }

        private static final int CURRENT_VERSION = 2;
        {
            // Migration from version 1: drops stage 1 levels above 5
            registerCommand(1, data -> {
                LevelsManagerData s = ((LevelsManagerData) data);
                s.version = 2;

                Map<String,Integer> s1LevelsStars = s.stageLevelsStarsCompletion.get("1");
                if (s1LevelsStars == null) return;

                // Removal goes through the iterator so the map can shrink while it is being walked
                // without a ConcurrentModificationException. Each key is parsed as an int, so a
                // non-numeric key throws NumberFormatException. For example {"4":3,"6":2} becomes
                // {"4":3}. Only the stars map is trimmed; the retry maps keep their entries.
                for (Iterator<Map.Entry<String, Integer>> iterator = s1LevelsStars.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, Integer> e = iterator.next();
                    if (Integer.parseInt(e.getKey()) > 5) {
                        System.out.println("Removing Stage 1 Level :" + e.getKey());
                        iterator.remove();
                    }
                }

            });
        }

        void saveFinalTimer(Timer timer) {
            // A null timer clears the saved slot instead of keeping an older value.
            finalTimer = timer == null ? null : timer.getSerializableData();
        }

        void saveInfiniteEnergyTimer(Timer timer) {
            infiniteEnergyTimer = timer == null ? null : timer.getSerializableData();
        }

        /**
         * Replaces the saved list with a new one sized to the input, so timers removed since the
         * last save do not linger. A null element inside the array throws when getSerializableData
         * is called on it.
         */
        void saveTimers(@NonNull Array<Timer> timers) {
            this.timers = new Array<>(true, timers.size);
            for (Timer t : timers) this.timers.add(t.getSerializableData());
        }
    }
}
