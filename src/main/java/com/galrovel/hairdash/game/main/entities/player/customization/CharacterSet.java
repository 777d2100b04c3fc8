/*
 * Models one named set belonging to a character: its rarity, an exclusive flag and at most one
 * element per part type, with completion counted from the elements' owned flags. It implements
 * SetData, the view that elements use for their name, rarity and character.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import java.util.HashMap;
import java.util.Map;

public class CharacterSet implements SetData {
    private final String name;
    private final CharacterCustomizationData.SetRarity rarity;
    private final CharacterCustomizationData.PlayerCharacter character;
    private final boolean isExclusive;
    private final Map<CharacterCustomizationData.CharacterPartType, BaseCustomizationElement> parts;

    CharacterSet(CharacterCustomizationData.PlayerCharacter character, String name, CharacterCustomizationData.SetRarity rarity, boolean isExclusive){
        this.character = character;
        this.name = name;
        this.rarity = rarity;
        this.isExclusive = isExclusive;

        this.parts = new HashMap<>();
    }

    /**
     * The map is keyed by part type, so adding a second element of the same type replaces the
     * first and nbParts does not grow.
     */
    void addPart(BaseCustomizationElement part) {
        parts.put(part.getPartType(), part);
    }

    /**
     * Returns null when no element of that type was added.
     */
    BaseCustomizationElement getPart(CharacterCustomizationData.CharacterPartType part) {
        if (!parts.containsKey(part)) return null;
        return parts.get(part);

    }

    @Override
    public int nbParts() {
        return parts.values().size();
    }

    @Override
    public int nbOwned(){
        int nbOwned = 0;
        for(BaseCustomizationElement setPart : parts.values()) {
            if(setPart.isOwned()) {
                nbOwned ++;
            }
        }
        return nbOwned;
    }

    @Override
    public boolean isExclusive() {
        return isExclusive;
    }

    /**
     * Truncates rather than rounds: 2 of 3 owned gives 66.66667 and then 66, while 4 of 4 gives
     * 100. With no parts, 0/0f is NaN and the int cast yields 0.
     */
    public int percentCompleted() {
        return (int)Math.floor(nbOwned()/(float)nbParts()*100);
    }

    /**
     * Returns the internal map itself, so changes made by callers alter this set.
     */
    @Override
    public Map<CharacterCustomizationData.CharacterPartType, BaseCustomizationElement> getParts() {
        return parts;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getFormattedName() {
        return SkinJsonKeyToName.getTranslationFor(name);
    }

    @Override
    public CharacterCustomizationData.SetRarity getRarity() {
        return rarity;
    }

    @Override
    public CharacterCustomizationData.PlayerCharacter getCharacter() {
        return this.character;
    }

    @Override
    public String toString() {
        return "CharacterSet(name=" + this.getName() + ", rarity=" + this.getRarity() + ", character=" + this.getCharacter() + ", isExclusive=" + this.isExclusive() + ", parts=" + this.getParts() + ")";
    }
}
