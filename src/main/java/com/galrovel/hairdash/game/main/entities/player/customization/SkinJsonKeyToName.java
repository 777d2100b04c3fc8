/*
 * Maps skin set keys, as they appear in the json files, to keys of the translation bundle and
 * returns the translated set name. The map is built once when the class loads and is then only
 * read by getTranslationFor.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.galrovel.hairdash.utilities.manager.TranslationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Just responsible for translating the json file keys to bundle identifiers for the translation
 */
public class SkinJsonKeyToName {
    /**
     * Filled once during class initialisation and only read afterwards.
     */
    private static final Map<String, String> keyToTranslationKey = fillTranslation();

    private static Map<String, String> fillTranslation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cook", "cookSetName");
        map.put("charming", "charmingSetName");
        map.put("charming_pale", "paleSetName");
        map.put("charming_acid", "acidSetName");
        map.put("charming_arctic", "arcticSetName");
        map.put("paladin_gold", "paladinGoldSetName");
        map.put("paladin_bronze", "paladinBronzeSetName");
        map.put("paladin_steel", "paladinSteelSetName");
        map.put("purple_spiky", "purpleSpikySetName");
        map.put("smoking", "smokingSetName");
        map.put("smoking_white", "whiteSmokingSetName");
        map.put("sun_knight", "sunKnightSetName");
        map.put("templar", "templarSetName");
        map.put("vagabond", "vagabondSetName");
        map.put("fury", "furySetName");
        map.put("polynesia", "polynesiaSetName");
        map.put("tahiti", "tahitiSetName");
        map.put("cyberpunk", "cyberpunkSetName");
        map.put("street_rat", "streetRatSetName");
        map.put("unicorn", "unicornSetName");
        map.put("unicorn_night", "nightUnicornSetName");
        map.put("school", "schoolSetName");
        map.put("red", "redSetName");
        map.put("blue", "blueSetName");
        map.put("alchemist", "alchemistSetName");
        map.put("apothecary", "apothecarySetName");
        map.put("cop", "copSetName");
        map.put("ninja", "ninjaSetName");
        map.put("shinobi", "shinobiSetName");
        return map;
    }

    /**
     * For example, "cook" maps to "cookSetName", whose value in the current translation bundle is
     * returned; a key missing from the map, including null, throws IllegalArgumentException
     * instead of giving null.
     */
    public static String getTranslationFor(String key) {
        String translationKey = keyToTranslationKey.get(key);
        if (translationKey == null) {
            throw new IllegalArgumentException("Couldn't find the translation key for " + key);
        }
        return TranslationManager.getTranslationBundle().get(translationKey);
    }

}
