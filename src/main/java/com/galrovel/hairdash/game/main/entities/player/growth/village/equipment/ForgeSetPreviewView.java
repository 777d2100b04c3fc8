/*
 * Shows an equipment's weapon as it looks on each playable character, side by side in 215-unit
 * boxes spaced 38 apart.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class ForgeSetPreviewView extends HorizontalGroup {

    public ForgeSetPreviewView(Equipment equipment, SkinsManager manager, HDSkin hdSkin, Skin skin) {
        // Both views are built up front, even when the Fury view is not added.
        final Array<BaseCustomizationElement> charmingWeapon = manager.getWeaponElements(CharacterCustomizationData.PlayerCharacter.CHARMING, equipment);
        final EquipmentView charmingView = new EquipmentView(charmingWeapon, manager, hdSkin, skin);

        final Array<BaseCustomizationElement> furyWeapon = manager.getWeaponElements(CharacterCustomizationData.PlayerCharacter.FURY, equipment);
        final EquipmentView furyView = new EquipmentView(furyWeapon, manager, hdSkin, skin);

        space(38f);

        // Fury goes first only when that character is unlocked, so Charming is always shown and
        // sits last in the row.
        if (manager.isCharacterUnlocked(CharacterCustomizationData.PlayerCharacter.FURY)) {
            addActor(Layouts.container(furyView).fill().size(215));
        }

        addActor(Layouts.container(charmingView).fill().size(215));
    }
}
