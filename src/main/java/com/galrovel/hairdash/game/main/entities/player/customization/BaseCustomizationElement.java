/*
 * Holds the state shared by every customization element: part type, owning set data, owned and
 * seen flags, and an unlock condition key. Name, rarity and character are all taken from the set
 * data, and subclasses supply only the display suffix.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.galrovel.hairdash.utilities.manager.TranslationManager;

public abstract class BaseCustomizationElement implements CustomizationElement {

    public CharacterCustomizationData.CharmingParts getPartType() {
        return partType;
    }

    private final CharacterCustomizationData.CharmingParts partType;
    private final SetData setData;
    private boolean owned, seen;
    private final String unlockCondition;

    public BaseCustomizationElement(CharacterCustomizationData.CharmingParts partType, SetData setData, boolean owned, boolean seen, String unlockCondition) {
        this.partType = partType;
        this.setData = setData;
        this.owned = owned;
        this.seen = seen;
        this.unlockCondition = unlockCondition;
    }

    @Override
    public SetData getSetData() {
        return setData;
    }

    @Override
    public boolean isOwned() {
        return owned;
    }

    @Override
    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    @Override public boolean isSeen(){ return seen; }

    @Override public void setSeen(boolean seen){ this.seen = seen; }

    public String getUnlockCondition() { return unlockCondition; }

    /**
     * Joins three keys with dots; for CHARMING, a set named knight and HAT, this gives
     * charming.knight.hat.
     */
    public static String generateID(CharacterCustomizationData.PlayerCharacter character,String itemName, CharacterCustomizationData.CharmingParts partType) {
        return character.getJsonKey() + "." + itemName + "." + partType.getJsonKey();
    }

    public String getFullDisplayName(){
        return setData.getFormattedName() + " " + getNameSuffix();
    }

    /**
     * Every part of a set shares getName, so the part type is what keeps the IDs within one set
     * apart.
     */
    public String getID(){
        return generateID(setData.getCharacter(),getName(),partType);
    }

    public String getName() {
        return setData.getName();
    }

    public CharacterCustomizationData.SetRarity getRarity() {
        return setData.getRarity();
    }

    /**
     * An unlock condition equal to the empty string returns empty without a bundle lookup.
     * Otherwise the field is used as a translation key, and a null field throws
     * NullPointerException.
     */
    public String getFormattedUnlockCondition(){
        if (unlockCondition.equals("")) return "";
        return TranslationManager.getTranslationBundle().get(unlockCondition);
    }

    abstract String getNameSuffix();

}
