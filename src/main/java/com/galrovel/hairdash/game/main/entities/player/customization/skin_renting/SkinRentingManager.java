package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadataObserver;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Implementation of the manager for the skin renting.
 * The rented set is stored and saved with the rest of the renting state
 */
public class SkinRentingManager implements SaveDataIOObserver {

    /**
     * Gems given with a rented set bought when its renting ends
     */
    static final int EXPIRED_OFFER_GEMS = 100;

    /**
     * Strategy used to trigger new skin renting
     */
    private final SkinRentingTriggerStrategy triggerStrategy;

    /**
     * Strategy used to pick the sets offered for renting
     */
    private final SkinRentingSkinPickerStrategy skinPickerStrategy;

    /**
     * The rented set, or null if no set is currently rented
     */
    private CharacterSet rentedSet;

    /**
     * Number of skins rented
     */
    private int nbSkinsRented;

    /**
     * Number of times the user has rejected the renting
     */
    private int nbRejectedRentings;

    /**
     * Equipped accessories before starting the renting
     */
    private final Array<BaseCustomizationElement> equippedAccessoriesBeforeRenting = new Array<>();

    /**
     * Equipped character before starting the renting
     */
    private CharacterCustomizationData.PlayerCharacter equippedCharacterBeforeRenting = null;


    /**
     * Private; instances come from createStandardSkinRentingManager, which also registers the
     * strategy as an observer.
     */
    private SkinRentingManager(SkinRentingTriggerStrategy triggerStrategy, SkinRentingSkinPickerStrategy skinPickerStrategy) {
        this.triggerStrategy = triggerStrategy;
        this.skinPickerStrategy = skinPickerStrategy;
    }


    /**
     * @return the currently rented set, or null if none is rented
     */
    public CharacterSet getRentedSet() {
        return rentedSet;
    }


    /**
     * Offers up to three sets to rent when the trigger strategy allows it and no set is rented.
     * Renting one equips it on its character, which becomes the current one. onDone runs once the
     * offer is answered, or at once when there is no offer.
     */
    public void checkForRenting(SkinsManager skinsManager, Runnable onDone) {
        if (rentedSet != null || !triggerStrategy.canTrigger()) {
            onDone.run();
            return;
        }
        Array<CharacterSet> sets = skinPickerStrategy.pickCharacterSets();
        if (sets.size == 0) {
            onDone.run();
            return;
        }
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(new TripleSkinRentingPopup(sets, skinsManager,
                set -> {
                    startRenting(set, skinsManager);
                    onDone.run();
                },
                () -> {
                    nbRejectedRentings++;
                    triggerStrategy.onRentingStopped();
                    ServiceProvider.get(MyGame.class).requestSaving();
                    onDone.run();
                }));
    }

    /**
     * Once the rented rounds are played, offers to buy the rented set with a gem bonus. Buying
     * keeps it equipped; declining puts the accessories and character of before the renting back.
     * onDone runs once the offer is answered, or at once when no renting has ended.
     */
    public void checkForRentingTimeOut(ProfileManager profileManager, Runnable onDone) {
        if (rentedSet == null || !triggerStrategy.isRentingOver()) {
            onDone.run();
            return;
        }
        final SkinsManager skinsManager = profileManager.getSkinsManager();
        final CharacterSet set = rentedSet;
        // A set fully owned in the meantime needs no offer.
        if (set.nbOwned() == set.nbParts()) {
            stopRenting();
            onDone.run();
            return;
        }
        // The bonus doubles with the legendary offer's doubled price.
        final int gems = set.getRarity() == CharacterCustomizationData.SetRarity.LEGENDARY ? 2 * EXPIRED_OFFER_GEMS : EXPIRED_OFFER_GEMS;
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(SkinRentingExpiredPopupBuilder.create(skinsManager, set, gems,
                () -> {
                    // The popup has unlocked the set; the gems are credited here.
                    PlayerStats playerStats = profileManager.getPlayerStats();
                    playerStats.setGolds(playerStats.getGolds() + gems);
                    stopRenting();
                    onDone.run();
                },
                () -> {
                    skinsManager.unequipUnownedParts(set.getCharacter(), equippedAccessoriesBeforeRenting);
                    if (equippedCharacterBeforeRenting != null) {
                        skinsManager.setCurrentCharacter(equippedCharacterBeforeRenting);
                    }
                    stopRenting();
                    onDone.run();
                }));
    }

