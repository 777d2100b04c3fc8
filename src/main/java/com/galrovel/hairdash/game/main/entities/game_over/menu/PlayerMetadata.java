/*
 * Keeps player counters, settings flags and the chosen language, and copies the saved subset to
 * and from a PlayerMetaDataData through the SaveDataIOObserver callbacks onLoad and onSave. Fields
 * under UNSAVED are never written by onSave, so they start from the constructor's values in each
 * new instance. onLoad also initializes TranslationManager with the resolved language, so
 * translations follow whatever was restored. Per-appointment counts live in two five-slot arrays
 * addressed by locations 1 to 5. A countdown of game overs decides when a rating prompt is due,
 * and a victory counter fires every fifth call.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.OSManager;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class PlayerMetadata implements SaveDataIOObserver {

    private static final Logger log = Utility.debugLog(PlayerMetadata.class);

    /**
     * Cycle length for rogueVictoryHUDShown: it returns true on the call that brings
     * numberOfVictories to 5, then restarts from 0.
     */
    private static final int NB_OF_VICTORIES_BEFORE_AD = 5;
    private final Array<PlayerMetadataObserver> observers = new Array<PlayerMetadataObserver>();

    ///////////
    // SAVED //
    ///////////

    private boolean facebookLiked;
    private boolean appRated;

    /**
     * Countdown of qualifying game overs before the rating prompt. -1 disables it, and 20 is
     * restored by triggerRatingCounter. onLoad overwrites this default with the saved value.
     */
    private int nbGameOverBeforeRating = 20;

    private int numberOfPlays;
    private int numberOfVideoRewarded;
    private int numberOfChestsOpened;

    private boolean musicEnabled;
    private boolean sfxEnabled;
    private boolean notificationsEnabled;

    private boolean socialAutoLogin;
    private boolean sawAmoryTutorial;

    private int nbGamesPlayed;
    private int nbTimesWentIntoVillage;
    private int nbTimesWentIntoForge;
    private int nbTimesForged;
    private int nbTimesWentIntoTree;
    /**
     * Slot i holds the count for appointment location i + 1, so slot 0 is location 1 and slot 4 is
     * location 5.
     */
    private final Array<Integer> nbTimesStartedAppt;
    private final Array<Integer> nbTimesClaimedAppt;
    private int nbTimesWentIntoTraining;
    private boolean gameStartedAtLeastOnce;

    // Current language of the app (or null for auto-detection)
    private LocalizedFontConstants.LocalizationLanguage language;

    /////////////
    // UNSAVED //
    /////////////

    private boolean gameJustStarted;
    private int numberOfVictories;
    private int nbRateUsReported;

    public PlayerMetadata(final OSManager osManager) {
        // Starting at 3 instead of 0 makes the first true from rogueVictoryHUDShown come on its
        // second call (3→4 false, 4→5 true) rather than its fifth.
        numberOfVictories = NB_OF_VICTORIES_BEFORE_AD - 2;
        // Fields not assigned here keep Java defaults (false or 0), and nbGameOverBeforeRating
        // keeps 20, until onLoad overwrites the saved ones.
        nbRateUsReported = 0;
        numberOfChestsOpened = 0;
        nbTimesWentIntoVillage = 0;
        nbTimesWentIntoForge = 0;
        nbTimesForged = 0;
        nbTimesWentIntoTree = 0;
        // A single boxed zero fills the five slots. Integers are immutable, so sharing it is
        // harmless, because the increments store new Integer values.
        final Integer zero = 0;
        nbTimesStartedAppt = new Array<Integer>(new Integer[]{zero, zero, zero, zero, zero});
        nbTimesClaimedAppt = new Array<Integer>(new Integer[]{zero, zero, zero, zero, zero});
        nbTimesWentIntoTraining = 0;
        gameStartedAtLeastOnce = false;
        language = null; // by default, auto-detect
        gameJustStarted = true;
    }

    public int getNbRateUsReported() {
        return nbRateUsReported;
    }

    public int getNumberOfChestsOpened() {
        return numberOfChestsOpened;
    }

    public boolean isSocialAutoLogin() {
        return socialAutoLogin;
    }

    public void setSocialAutoLogin(final boolean socialAutoLogin) {
        this.socialAutoLogin = socialAutoLogin;
    }

    public boolean isSawAmoryTutorial() {
        return sawAmoryTutorial;
    }

    public void setSawAmoryTutorial(final boolean sawAmoryTutorial) {
        this.sawAmoryTutorial = sawAmoryTutorial;
    }

    public int getNbTimesWentIntoVillage() {
        return nbTimesWentIntoVillage;
    }

    public int getNbTimesWentIntoForge() {
        return nbTimesWentIntoForge;
    }

    public int getNbTimesForged() {
        return nbTimesForged;
    }

    public int getNbTimesWentIntoTree() {
        return nbTimesWentIntoTree;
    }

    public int getNbTimesWentIntoTraining() {
        return nbTimesWentIntoTraining;
    }

    public boolean isGameStartedAtLeastOnce() {
        return gameStartedAtLeastOnce;
    }

    public void setGameStartedAtLeastOnce(final boolean gameStartedAtLeastOnce) {
        this.gameStartedAtLeastOnce = gameStartedAtLeastOnce;
    }

    public void setLanguage(final LocalizedFontConstants.LocalizationLanguage language) {
        this.language = language;
    }

    public boolean isGameJustStarted() {
        return gameJustStarted;
    }

    public void setGameJustStarted(final boolean gameJustStarted) {
        this.gameJustStarted = gameJustStarted;
    }

    @Override
    public void onLoad(final SerializableSaveData saveData) {
        // The cast throws ClassCastException if any other SerializableSaveData type is passed in.
        final PlayerMetaDataData playerMetadata = (PlayerMetaDataData) saveData;
        facebookLiked = playerMetadata.isFacebookLiked();
        appRated = playerMetadata.isAppRated();
        nbGameOverBeforeRating = playerMetadata.getNbGameOverBeforeRating();
        numberOfPlays = playerMetadata.getNumberOfPlays();
        numberOfVideoRewarded = playerMetadata.getNumberOfVideoRewarded();
        numberOfChestsOpened = playerMetadata.getNumberOfChestsOpened();
        musicEnabled = playerMetadata.isMusicEnabled();
        sfxEnabled = playerMetadata.isSfxEnabled();
        socialAutoLogin = playerMetadata.isSocialAutoLogin();
        sawAmoryTutorial = playerMetadata.isSawArmoryTutorial();
        nbGamesPlayed = playerMetadata.getNbGamesPlayed();
        nbTimesWentIntoVillage = playerMetadata.getNbTimesWentIntoVillage();
        nbTimesWentIntoForge = playerMetadata.getNbTimesWentIntoForge();
        nbTimesForged = playerMetadata.getNbTimesForged();
        nbTimesWentIntoTree = playerMetadata.getNbTimesWentIntoTree();
        // Clearing and refilling keeps the same final Array instance. Its size becomes the saved
        // list's size, so the 1-to-5 accessors expect five saved entries.
        nbTimesStartedAppt.clear();
        nbTimesStartedAppt.addAll(playerMetadata.getNbTimesStartedAppt());
        nbTimesClaimedAppt.clear();
        nbTimesClaimedAppt.addAll(playerMetadata.getNbTimesClaimedAppt());
        nbTimesWentIntoTraining = playerMetadata.getNbTimesWentIntoTraining();
        gameStartedAtLeastOnce = playerMetadata.isGameStartedAtLeastOnce();
        // A null saved name keeps auto-detection. A non-null name must match an enum constant
        // exactly, or valueOf throws IllegalArgumentException.
        language = playerMetadata.getLanguage() == null ? null :LocalizedFontConstants.LocalizationLanguage.valueOf(playerMetadata.getLanguage());
        System.out.println("language = " + language);
        // The setter is reused so that the notifications flag is restored like the other settings.
        toggleNotifications(playerMetadata.isNotificationsEnabled());
        // This runs after the language field is restored, so translations use the saved choice or,
        // when it is null, the detected language.
        TranslationManager.initialize(currentLanguage());
    }

    /**
     * An explicit choice wins. Otherwise detection runs again on every call, so the result can
     * change if the detected language changes.
     */
    public LocalizedFontConstants.LocalizationLanguage currentLanguage() {
        if (language != null) return language;
        return LocalizedFontConstants.detectLanguage();
    }

    public void onWentIntoVillage() {
        nbTimesWentIntoVillage++;
    }

    public void onWentIntoForge() {
        nbTimesWentIntoForge++;
    }

    public void onForgedEquipment() {
        nbTimesForged++;
    }

    public void onWentIntoTree() {
        nbTimesWentIntoTree++;
    }

    /**
     * loc is 1-based. For example, loc 3 increments slot 2. A value outside 1 to 5 only logs an
     * error and changes no count.
     */
    public void onStartedAppointment(final int loc) {
        if (loc >= 1 && loc <= 5) {
            nbTimesStartedAppt.set(loc - 1, nbTimesStartedAppt.get(loc - 1) + 1);
        } else {
            log.error("Can't increase appointment " + loc);
        }
    }

    /**
     * For loc outside 1 to 5 this logs and falls through to return 99 instead of throwing.
     */
    public int getNbTimesStartedAppointment(final int loc) {
        if (loc >= 1 && loc <= 5) {
            return nbTimesStartedAppt.get(loc - 1);
        } else {
            log.error("Can't get how many times this appointment was started " + loc);
        }
        return 99;
    }

    /**
     * Same 1-based mapping and out-of-range handling as onStartedAppointment, applied to the
     * claimed counts.
     */
    public void onClaimedAppointment(final int loc) {
        if (loc >= 1 && loc <= 5) {
            nbTimesClaimedAppt.set(loc - 1, nbTimesClaimedAppt.get(loc - 1) + 1);
        } else {
            log.error("Can't increase claim appointment " + loc);
        }
    }

    /**
     * Like getNbTimesStartedAppointment, an invalid loc logs and yields 99.
     */
    public int getNbTimesClaimedAppointment(final int loc) {
        if (loc >= 1 && loc <= 5) {
            return nbTimesClaimedAppt.get(loc - 1);
        } else {
            log.error("Can't get how many times this appointment was claimed " + loc);
        }
        return 99;
    }

    public void onWentIntoTraining() {
        nbTimesWentIntoTraining++;
    }

    public int numberOfPlays() {
        return numberOfPlays;
    }

    @Override
    public void onSave(final SerializableSaveData saveData) {
        final PlayerMetaDataData playerMetaDataData = (PlayerMetaDataData) saveData;
        playerMetaDataData.setFacebookLiked(facebookLiked);
        playerMetaDataData.setAppRated(appRated);
        playerMetaDataData.setNbGameOverBeforeRating(nbGameOverBeforeRating);
        playerMetaDataData.setNumberOfPlays(numberOfPlays);
        playerMetaDataData.setNumberOfChestsOpened(numberOfChestsOpened);
        playerMetaDataData.setNumberOfVideoRewarded(numberOfVideoRewarded);
        playerMetaDataData.setMusicEnabled(musicEnabled);
        playerMetaDataData.setSfxEnabled(sfxEnabled);
        playerMetaDataData.setNotificationsEnabled(notificationsEnabled);
        playerMetaDataData.setSocialAutoLogin(socialAutoLogin);
        playerMetaDataData.setSawArmoryTutorial(sawAmoryTutorial);
        playerMetaDataData.setNbGamesPlayed(nbGamesPlayed);
        playerMetaDataData.setNbTimesWentIntoVillage(nbTimesWentIntoVillage);
        playerMetaDataData.setNbTimesWentIntoForge(nbTimesWentIntoForge);
        playerMetaDataData.setNbTimesForged(nbTimesForged);
        playerMetaDataData.setNbTimesWentIntoTree(nbTimesWentIntoTree);
        // Copies, so that loading the same data back doesn't clear the lists it copies from.
        playerMetaDataData.setNbTimesStartedAppt(new Array<>(nbTimesStartedAppt));
        playerMetaDataData.setNbTimesClaimedAppt(new Array<>(nbTimesClaimedAppt));
        playerMetaDataData.setNbTimesWentIntoTraining(nbTimesWentIntoTraining);
        playerMetaDataData.setGameStartedAtLeastOnce(gameStartedAtLeastOnce);
        // The enum is stored by name so that onLoad can rebuild it with valueOf. null is written
        // through so that auto-detection survives a save and load.
        playerMetaDataData.setLanguage(language == null ? null : language.name());
    }

    public void addObserver(final PlayerMetadataObserver observer) {
        observers.add(observer);
    }

    /**
     * The counter is incremented before the loop, so each observer receives the new total, in the
     * order the observers were added.
     */
    public void increaseNbGamesPlayed() {
        nbGamesPlayed++;
        for (final PlayerMetadataObserver observer : observers) {
            observer.onNbGamesPlayedIncreased(nbGamesPlayed);
        }
    }

    /**
     * Returns true once every NB_OF_VICTORIES_BEFORE_AD calls and resets the count to 0 on that
     * call. After a reset, calls 1 to 4 give false and call 5 gives true.
     */
    public boolean rogueVictoryHUDShown() {
        numberOfVictories++;
        if (numberOfVictories >= NB_OF_VICTORIES_BEFORE_AD) {
            numberOfVictories = 0;
            return true;
        }
        return false;
    }

    public void triggerRatingCounter() {
        nbGameOverBeforeRating = 20;
    }

    /**
     * -1 is the sentinel that onGameOver checks, so with it set every later game over returns
     * false until triggerRatingCounter or onLoad sets a new value.
     */
    public void disableRatingCounter() {
        nbGameOverBeforeRating = -1;
    }

    /**
     * Counts the postponement and restarts the countdown at 20, so the prompt is due again 20
     * qualifying game overs later.
     */
    public void delayRatingCounter() {
        nbRateUsReported++;
        triggerRatingCounter();
    }

    /**
     * Decrements only when the counter is not -1, the app is not rated and shouldRate is true.
     * Starting from 20, the 20th such call brings it to 0 and returns true. The next call takes it
     * to -1, which then disables the counter like disableRatingCounter does.
     */
    public boolean onGameOver(final boolean shouldRate) {
        if (nbGameOverBeforeRating != -1 && !appRated && shouldRate) {
            nbGameOverBeforeRating--;
            return nbGameOverBeforeRating == 0;
        }
        return false;
    }

    public void increaseNbChestsOpened() {
        numberOfChestsOpened++;
    }

    public void toggleMusic(final boolean enabled) {
        musicEnabled = enabled;
    }

    public void toggleSfx(final boolean enabled) {
        sfxEnabled = enabled;
    }

    /**
     * Also called from onLoad to restore the saved value, so it must stay a plain assignment with
     * no other effect.
     */
    public void toggleNotifications(final boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public boolean isSfxEnabled() {
        return sfxEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

}
