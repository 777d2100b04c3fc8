/*
 * Saved customization state: per-character available and equipped accessory IDs, the selected
 * character, unseen elements and unlocked characters. The instance initializer registers migration
 * commands keyed by save version. Each command edits the loaded data and then sets version to the
 * next number, so the commands form a chain from 1 up to CURRENT_VERSION (5).
 * initializeDefaultValues builds a fresh save: an empty list per character in both maps, the
 * default parts and the dev attack effect, with only CHARMING unlocked and selected.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomizationData extends SerializableSaveData {

    /**
     * Must match the last migration target; the command registered under 4 sets version to 5.
     */
    public static final int CURRENT_VERSION = 5;
    private static final String CHARMING_DEFAULT_SET_NAME = "charming";
    @Deprecated
    private Array<String> availableAccessories;
    @Deprecated
    private Array<String> currentAccessories;
    /**
     * Keyed by PlayerCharacter.name(); the defaults and every migration look up lists with that
     * key, and get() would return null for any other key.
     */
    private Map<String, Array<String>> availableCharactersAccessories;
    private Map<String, Array<String>> currentCharactersAccessories;
    private String currentCharacter;

    /**
     * All the accessories that the player has received but not seen.
     */
    private Array<String> unseenCustomizationElements;
    /**
     * A fresh save holds only CHARMING here.
     */
    private Array<PlayerCharacter> unlockedCharacters;

    {

        // Version 1 to 2: in the available, equipped and unseen lists, the attack effect ID
        // "charming.charming.attack_fx" is replaced by "charming.charming_dev.attack_fx" wherever
        // it appears.
        registerCommand(1, data -> {
            CustomizationData customizationData = ((CustomizationData) data);
            if (customizationData.availableAccessories.contains("charming.charming.attack_fx", false)) {
                customizationData.availableAccessories.removeValue("charming.charming.attack_fx", false);
                customizationData.availableAccessories.add("charming.charming_dev.attack_fx");
            }
            if (customizationData.currentAccessories.contains("charming.charming.attack_fx", false)) {
                customizationData.currentAccessories.removeValue("charming.charming.attack_fx", false);
                customizationData.currentAccessories.add("charming.charming_dev.attack_fx");
            }
            if (customizationData.unseenCustomizationElements.contains("charming.charming.attack_fx", false)) {
                customizationData.unseenCustomizationElements.removeValue("charming.charming.attack_fx", false);
                customizationData.unseenCustomizationElements.add("charming.charming_dev.attack_fx");
            }

            customizationData.version = 2;
        });
        // Version 2 to 3: copies the old character-agnostic accessory lists into CHARMING's
        // entries in the per-character maps.
        registerCommand(2, data -> {
            CustomizationData customizationData = ((CustomizationData) data);
            customizationData.availableCharactersAccessories.get(PlayerCharacter.CHARMING.name()).addAll(availableAccessories);
            customizationData.currentCharactersAccessories.get(PlayerCharacter.CHARMING.name()).addAll(currentAccessories);

            customizationData.version = 3;
        });

        // Version 3 to 4: removes neon effects and several weapons from CHARMING's equipped list.
        // Two neon hairs are swapped for replacement hairs.
        registerCommand(3, data -> {
            CustomizationData customizationData = ((CustomizationData) data);
            Array<String> charmingSet = customizationData.currentCharactersAccessories.get(PlayerCharacter.CHARMING.name());
            Iterator<String> iterator = charmingSet.iterator();
            // Tracks whether any equipped weapon was removed, so a default weapon can be equipped
            // once after the loop, not once per removed weapon.
            boolean removedWeapon = false;
            while (iterator.hasNext()) {
                String element = iterator.next();
                if (element.equals("charming.neon_green.fx")) {
                    iterator.remove();
                } else if (element.equals("charming.neon_green.hair")) {
                    iterator.remove();
                    charmingSet.add("charming.charming_acid.hair");
                } else if (element.equals("charming.neon_red.fx")) {
                    iterator.remove();
                } else if (element.equals("charming.neon_blue.fx")) {
                    iterator.remove();
                } else if (element.equals("charming.neon_blue.hair")) {
                    iterator.remove();
                    charmingSet.add("charming.charming_arctic.hair");
                } else if (element.equals("charming.neon_gold.fx")) {
                    iterator.remove();
                } else if (element.equals("charming.paladin_bronze.weapon")) {
                    iterator.remove();
                    removedWeapon = true;
                } else if (element.equals("charming.paladin_steel.weapon")) {
                    iterator.remove();
                    removedWeapon = true;
                } else if (element.equals("charming.paladin_gold.weapon")) {
                    iterator.remove();
                    removedWeapon = true;
                } else if (element.equals("charming.black_knight.weapon")) {
                    iterator.remove();
                    removedWeapon = true;
                }
            }
            // For example, an equipped list holding two removed weapons still gets exactly one
            // "charming.charming.weapon".
            if (removedWeapon) {
                charmingSet.add("charming.charming.weapon");
            }

            // The same weapon swap for FURY: removing either of its two weapons equips
            // "fury.fury.weapon" once.
            boolean removedWeaponFury = false;
            Array<String> furySet = customizationData.currentCharactersAccessories.get(PlayerCharacter.FURY.name());
            Iterator<String> furyIterator = furySet.iterator();
            while (furyIterator.hasNext()) {
                String element = furyIterator.next();
                if (element.equals("fury.cyberpunk.weapon")) {
                    furyIterator.remove();
                    removedWeaponFury = true;
                } else if (element.equals("fury.street_rat.weapon")) {
                    furyIterator.remove();
                    removedWeaponFury = true;
                }
            }
            if (removedWeaponFury) {
                furySet.add("fury.fury.weapon");
            }


            // The available lists lose the same effects and weapons. No default is added here, and
            // the two neon hairs stay available.
            charmingSet = customizationData.availableCharactersAccessories.get(PlayerCharacter.CHARMING.name());
            iterator = charmingSet.iterator();
            while (iterator.hasNext()) {
                switch (iterator.next()) {
                    case "charming.neon_green.fx":
                    case "charming.neon_red.fx":
                    case "charming.neon_blue.fx":
                    case "charming.neon_gold.fx":
                    case "charming.paladin_bronze.weapon":
                    case "charming.paladin_steel.weapon":
                    case "charming.paladin_gold.weapon":
                    case "charming.black_knight.weapon":
                        iterator.remove();
                        break;
                }
            }

            furySet = customizationData.availableCharactersAccessories.get(PlayerCharacter.FURY.name());
            furyIterator = furySet.iterator();
            while (furyIterator.hasNext()) {
                switch (furyIterator.next()) {
                    case "fury.cyberpunk.weapon":
                        furyIterator.remove();
                        break;
                    case "fury.street_rat.weapon":
                        furyIterator.remove();
                        break;
                }
            }

            customizationData.version = 4;
        });
        // Version 4 to 5: equipped lists for CHARMING and FURY lose every ID ending in ".fx" or
        // ".weapon", including the defaults added in the step before.
        registerCommand(4, data -> {
            CustomizationData customizationData = ((CustomizationData) data);
            Iterator<String> charmingIterator = customizationData.currentCharactersAccessories.get(PlayerCharacter.CHARMING.name()).iterator();
            while (charmingIterator.hasNext()) {
                String next = charmingIterator.next();
                // The suffix test drops effect and weapon IDs only. Attack effect IDs end in
                // ".attack_fx", so the match on ".fx" removes them from the equipped lists too.
                if (next.endsWith(".fx") || next.endsWith(".weapon")) {
                    charmingIterator.remove();
                }
            }
            Iterator<String> furyIterator = customizationData.currentCharactersAccessories.get(PlayerCharacter.FURY.name()).iterator();
            while (furyIterator.hasNext()) {
                String next = furyIterator.next();
                if (next.endsWith(".fx") || next.endsWith(".weapon")) {
                    furyIterator.remove();
                }
            }

            // Only the default effect and weapon are removed from the available lists; other
            // effects and weapons stay available.
            charmingIterator = customizationData.availableCharactersAccessories.get(PlayerCharacter.CHARMING.name()).iterator();
            while (charmingIterator.hasNext()) {
                switch (charmingIterator.next()) {
                    case "charming.charming.fx":
                    case "charming.charming.weapon":
                        charmingIterator.remove();
                }
            }
            furyIterator = customizationData.availableCharactersAccessories.get(PlayerCharacter.FURY.name()).iterator();
            while (furyIterator.hasNext()) {
                switch (furyIterator.next()) {
                    case "fury.fury.fx":
                    case "fury.fury.weapon":
                        furyIterator.remove();
                        break;
                }
            }

            customizationData.version = 5;
        });

    }

    /**
     * Marks a new save as already at CURRENT_VERSION, since its contents are built in the newest
     * layout.
     */
    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        availableCharactersAccessories = new HashMap<>();
        currentCharactersAccessories = new HashMap<>();
        // Every character gets an empty list in both maps before filling, so
        // fillDefaultCustomization and the migrations can call get() and add without null checks.
        for (PlayerCharacter playerCharacter : PlayerCharacter.values()) {
            availableCharactersAccessories.put(playerCharacter.name(), new Array<String>());
            currentCharactersAccessories.put(playerCharacter.name(), new Array<String>());
        }
        currentCharacter = PlayerCharacter.CHARMING.name();
        fillDefaultCustomization();
        // Only CHARMING starts unlocked, matching the selected currentCharacter.
        unlockedCharacters = new Array<>();
        unlockedCharacters.add(PlayerCharacter.CHARMING);
    }

    /**
     * Gives every character its base parts, then starts the unseen list empty so defaults are not
     * marked as new.
     */
    private void fillDefaultCustomization() {
        for (PlayerCharacter charac : PlayerCharacter.values()) {
            setupBasePartsForCharacter(charac, availableCharactersAccessories, currentCharactersAccessories);
        }
        unseenCustomizationElements = new Array<>();
    }

    /**
     * Adds the same IDs to both maps, so each default part is both owned and equipped. Every ID
     * comes from BaseCustomizationElement.generateID, using the character, a set name and a part.
     */
    private static void setupBasePartsForCharacter(PlayerCharacter charac, Map<String, Array<String>> availableSet, Map<String, Array<String>> currentSet) {
        for (CharmingParts part : CharmingParts.values()) {
            // ATTACK_FX, WEAPON, FX and CLOTH are skipped for every character, and SHOULDERS for
            // CHARMING only; all other parts use the character's own JSON key as the set name.
            if (part == CharmingParts.ATTACK_FX || part == CharmingParts.WEAPON ||
                    part == CharmingParts.FX || part == CharmingParts.CLOTH || (charac == PlayerCharacter.CHARMING && part == CharmingParts.SHOULDERS)) {
                continue;// these parts are not given by default
            }

            String id = BaseCustomizationElement.generateID(charac, charac.getJsonKey(), part);
            availableSet.get(charac.name()).add(id);
            currentSet.get(charac.name()).add(id);
        }
        // The skipped attack effect is then added from a separate set named after the JSON key
        // plus "_dev", in both the available and equipped lists.
        availableSet.get(charac.name()).add(BaseCustomizationElement.generateID(charac, charac.getJsonKey() + "_dev", CharmingParts.ATTACK_FX));
        currentSet.get(charac.name()).add(BaseCustomizationElement.generateID(charac, charac.getJsonKey() + "_dev", CharmingParts.ATTACK_FX));
    }

}
