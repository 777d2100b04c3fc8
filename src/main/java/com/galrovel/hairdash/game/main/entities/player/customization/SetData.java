/*
 * The set view that customization elements use for name, rarity, character, exclusivity, parts and
 * completion counts; CharacterSet implements it.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import java.util.Map;

public interface SetData {

    String getName();

    String getFormattedName();

    CharacterCustomizationData.SetRarity getRarity();

    CharacterCustomizationData.PlayerCharacter getCharacter();

    boolean isExclusive();

    int nbParts();

    int nbOwned();

    Map<CharacterCustomizationData.CharacterPartType, BaseCustomizationElement> getParts();
}
