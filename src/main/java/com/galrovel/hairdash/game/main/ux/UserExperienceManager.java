/*
 * Keeps the player's progression flags and the last stage and level whose completion was shown,
 * and persists them as a SaveDataIOObserver. The flags cover which screens are locked, which
 * tutorials were seen and whether the horde button should be focused. onLoad copies every flag out
 * of a UserExperienceManagerData, and onSave writes them back. The stage/level pair is saved as a
 * two-element Array with stage at index 0 and level at index 1. onLoad must run before the
 * completion methods, because the pair is null until then.
 */
package com.galrovel.hairdash.game.main.ux;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

public class UserExperienceManager implements SaveDataIOObserver {
    /**
     * Mutable pair that showLevelCompletion overwrites in place and onSave copies out.
     */
    private StageLevel lastStageAndLevelCompletionShown;
    private boolean unlockInfiniteButtonWhenHomeOpened;

    /**
     * These initializers hold only until onLoad replaces every flag with the saved values.
     */
    private boolean sawArmoryTutorial = false;
    private boolean sawForgeTutorial = false;
    private boolean sawTrainingTutorial = false;
    private boolean hordeModeLocked = true;
    private boolean armoryLocked = true;
    private boolean profileLocked = true;
    private boolean focusHordeButton = false;
    private boolean treeLocked = true;
    private boolean dummyLocked = true;
    private boolean forgeLocked = true;


    public boolean isSawArmoryTutorial() {
        return sawArmoryTutorial;
    }

    public void setSawArmoryTutorial(boolean sawArmoryTutorial) {
        this.sawArmoryTutorial = sawArmoryTutorial;
    }

    public boolean isSawForgeTutorial() {
        return sawForgeTutorial;
    }

    public void setSawForgeTutorial(boolean sawForgeTutorial) {
        this.sawForgeTutorial = sawForgeTutorial;
    }

    public boolean isSawTrainingTutorial() {
        return sawTrainingTutorial;
    }

    public void setSawTrainingTutorial(boolean sawTrainingTutorial) {
        this.sawTrainingTutorial = sawTrainingTutorial;
    }

    public boolean isHordeModeLocked() {
        return hordeModeLocked;
    }

    public boolean isProfileLocked(){
        return profileLocked;
    }

    public boolean focusHordeButton() {
        return focusHordeButton;
    }

    public void setFocusHordeButton(boolean focusHordeButton) {
        this.focusHordeButton = focusHordeButton;
    }

    public boolean isTreeLocked() {
        return treeLocked;
    }

    public void setTreeLocked(boolean treeLocked) {
        this.treeLocked = treeLocked;
    }

    public boolean isDummyLocked() {
        return dummyLocked;
    }

    public void setDummyLocked(boolean dummyLocked) {
        this.dummyLocked = dummyLocked;
    }

    public boolean isForgeLocked() {
        return forgeLocked;
    }

    public void setForgeLocked(boolean forgeLocked) {
        this.forgeLocked = forgeLocked;
    }

    /**
     * Takes level before stage. Because && binds tighter than ||, a later stage, or the same stage
     * with a later level, counts as new. With stage 2, level 5 last shown: level 1 of stage 3
     * gives true, level 6 of stage 2 gives true, and level 5 of stage 2 gives false.
     */
    public boolean firstTimeLevelCompletionShown(int level, int stage) {
        return lastStageAndLevelCompletionShown.stage < stage
                || lastStageAndLevelCompletionShown.stage == stage
                && lastStageAndLevelCompletionShown.level < level;
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        // The cast requires the observer to receive its own data type; any other
        // SerializableSaveData subclass throws ClassCastException.
        UserExperienceManagerData userData = (UserExperienceManagerData) data;
        unlockInfiniteButtonWhenHomeOpened = userData.unlockInfiniteButtonWhenHomeOpened;
        hordeModeLocked = userData.hordeModeLocked;
        sawArmoryTutorial = userData.sawArmoryTutorial;
        sawForgeTutorial = userData.sawForgeTutorial;
        sawTrainingTutorial = userData.sawTrainingTutorial;
        armoryLocked = userData.armoryLocked;
        treeLocked = userData.treeLocked;
        dummyLocked = userData.dummyLocked;
        forgeLocked = userData.forgeLocked;
        profileLocked = userData.profileLocked;
        focusHordeButton = userData.focusHordeButton;

        // Reads index 0 as stage and index 1 as level, so the saved array needs at least two
        // elements.
        lastStageAndLevelCompletionShown = new StageLevel(userData.lastStageAndLevelCompletionShown.get(0), userData.lastStageAndLevelCompletionShown.get(1));
    }

