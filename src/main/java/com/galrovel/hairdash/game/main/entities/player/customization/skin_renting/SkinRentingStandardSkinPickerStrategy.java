/*
 * Chooses up to three sets to offer for renting, taken only from characters the player has
 * unlocked and skipping any set whose parts are all owned. It takes at most one legendary set,
 * fills the remaining places with epic sets and then with any other unlocked set. It shuffles the
 * result so the legendary pick has no fixed position.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class SkinRentingStandardSkinPickerStrategy implements SkinRentingSkinPickerStrategy {
    @Override
    public Array<CharacterSet> pickCharacterSets() {
        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);

        final Array<CharacterSet> result = new Array<>();
        final Array<CharacterSet> unlockedCharacters = new Array<>();
        final Array<CharacterSet> epicCharacters = new Array<>();
        final Array<CharacterSet> legendaryCharacters = new Array<>();

        for (CharacterCustomizationData.PlayerCharacter playerCharacter : CharacterCustomizationData.PlayerCharacter.values()) {
            if (skinsManager.isCharacterUnlocked(playerCharacter)) {
                // Every set of an unlocked character is a candidate, whether or not its parts are
                // owned.
                unlockedCharacters.addAll(skinsManager.getSets(playerCharacter));
            }
        }
        for (CharacterSet characterSet : unlockedCharacters) {
            if (characterSet.getRarity() == CharacterCustomizationData.SetRarity.EPIC) {
                epicCharacters.add(characterSet);
            }

            if (characterSet.getRarity() == CharacterCustomizationData.SetRarity.LEGENDARY) {
                legendaryCharacters.add(characterSet);
            }
        }
        pickLegendarySets(result, legendaryCharacters);
        fillWithRarity(result, epicCharacters);
        // This pass also sees the legendary and epic sets, and the identity check in
        // fillWithRarity stops them from being added twice.
        fillWithRarity(result, unlockedCharacters);
        result.shuffle();
        return result;
    }

    private static void fillWithRarity(Array<CharacterSet> result, Array<CharacterSet> characters) {
        // Tops the result up to three. After one legendary and two epics, needed is already zero
        // and the loop adds nothing. If the candidates run out, the result stays shorter than
        // three and may be empty.
        int needed = 3 - result.size;

        characters.shuffle();
        for (CharacterSet betterCandidate : characters) {
            if (needed == 0) {
                break;
            }
            // A set qualifies only while it has more parts than the player owns.
            if (betterCandidate.nbParts() > betterCandidate.nbOwned() && !result.contains(betterCandidate, true)) {
                result.add(betterCandidate);
                needed--;
            }
        }
    }

    private static void pickLegendarySets(Array<CharacterSet> result, Array<CharacterSet> legendaryCharacters) {
        legendaryCharacters.shuffle();

        // Pick at most one legendary set that is not fully owned
        for (CharacterSet legendary : legendaryCharacters) {
            if (legendary.nbParts() > legendary.nbOwned()) {
                result.add(legendary);
                break;
            }
        }
    }
}
