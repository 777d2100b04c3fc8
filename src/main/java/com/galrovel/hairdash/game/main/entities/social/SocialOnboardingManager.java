/*
 * Keeps four flags recording whether the player has opened each social link and signed up for the
 * newsletter, and carries them to and from a save record. The save system calls onLoad to copy a
 * SocialOnboardingData into the flags and onSave to copy the flags back out; in between, the game
 * reads and changes them through the accessors.
 */
package com.galrovel.hairdash.game.main.entities.social;

import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import lombok.Data;
import lombok.EqualsAndHashCode;

public class SocialOnboardingManager implements SaveDataIOObserver {

    private boolean visitedTwitter;
    private boolean visitedInstagram;
    private boolean visitedDiscord;
    private boolean registeredToNewsletter;

    public void setRegisteredToNewsletter(boolean registeredToNewsletter) {
        this.registeredToNewsletter = registeredToNewsletter;
    }

    public void setVisitedDiscord(boolean visitedDiscord) {
        this.visitedDiscord = visitedDiscord;
    }

    public void setVisitedInstagram(boolean visitedInstagram) {
        this.visitedInstagram = visitedInstagram;
    }

    public void setVisitedTwitter(boolean visitedTwitter) {
        this.visitedTwitter = visitedTwitter;
    }

    public boolean isVisitedTwitter() {
        return visitedTwitter;
    }

    public boolean isVisitedInstagram() {
        return visitedInstagram;
    }

    public boolean isVisitedDiscord() {
        return visitedDiscord;
    }

    public boolean isRegisteredToNewsletter() {
        return registeredToNewsletter;
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        // The cast assumes the save system hands this observer its own SocialOnboardingData; any
        // other SerializableSaveData subtype makes it throw ClassCastException.
        SocialOnboardingData socialOnboardingData = (SocialOnboardingData) data;
        this.visitedTwitter = socialOnboardingData.isVisitedTwitter();
        this.visitedInstagram = socialOnboardingData.isVisitedInstagram();
        this.visitedDiscord = socialOnboardingData.isVisitedDiscord();
        this.registeredToNewsletter = socialOnboardingData.isRegisteredToNewsletter();
    }

    @Override
    public void onSave(SerializableSaveData data) {
        // All four flags in the passed record are overwritten, so whatever it held before is
        // replaced by the current in-memory state.
        SocialOnboardingData socialOnboardingData = (SocialOnboardingData) data;
        socialOnboardingData.setVisitedTwitter(visitedTwitter);
        socialOnboardingData.setVisitedInstagram(visitedInstagram);
        socialOnboardingData.setVisitedDiscord(visitedDiscord);
        socialOnboardingData.setRegisteredToNewsletter(registeredToNewsletter);
    }

    /**
     * Lombok generates the getters and setters used by onLoad and onSave, and an equality that
     * also compares the fields of SerializableSaveData.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class SocialOnboardingData extends SerializableSaveData {

        private static final int CURRENT_VERSION = 1;

        boolean visitedTwitter;
        boolean visitedInstagram;
        boolean visitedDiscord;
        boolean registeredToNewsletter;

        @Override
        public void initializeDefaultValues() {
            // version is inherited from SerializableSaveData; a fresh record is stamped 1 with
            // every flag cleared.
            version = CURRENT_VERSION;

            visitedTwitter = false;
            visitedInstagram = false;
            visitedDiscord = false;
            registeredToNewsletter = false;
        }
    }
}