    @Override
    public void onSave(SerializableSaveData data) {
        UserExperienceManagerData userData = (UserExperienceManagerData) data;
        userData.unlockInfiniteButtonWhenHomeOpened = unlockInfiniteButtonWhenHomeOpened;
        userData.sawArmoryTutorial = sawArmoryTutorial;
        userData.sawForgeTutorial = sawForgeTutorial;
        userData.sawTrainingTutorial = sawTrainingTutorial;

        userData.hordeModeLocked = hordeModeLocked;
        userData.armoryLocked = armoryLocked;
        userData.treeLocked = treeLocked;
        userData.dummyLocked = dummyLocked;
        userData.forgeLocked = forgeLocked;
        userData.profileLocked = profileLocked;
        userData.focusHordeButton = focusHordeButton;

        // Writes into the existing array rather than replacing it, so the data object must already
        // hold a two-element array, such as the one initializeDefaultValues creates.
        userData.lastStageAndLevelCompletionShown.set(0, lastStageAndLevelCompletionShown.stage);
        userData.lastStageAndLevelCompletionShown.set(1, lastStageAndLevelCompletionShown.level);
    }

    /**
     * Overwrites the pair without comparing. Passing an earlier level moves the marker back and
     * makes later levels count as first-time again.
     */
    public void showLevelCompletion(int level, int stage){
        lastStageAndLevelCompletionShown.stage = stage;
        lastStageAndLevelCompletionShown.level = level;
    }

    /**
     * Returns the same flag as isHordeModeLocked.
     */
    public boolean lockInfiniteButton(){
        return hordeModeLocked;
    }

    public boolean isInfiniteModeUnlocked(){
        return false;
    }

    public void unlockInfiniteMode() {
        hordeModeLocked = false;
    }

    public boolean isArmoryLocked() {
        return armoryLocked;
    }

    public void unlockArmory() {
        armoryLocked = false;
    }

    public void unlockProfile() {
        profileLocked = false;
    }

    public boolean focusHomeInsideStage() {
        return false;
    }

    /**
     * Value pair compared on both fields. canEqual lets a subclass refuse equality so that equals
     * stays symmetric.
     */
    static class StageLevel {
        int stage;
        int level;

        protected boolean canEqual(Object other) {
            return other instanceof StageLevel;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof StageLevel)) return false;
            UserExperienceManager.StageLevel other = (UserExperienceManager.StageLevel) o;
            if (!other.canEqual(this)) return false;
            if (this.getStage() != other.getStage()) return false;
            if (this.getLevel() != other.getLevel()) return false;
            return true;
        }

        public int hashCode() {
            // For stage 2, level 5: (1 * 59 + 2) * 59 + 5 = 3604.
            int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getStage();
            result = result * PRIME + this.getLevel();
            return result;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public String toString() {
            return "UserExperienceManager.StageLevel(stage=" + this.getStage() + ", level=" + this.getLevel() + ")";
        }

        public StageLevel(int stage, int level) {
            this.stage = stage;
            this.level = level;
        }

        public int getStage() {
            return this.stage;
        }

        public int getLevel() {
            return this.level;
        }
    }

    /**
     * Saved form of the manager's state, carrying a version number. The constructor registers one
     * migration command for each older version, and each command sets the data's version to the
     * next one. A version-1 save stepped through all three commands would reach CURRENT_VERSION 4,
     * re-locking horde mode at steps 1 and 3 and marking the armory tutorial seen at step 2.
     */
    public static class UserExperienceManagerData extends SerializableSaveData {
        private static final int CURRENT_VERSION = 4;
        int homeNumberOfLaunch;

        boolean unlockInfiniteButtonWhenHomeOpened;
        boolean sawArmoryTutorial ;
        boolean sawForgeTutorial;
        boolean sawTrainingTutorial;
        boolean hordeModeLocked;
        boolean armoryLocked;
        boolean treeLocked;
        boolean dummyLocked;
        boolean forgeLocked;
        boolean profileLocked;
        boolean focusHordeButton;
        Array<Integer> lastStageAndLevelCompletionShown;

        public UserExperienceManagerData() {
            // Migrations from older save versions
            registerCommand(1, data -> {
                ((UserExperienceManagerData) data).version = 2;
                hordeModeLocked = true;
            });
            registerCommand(2, data -> {
                ((UserExperienceManagerData) data).version = 3;
                sawArmoryTutorial = true;
            });
            registerCommand(3, data -> {
                ((UserExperienceManagerData) data).version = 4;
                hordeModeLocked = true;
            });
        }

        @Override
        public void initializeDefaultValues() {
            version = CURRENT_VERSION;
            homeNumberOfLaunch = 0;
            sawArmoryTutorial = false;
            sawForgeTutorial = false;
            sawTrainingTutorial = false;
            hordeModeLocked = true;
            armoryLocked = true;
            treeLocked = true;
            dummyLocked = true;
            forgeLocked = true;
            profileLocked = true;
            focusHordeButton = false;

            // Defaults to true here, while the manager's own field starts false; a fresh save
            // therefore loads it as true.
            unlockInfiniteButtonWhenHomeOpened = true;
            // Stage 0, level 0: for a new player, any stage above 0, or stage 0 with a level above
            // 0, counts as first-time.
            lastStageAndLevelCompletionShown = new Array<Integer>(new Integer[]{0, 0});
        }
    }
}
