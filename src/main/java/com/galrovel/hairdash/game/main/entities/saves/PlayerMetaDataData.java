/*
 * Holds per-player settings and usage counters as save data. Defaults come from the field
 * initializers, and a migration for version-1 data sets gameStartedAtLeastOnce and moves the
 * object to version 2.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import com.badlogic.gdx.utils.Array;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@Data
@EqualsAndHashCode(callSuper = true)
public class PlayerMetaDataData extends SerializableSaveData {

    public static final int CURRENT_VERSION = 2;

    private boolean facebookLiked = false;
    private boolean appRated = false;
    private int nbGameOverBeforeRating = 20;
    private int numberOfPlays = 0;
    private int numberOfVideoRewarded = 0;
    private boolean musicEnabled = true;
    private boolean sfxEnabled = true;
    private boolean notificationsEnabled = true;
    private int numberOfChestsOpened = 0;
    private boolean socialAutoLogin = true;
    private boolean sawArmoryTutorial = false;

    private int nbGamesPlayed = 0;
    private int nbTimesWentIntoVillage = 0;
    private int nbTimesWentIntoForge = 0;
    private int nbTimesForged = 0;
    private int nbTimesWentIntoTree = 0;
    /**
     * Five counters, one per index, all starting at zero; the paired claimed array has the same
     * length.
     */
    private Array<Integer> nbTimesStartedAppt = new Array<>(new Integer[] {0, 0, 0, 0, 0});
    private Array<Integer> nbTimesClaimedAppt = new Array<>(new Integer[] {0, 0, 0, 0, 0});
    private int nbTimesWentIntoTraining = 0;

    // version updates

    {
        // Migration keyed to version 1. It marks the game as started at least once and sets the
        // version to 2, so an old save gains the flag without touching other fields.
        registerCommand(1, data -> {
            PlayerMetaDataData c = (PlayerMetaDataData) data;

            c.gameStartedAtLeastOnce = true;

            c.version = 2;
        });
    }

    @Setter private boolean gameStartedAtLeastOnce;

    @Setter private String language;

    public PlayerMetaDataData() {
    }

    @Override
    public void initializeDefaultValues() {
        // Fresh data is stamped with the current version 2 rather than 1, so it does not look like
        // data needing the version-1 migration. Language is cleared to null.
        version = CURRENT_VERSION;
        language = null;
    }
}
