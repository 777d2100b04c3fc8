/*
 * Supplies the character sets offered for renting, returned as a libGDX Array.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;

interface SkinRentingSkinPickerStrategy {

    Array<CharacterSet> pickCharacterSets();
}
