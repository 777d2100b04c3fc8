/*
 * Declares what a character preview accepts: a character with its full array of equipped elements,
 * and a vertical camera offset.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;

public interface CharactersPreview {

    void changeSet(PlayerCharacter character, BaseCustomizationElement[] items);

    void setCameraOffset(int y);
}
