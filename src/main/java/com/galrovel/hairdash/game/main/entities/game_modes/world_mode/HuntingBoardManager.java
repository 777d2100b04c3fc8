package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.quests.Quest;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

public class HuntingBoardManager implements SaveDataIOObserver {

    /**
     * Shared instance returned whenever nothing is collected. Adding to it would change what every
     * later caller receives.
     */
    public static final HuntingBoardMessage NULL_MESSAGE = new HuntingBoardMessage();

    @Getter
    @ToString
    public static class HuntingBoardMessage {
        private final Array<Quest.EnemyMessage> encounteredEnemies = new Array<Quest.EnemyMessage>();

        public void add(Quest.EnemyMessage eq) {
            encounteredEnemies.add(eq);
        }
    }

    private Map<Quest.EnemyMessage, Boolean> seenEnemies;

    private Map<Quest.EnemyMessage, Boolean> seenEnemiesSnapshot;


    /**
     * Tracking is active only when isNullMessage is true. onLoad must have run first, because
     * seenEnemies is copied here.
     */
    public void onGameLaunched(boolean isNullMessage) {
        if (!isNullMessage) seenEnemiesSnapshot = null;
        else seenEnemiesSnapshot = new EnumMap<Quest.EnemyMessage, Boolean>(seenEnemies);
    }

    /**
     * check if the enemy is in the snapshot taken when the game started and marks it as seen in the snapshot
     *
     * @param m to check
     * @return true if the enemy hasn't still been seen, false otherwise (also when no snapshot is active)
     */
    public boolean onEnemy(Quest.EnemyMessage m) {
        if (seenEnemiesSnapshot == null) return false;
        // An enemy counts as new only once per game, because the put below makes later calls for
        // it return false.
        final boolean isNewEnemy = !seenEnemiesSnapshot.containsKey(m) || !seenEnemiesSnapshot.get(m);
        seenEnemiesSnapshot.put(m, true);
        return isNewEnemy;
    }

    /**
     * when the game is completed, the snapshot is merged into the seen enemies; otherwise the seen enemies
     * missing or unmarked in the snapshot are collected. The snapshot is cleared in both cases.
     *
     * @return the collected enemies, or NULL_MESSAGE when there is no snapshot or the game was completed
     */
    public HuntingBoardMessage onGameOver(boolean hasCompletedGame) {
        if (seenEnemiesSnapshot == null) return NULL_MESSAGE;
        if (hasCompletedGame) {
            for (Map.Entry<Quest.EnemyMessage, Boolean> snapshotPair : seenEnemiesSnapshot.entrySet()) {
                final Quest.EnemyMessage em = snapshotPair.getKey();
                final boolean mark = snapshotPair.getValue();
                // Sets true for every snapshot enemy missing from seenEnemies, and for any enemy
                // marked in the snapshot but false in seenEnemies.
                if (seenEnemies.containsKey(em) && (!mark || seenEnemies.get(em))) continue;
                seenEnemies.put(em, true);
            }
            seenEnemiesSnapshot = null;
            return NULL_MESSAGE;
        } else {
            HuntingBoardMessage erm = new HuntingBoardMessage();
            for (Map.Entry<Quest.EnemyMessage, Boolean> seenEnemyPair : seenEnemies.entrySet()) {
                final Quest.EnemyMessage em = seenEnemyPair.getKey();
                final boolean mark = seenEnemyPair.getValue();
                // Collects seen enemies that are absent from the snapshot, or true here but false
                // in the snapshot.
                if (seenEnemiesSnapshot.containsKey(em) && (!mark || seenEnemiesSnapshot.get(em))) continue;
                erm.add(em);
            }
            seenEnemiesSnapshot = null;
            return erm;
        }
    }

    /**
     * Hunting board enemies seen in a completed world run.
     */
    public int getNbEncountered() {
        int nb = 0;
        for (Map.Entry<Quest.EnemyMessage, Boolean> seenEnemy : seenEnemies.entrySet()) {
            if (seenEnemy.getValue() && seenEnemy.getKey().isInHuntingBoard()) nb++;
        }
        return nb;
    }

    public boolean isEncountered(Quest.EnemyMessage m) {
        return seenEnemies.containsKey(m) && seenEnemies.get(m);
    }

    /**
     * Number of enemies the hunting board lists.
     */
    public static int getTotalEnemiesNumber() {
        int nb = 0;
        for (Quest.EnemyMessage m : Quest.EnemyMessage.values()) {
            if (m.isInHuntingBoard()) nb++;
        }
        return nb;
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        seenEnemies = new EnumMap<Quest.EnemyMessage, Boolean>(Quest.EnemyMessage.class);
        // Fails with a ClassCastException unless data is a HuntingBoardData.
        HuntingBoardData value = (HuntingBoardData) data;
        seenEnemies.clear();
        // Every saved enemy loads as true. Duplicates in the list collapse into one key.
        for (Quest.EnemyMessage m : value.seenEnemies) {
            seenEnemies.put(m, true);
        }
    }

    @Override
    public void onSave(SerializableSaveData data) {
        HuntingBoardData value = (HuntingBoardData) data;
        // Cleared first so repeated saves do not append duplicates. Only entries marked true are
        // written back.
        value.seenEnemies.clear();
        for (Map.Entry<Quest.EnemyMessage, Boolean> seenEnemy : seenEnemies.entrySet()) {
            if (seenEnemy.getValue()) {
                value.seenEnemies.add(seenEnemy.getKey());
            }
        }
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class HuntingBoardData extends SerializableSaveData {

        ArrayList<Quest.EnemyMessage> seenEnemies;

        public static final int CURRENT_VERSION = 2;

        {
            // Upgrading version 1 data discards its seen-enemy list.
            registerCommand(1, v -> {
                ((HuntingBoardData) v).seenEnemies.clear();
                this.version = 2;
            });
        }

        @Override
        public void initializeDefaultValues() {
            this.version = CURRENT_VERSION;
            seenEnemies = new ArrayList<Quest.EnemyMessage>();
        }
    }
}
