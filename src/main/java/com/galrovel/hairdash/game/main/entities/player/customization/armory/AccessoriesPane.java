/*
 * Builds PlayerViewActor previews of a character for the armory by collecting customization
 * elements from the SkinsManager, the EquipmentManager service or the caller, wrapping them in a
 * SkinComposite and handing that to PlayerViewActorBuilder with a scale supplier that always
 * returns 1. The public factories differ in which parts they gather: default body parts, the
 * currently equipped accessories, equipped accessories with one part swapped, a single accessory,
 * or a merged outfit. Elements of part type ATTACK_FX are not placed in the composite; the
 * FX-handling factories pass them as the builder's separate effect argument instead.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.armory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActorBuilder;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;

public class AccessoriesPane extends BaseGroup {

    /**
     * Gathers the character's default part for every part type except ATTACK_FX, FX, CLOTH and
     * WEAPON, and for CHARMING also skips SHOULDERS. When includeWeapon is true, the weapon
     * elements for the currently equipped gear are appended, read through the EquipmentManager
     * service, which must already be registered with ServiceProvider.
     */
    public static PlayerViewActor createBasePreview(PlayerCharacter character, Skin skin, SkinsManager skinsManager, boolean includeWeapon) {
        Array<BaseCustomizationElement> elements = new Array<>();
        for (CharmingParts part : CharmingParts.values()) {
            // Example: for CHARMING with part SHOULDERS the inner conjunction is true, so that
            // part is skipped; for any other character SHOULDERS passes and only the WEAPON term
            // excludes here.
            if (part != CharmingParts.ATTACK_FX && part != CharmingParts.FX && part != CharmingParts.CLOTH && !((character == PlayerCharacter.CHARMING && part == CharmingParts.SHOULDERS) || part == CharmingParts.WEAPON)) {
                elements.add(skinsManager.getPart(character, character.getJsonKey(), part));
            }
        }

        if(includeWeapon) {
            elements.addAll(skinsManager.getWeaponElements(character, ServiceProvider.get(EquipmentManager.class).getCurrentEquipmentFor()));
        }

        // The effect argument is null, so this preview shows no attack FX, and clicks go to a
        // no-op consumer.
        return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED, Utility.nullConsumer(),
                SkinComposite.of(character, PlayerViewActor.NULL_TRACKED, elements.toArray(BaseCustomizationElement.class)),
                null, new Actor(), () -> 1f);
    }

    /**
     * Shows the given character wearing its equipped accessories; the attack effect is taken from
     * the SkinsManager's current character, not from the character argument.
     */
    public static PlayerViewActor createCharacterCurrentPreview(Skin skin, SkinsManager skinsManager, PlayerCharacter character, Consumer<Actor> onClickCallback) {
        Array<BaseCustomizationElement> elements = skinsManager.getEquippedAccessories(character);

        return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED, onClickCallback,
                SkinComposite.of(character, PlayerViewActor.NULL_TRACKED, elements.toArray(BaseCustomizationElement.class)),
                skinsManager.getCurrentCharacterEquippedAttackFX(), new Actor(), () -> 1f);
    }

    /**
     * Resolves both the character and its accessories from the SkinsManager's current character.
     */
    public static PlayerViewActor createCurrentPreview(Skin skin, SkinsManager skinsManager, Consumer<Actor> onClickCallback) {
        Array<BaseCustomizationElement> elements = skinsManager.getCurrentCharacterEquippedAccessories();

        return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED, onClickCallback,
                SkinComposite.of(skinsManager.getCurrentCharacter(), PlayerViewActor.NULL_TRACKED,
                        elements.toArray(BaseCustomizationElement.class)),
                skinsManager.getCurrentCharacterEquippedAttackFX(), new Actor(), () -> 1f);
    }

    /**
     * Previews the accessory's owning character in its equipped accessories, with the equipped
     * part of the same type replaced by element; ATTACK_FX elements are routed to the FX path
     * because they are not composite parts. The element's set data must be non-null.
     */
    public static PlayerViewActor createCurrentPreviewWithAccessory(Skin skin, SkinsManager skinsManager, BaseCustomizationElement element, Consumer<Actor> onClickCallback) {
        if (element.getPartType() == CharmingParts.ATTACK_FX) {
            return createPreviewWithFXAndCurrentElements(skin, skinsManager, element, onClickCallback);
        }

        // Create equipped currently
        PlayerCharacter character = element.getSetData().getCharacter();
        Array<BaseCustomizationElement> elements = skinsManager.getEquippedAccessories(character);

        // Replace equipped element by specified parts type
        for (BaseCustomizationElement pc : elements) {
            // Only the first element of the matching type is removed, and the break ends iteration
            // right after the array is modified. If nothing shares the type, element is simply
            // added.
            if (pc.getPartType() == element.getPartType()) {
                elements.removeValue(pc, true);
                break;
            }
        }
        elements.add(element);

        return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED, Utility.nullConsumer(),
                SkinComposite.of(element.getSetData().getCharacter(), PlayerViewActor.NULL_TRACKED,
                        elements.toArray(BaseCustomizationElement.class)),
                null, new Actor(), () -> 1f);
    }

    /**
     * Places the FX element in the builder's effect slot over the current character's equipped
     * accessories, while the composite is labelled with the element's own character.
     */
    private static PlayerViewActor createPreviewWithFXAndCurrentElements(Skin skin, SkinsManager skinsManager, BaseCustomizationElement element, Consumer<Actor> onClickCallback) {
        return PlayerViewActorBuilder.createPlayerViewActor(skin, null, onClickCallback,
                SkinComposite.of(element.getSetData().getCharacter(), PlayerViewActor.NULL_TRACKED, skinsManager.getCurrentCharacterEquippedAccessories().toArray(BaseCustomizationElement.class)),
                    element, new Actor(), () -> 1f);
    }

    /**
     * Shows element alone on an otherwise empty composite; the non-FX branch ignores
     * onClickCallback and uses a no-op consumer.
     */
    public static PlayerViewActor createPreviewWithAccessoryOnly(Skin skin, BaseCustomizationElement element, Consumer<Actor> onClickCallback) {
        if (element.getPartType() == CharmingParts.ATTACK_FX) {
            return createPreviewWithFXOnly(skin, element, onClickCallback);
        } else {
            return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED, Utility.nullConsumer(),
                    SkinComposite.of(element.getSetData().getCharacter(), PlayerViewActor.NULL_TRACKED, element),
                    null, new Actor(), () -> 1f);
        }
    }

    /**
     * Builds a full outfit for the character of elements[0], so elements must be non-empty; an
     * empty array throws ArrayIndexOutOfBoundsException. Parts are keyed by part type in three
     * layers: default parts, then the current weapon elements, then the given elements, and each
     * later put replaces an earlier entry of the same type.
     */
    public static PlayerViewActor createCharmingActorWithAccessories(Skin skin, SkinsManager manager, BaseCustomizationElement[] elements) {
        // get character from first element (all elements shall be of the same character set type)
        PlayerCharacter character = elements[0].getSetData().getCharacter();

        // construct complete array of parts:
        HashMap<CharmingParts, BaseCustomizationElement> parts_elements = new HashMap<>();

        // Put base parts:
        for (CharmingParts part : CharmingParts.values()) {
            if (part == CharmingParts.ATTACK_FX || part == CharmingParts.FX || part == CharmingParts.CLOTH || part == CharmingParts.WEAPON) {
                continue;
            }

            BaseCustomizationElement element = manager.getPart(character, character.getJsonKey(), part);
            parts_elements.put(part, element);
        }

        // Put weapons elements:
        EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
        for (BaseCustomizationElement element : manager.getWeaponElements(character, equipmentManager.getCurrentEquipmentFor())) {
            parts_elements.put(element.getPartType(), element);
        }

        // Put the given elements, overriding base parts and weapons elements:
        for (BaseCustomizationElement part : elements) {
            // Example: passing an element of type SHOULDERS replaces the default SHOULDERS part;
            // if two given elements share a type, the later one in the array wins.
            parts_elements.put(part.getPartType(), part);
        }

        // HashMap keeps no fixed order, so the composite receives the parts in an unspecified
        // order.
        BaseCustomizationElement[] parts = parts_elements.values().toArray(new BaseCustomizationElement[0]);

        return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED, Utility.nullConsumer(),
                SkinComposite.of(elements[0].getSetData().getCharacter(), PlayerViewActor.NULL_TRACKED, parts),
                null, new Actor(), () -> 1f);
    }

    /**
     * The composite gets no parts, so only the FX element passed as the effect is shown.
     */
    private static PlayerViewActor createPreviewWithFXOnly(Skin skin, BaseCustomizationElement element, Consumer<Actor> onClickCallback) {
        return PlayerViewActorBuilder.createPlayerViewActor(skin, null, onClickCallback,
                SkinComposite.of(element.getSetData().getCharacter(), PlayerViewActor.NULL_TRACKED),
                element, new Actor(), () -> 1f);
    }
}
