/*
 * Picks a random customization part as chest loot from the SkinsManager's parts, grouped by
 * SetRarity. The constructor first removes each character's default parts from the NORMAL pool and
 * exclusive parts from every pool, then records two fixed first-choice groups per character.
 * pickAccessory is the entry point: iteration 0 offers a fixed first-time part that the filter
 * lets through, and later iterations roll a rarity by percentage and pick uniformly within that
 * pool, with legendary rolls preferring unowned parts. The pools and the first-time groups are
 * state shared across calls, and the groups are also reordered by them.
 */
package com.galrovel.hairdash.game.main.entities.loots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChestLootGenerator implements RandomLootGenerationAlgorithm {

    /**
     * Pools by rarity, taken from skinsManager.getAllParts() and pruned by the constructor through
     * their iterators; every pick reads from here.
     */
    private final Map<CharacterCustomizationData.SetRarity, Array<BaseCustomizationElement>> parts;
    private final SkinsManager skinsManager;
    /**
     * Per character, an ordered list of single-part groups tried by pickFirstTimeAccessory; only
     * CHARMING and FURY get entries, so any other current character makes the lookup return null.
     */
    private final HashMap<CharacterCustomizationData.PlayerCharacter, Array<Array<BaseCustomizationElement>>> firstTimeAccessories;
    private final Array<BaseCustomizationElement> earlyCoolAccessories;

    public ChestLootGenerator(SkinsManager skinsManager) {
        parts = skinsManager.getAllParts();
        this.skinsManager = skinsManager;
        //Exclude default accessories from chest:
        Iterator<BaseCustomizationElement> iterator = parts.get(CharacterCustomizationData.SetRarity.NORMAL).iterator();
        ArrayList<String> list = new ArrayList<>();
        for (CharacterCustomizationData.PlayerCharacter character : CharacterCustomizationData.PlayerCharacter.values()) {
            excludeDefaultAccessoriesForCharacter(list, character);
        }
        while (iterator.hasNext()) {
            BaseCustomizationElement baseCustomizationElement = iterator.next();
            if (list.contains(baseCustomizationElement.getID())) {
                iterator.remove();
            }
        }
        // Covers every rarity, so a part whose set data is marked exclusive is dropped whatever
        // its rarity.
        excludeExclusiveParts(parts);

        //First-time accessories per character:
        firstTimeAccessories = new HashMap<>();
        Array<Array<BaseCustomizationElement>> accessories = new Array<>();
        Array<BaseCustomizationElement> thisAccessory = new Array<>();
        // Each group holds one part, and a character's two groups are the candidates for the very
        // first chest, tried in list order.
        thisAccessory.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "charming_arctic", CharmingParts.HAIR));
        Array<BaseCustomizationElement> thisAccessory2 = new Array<>();
        thisAccessory2.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "charming_acid", CharmingParts.HAIR));
        accessories.add(thisAccessory);
        accessories.add(thisAccessory2);
        firstTimeAccessories.put(CharacterCustomizationData.PlayerCharacter.CHARMING, accessories);

        accessories = new Array<>();
        thisAccessory = new Array<>();
        thisAccessory.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.FURY, "shinobi", CharmingParts.BOOTS));
        thisAccessory2 = new Array<>();
        thisAccessory2.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.FURY, "cyberpunk", CharmingParts.CLOTH));
        accessories.add(thisAccessory);
        accessories.add(thisAccessory2);
        firstTimeAccessories.put(CharacterCustomizationData.PlayerCharacter.FURY, accessories);

        //Early cool accessories:
        earlyCoolAccessories = new Array<>();
        earlyCoolAccessories.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "paladin_gold", CharmingParts.WEAPON));
        earlyCoolAccessories.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "charming_pale", CharmingParts.CLOTH));
        earlyCoolAccessories.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "paladin_steel", CharmingParts.SHOULDERS));
        earlyCoolAccessories.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.FURY, "alchemist", CharmingParts.CLOTH));
        earlyCoolAccessories.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.FURY, "school", CharmingParts.HAT));
        earlyCoolAccessories.add(skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.FURY, "tahiti", CharmingParts.HAIR));
    }

    /**
     * Cumulative percent thresholds for pickTrulyRandomAccessory: on a 0..100 draw, up to 2.5 is
     * legendary (2.5%), up to 20 is epic (17.5%), and the remaining 80% go to the rare pool.
     */
    private static final float LEGENDARY_ODDS = 2.5f;
    private static final float EPIC_ODDS      = 20f;

    private static void excludeExclusiveParts(Map<CharacterCustomizationData.SetRarity, Array<BaseCustomizationElement>> parts) {
        for (Map.Entry<CharacterCustomizationData.SetRarity, Array<BaseCustomizationElement>> entry : parts.entrySet()) {
            Array<BaseCustomizationElement> value = entry.getValue();
            Iterator<BaseCustomizationElement> iterator = value.iterator();
            while(iterator.hasNext()) {
                BaseCustomizationElement element = iterator.next();
                if (element.getSetData().isExclusive()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Pools RARE and NORMAL into a fresh array and picks uniformly, so a NORMAL part is as likely
     * as a RARE one; with 3 rare and 7 normal parts, each has a 1-in-10 chance. At least one part
     * must exist across the two pools, or get on index 0 fails.
     */
    private static BaseCustomizationElement pickRareCustomizationElement(Map<CharacterCustomizationData.SetRarity, Array<BaseCustomizationElement>> parts) {
        Array<BaseCustomizationElement> thisRarityPartsArray = new Array<>(parts.get(CharacterCustomizationData.SetRarity.RARE));
        thisRarityPartsArray.addAll(parts.get(CharacterCustomizationData.SetRarity.NORMAL));
        return thisRarityPartsArray.get(MathUtils.random(0, thisRarityPartsArray.size - 1));
    }

    /**
     * Prefers an unowned candidate, and only when none was found picks from the full legendary
     * list, owned parts included; both lists empty makes get fail.
     */
    private static BaseCustomizationElement getRandomCustomizationElement(Array<BaseCustomizationElement> notSelected, Array<BaseCustomizationElement> legendary) {
        if (notSelected.isEmpty()) {
            return legendary.get(MathUtils.random(0, legendary.size - 1));
        }
        return notSelected.get(MathUtils.random(0, notSelected.size - 1));
    }

    /**
     * Appends each part whose isOwned() is false, without clearing notSelected first.
     */
    private static void fillUnavailableCustomizationElements(Array<BaseCustomizationElement> notSelected, Array<BaseCustomizationElement> legendaries) {
        for (BaseCustomizationElement part : legendaries) {
            if (!part.isOwned()) {
                notSelected.add(part);
            }
        }
    }

    private BaseCustomizationElement pickFirstTimeAccessory(Function<BaseCustomizationElement, Boolean> passivePartsFilter) {
        // The coin-flip reverse happens in place on the shared field and persists, so the order of
        // the two groups varies between calls and either one can come first.
        if (MathUtils.randomBoolean()) {
            firstTimeAccessories.get(skinsManager.getCurrentCharacter()).reverse();
        }
        for (Array<BaseCustomizationElement> elts : firstTimeAccessories.get(skinsManager.getCurrentCharacter())) {
            for (BaseCustomizationElement element1 : elts) {
                // The first part for which the filter returns false is returned; if it returns
                // true for every part, the normal rarity roll runs with isFirstTime false.
                if (!passivePartsFilter.apply(element1)) {
                    return element1;
                }
            }
        }
        return pickTrulyRandomAccessory(false);
    }

    /**
     * An iterationCount of 0 takes the fixed first-time path and ignores isFirstTime; any other
     * count, negatives included, rolls a rarity with isFirstTime changing the odds.
     */
    public BaseCustomizationElement pickAccessory(int iterationCount, boolean isFirstTime, Function<BaseCustomizationElement, Boolean> passivePartsFilter) {
        if (iterationCount == 0) {
            return pickFirstTimeAccessory(passivePartsFilter);
        } else {
            return pickTrulyRandomAccessory(isFirstTime);
        }
    }
    private BaseCustomizationElement pickTrulyRandomAccessory(boolean isFirstTime) {
        // With isFirstTime the draw spans 0..30 and the thresholds become 4.5 and 30: legendary up
        // to 4.5 (15%), and since every draw is below 30, epic takes the other 85% and the rare
        // pool is never reached.
        final float rng = MathUtils.random(0f, isFirstTime ? 30f : 100f);
        if (rng <= LEGENDARY_ODDS + (isFirstTime ? 2f : 0f)) {
            return pickLegendarySkin();
        } else if (rng <= EPIC_ODDS + (isFirstTime ? 10f: 0f)) {
            return pickEpicSkin();
        } else {
            return pickRareCustomizationElement(parts);
        }
    }

    private BaseCustomizationElement pickEpicSkin() {
        // Uniform pick among EPIC parts, owned or not; an empty EPIC pool makes get fail.
        Array<BaseCustomizationElement> parts = this.parts.get(CharacterCustomizationData.SetRarity.EPIC);
        return parts.get(MathUtils.random(0, parts.size - 1));
    }

    private BaseCustomizationElement pickLegendarySkin() {
        Array<BaseCustomizationElement> notSelected = new Array<>();
        Array<BaseCustomizationElement> legendary = new Array<>(this.parts.get(CharacterCustomizationData.SetRarity.LEGENDARY));
        // notSelected starts as the unowned legendaries; the copy leaves the pool array itself
        // unchanged.
        fillUnavailableCustomizationElements(notSelected, legendary);
        // Are there any parts left? Then keep looking, starting from rarest
        for (int i = CharacterCustomizationData.SetRarity.LEGENDARY.ordinal(); i >= 0; i--) {
            if (notSelected.isEmpty()) {
                final Array<BaseCustomizationElement> lowerRarityParts = new Array<>(this.parts.get(CharacterCustomizationData.SetRarity.values()[i]));
                fillUnavailableCustomizationElements(notSelected, lowerRarityParts);
            } else {
                break;
            }
        }
        return getRandomCustomizationElement(notSelected, legendary);
    }

    private void excludeDefaultAccessoriesForCharacter(List<String> list, CharacterCustomizationData.PlayerCharacter character) {
        // Default part IDs are built from the character's own JSON key for ten slots, and the
        // constructor removes NORMAL parts with matching IDs.
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.HAT));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.CHEST));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.SKIN));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.HAIR));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.GLOVES));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.BOOTS));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.ELBOWS));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.BELT));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.WEAPON));
        list.add(BaseCustomizationElement.generateID(character, character.getJsonKey(), CharmingParts.FX));
    }

}
