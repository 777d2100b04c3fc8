/*
 * Picks up to three character sets to offer, drawn from every unlocked character, with rarer sets
 * first. It takes at most one legendary, then epics, then normal or rare sets, and only sets whose
 * part count exceeds their owned count. The result is shuffled so that rarity does not fix its
 * order, and null stands for no candidate at all.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Iterator;

public final class AttractiveSetPickerStrategy {
    
    private AttractiveSetPickerStrategy(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns one of up to three candidates at random, or null when pickThreeCharacterSets finds
     * none.
     */
    public static CharacterSet pickCharacterSet() {
        Array<CharacterSet> sets = pickThreeCharacterSets();
        if (sets == null) {
            return null;
        }
        return sets.random();
    }

    public static Array<CharacterSet> pickThreeCharacterSets()  {
        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);

        Array<CharacterSet> chosenSets = new Array<>();
        Array<CharacterSet> allUnlockedSets = new Array<>();
        Array<CharacterSet> epicSets = new Array<>();
        Array<CharacterSet> legendarySets = new Array<>();

        // Sets of locked characters never become candidates.
        for (CharacterCustomizationData.PlayerCharacter character:CharacterCustomizationData.PlayerCharacter.values()) {
            if(skinsManager.isCharacterUnlocked(character)) {
                allUnlockedSets.addAll(skinsManager.getSets(character));
            }
        }
        Iterator<CharacterSet>  iterator = allUnlockedSets.iterator();

        while (iterator.hasNext()) {
            CharacterSet set = iterator.next();
            if (set.getRarity() == CharacterCustomizationData.SetRarity.EPIC) {
                epicSets.add(set);
            }
            if(set.getRarity() == CharacterCustomizationData.SetRarity.LEGENDARY){
                legendarySets.add(set);
            }
            // Epic, legendary and rarities declared after LEGENDARY, such as DEVELOPER, are dropped
            // from the general pool. Those after LEGENDARY never enter the epic or legendary lists either.
            if (set.getRarity().ordinal() >= CharacterCustomizationData.SetRarity.LEGENDARY.ordinal()
                    || set.getRarity() == CharacterCustomizationData.SetRarity.EPIC) {
                iterator.remove();
            }
        }


        // The order matters: the legendary pass may take one slot, epics fill what remains, and
        // the general pool only tops up to three. For example, one incomplete legendary and five
        // incomplete epics give one legendary plus two epics, and nothing from the general pool.
        pickLegendarySets(chosenSets, legendarySets);
        fillWithRarity(chosenSets, epicSets);
        fillWithRarity(chosenSets, allUnlockedSets);

        if (chosenSets.size == 0) return null;

        chosenSets.shuffle();

        return chosenSets;
    }

    /**
     * Takes sets from the shuffled list until chosenSets reaches three, skipping fully owned ones.
     * It also shuffles the caller's list in place, and adds nothing if chosenSets already holds
     * three.
     */
    private static void fillWithRarity(Array<CharacterSet> chosenSets, Array<CharacterSet> rarityList) {
        int missingItems = 3 - chosenSets.size;
        rarityList.shuffle();

        for (CharacterSet selected:rarityList) {
            if(missingItems == 0) {
                break;
            }
            if (selected.nbParts() > selected.nbOwned()) {
                chosenSets.add(selected);
                missingItems--;
            }
        }
    }

    /**
     * Adds at most one legendary set, a random incomplete one, so legendaries never take more than
     * a single slot.
     */
    private static void pickLegendarySets(Array<CharacterSet> chosenSets, Array<CharacterSet> legendarySets){
        legendarySets.shuffle();
        for(CharacterSet set : legendarySets){
            if (set.nbParts() > set.nbOwned()){
                chosenSets.add(set);
                break;
            }
        }
    }

}