    /**
     * Remembers what was equipped, then equips the whole set (owned or not) on its character.
     */
    private void startRenting(CharacterSet set, SkinsManager skinsManager) {
        equippedCharacterBeforeRenting = skinsManager.getCurrentCharacter();
        equippedAccessoriesBeforeRenting.clear();
        equippedAccessoriesBeforeRenting.addAll(skinsManager.getEquippedAccessories(set.getCharacter()));
        rentedSet = set;
        nbSkinsRented++;
        skinsManager.setCurrentCharacter(set.getCharacter());
        skinsManager.equipSet(set);
        triggerStrategy.onRentingStarted();
        ServiceProvider.get(MyGame.class).requestSaving();
    }

    private void stopRenting() {
        rentedSet = null;
        equippedAccessoriesBeforeRenting.clear();
        equippedCharacterBeforeRenting = null;
        triggerStrategy.onRentingStopped();
        ServiceProvider.get(MyGame.class).requestSaving();
    }

    /**
     * Called when the data is loaded
     * @param data data loaded
     */
    @Override
    public void onLoad(SerializableSaveData data) {
        // The save system must hand this observer a SkinRentingData; any other subclass throws
        // ClassCastException here.
        SkinRentingData castedData = (SkinRentingData) data;

        triggerStrategy.onLoad(castedData.triggerStrategyData);
        final SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
        // Null and empty character names both mean no rented set; otherwise the name must match a
        // PlayerCharacter constant exactly, or valueOf throws IllegalArgumentException.
        if (castedData.rentedSetCharacterName != null && !castedData.rentedSetCharacterName.equals("")) {
            rentedSet = skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.valueOf(castedData.rentedSetCharacterName), castedData.rentedSetName);
        } else {
            rentedSet = null;
        }

        nbSkinsRented = castedData.nbSkinsRented;
        nbRejectedRentings = castedData.nbRejectedRentings;

        // Accessories are saved as IDs and resolved back to elements through the skins manager,
        // mirroring onSave.
        for (String equippedAccessoryID : castedData.getEquippedAccessoriesBeforeRenting()) {
            BaseCustomizationElement accessory = skinsManager.getPart(equippedAccessoryID);
            equippedAccessoriesBeforeRenting.add(accessory);
        }
        // The character is saved by enum constant name, and null when nothing was recorded before
        // renting.
        equippedCharacterBeforeRenting = castedData.getEquippedCharacterBeforeRenting() != null ?
                CharacterCustomizationData.PlayerCharacter.valueOf(castedData.getEquippedCharacterBeforeRenting()) : null;
    }

    /**
     * Called when the data needs to be saved
     * @param data resulting save data
     */
    @Override
    public void onSave(SerializableSaveData data) {
        SkinRentingData castedData = (SkinRentingData) data;
        // The strategy state is stored as one opaque string, read back unchanged by
        // triggerStrategy.onLoad.
        castedData.setTriggerStrategyData(triggerStrategy.getSerializableData());

        // Both names are written together; onLoad treats a null character name as no rented set.
        if (rentedSet == null) {
            castedData.setRentedSetName(null);
            castedData.setRentedSetCharacterName(null);
        } else {
            castedData.setRentedSetName(rentedSet.getName());
            castedData.setRentedSetCharacterName(rentedSet.getCharacter().name());
        }
        castedData.setNbSkinsRented(nbSkinsRented);
        castedData.setNbRejectedRentings(nbRejectedRentings);

        // Cleared first so repeated saves into the same data object do not accumulate duplicate
        // IDs.
        castedData.getEquippedAccessoriesBeforeRenting().clear();
        for (BaseCustomizationElement equippedAccessory : equippedAccessoriesBeforeRenting) {
            castedData.getEquippedAccessoriesBeforeRenting().add(equippedAccessory.getID());
        }
        castedData.setEquippedCharacterBeforeRenting(equippedCharacterBeforeRenting != null ? equippedCharacterBeforeRenting.name() : null);
    }

    /**
     * Creates a SkinRentingManager with the standard triggers (round based)
     * @param observersManager observers manager where to add the observers
     * @return created skin renting manager
     */
    public static SkinRentingManager createStandardSkinRentingManager(Consumer<PlayerMetadataObserver> observersManager) {
        // 8 is the number of games that must be played before the first renting can start.
        SkinRentingRoundBasedTriggerStrategy triggerStrategy = new SkinRentingRoundBasedTriggerStrategy(8);
        SkinRentingManager skinRentingManager = new SkinRentingManager(triggerStrategy, new SkinRentingStandardSkinPickerStrategy());
        // Only the strategy is registered, so it alone receives the game count updates.
        observersManager.accept(triggerStrategy);
        return skinRentingManager;
    }
}
