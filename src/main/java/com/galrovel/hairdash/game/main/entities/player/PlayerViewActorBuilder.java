/*
 * Builds PlayerViewActor instances through three static factories that differ only in where the
 * SkinComposite, the selected part and the charge supplier come from. All of them hand
 * potionButton to the constructor ahead of charActorConsumer, the reverse of their own parameter
 * order, so both positions matter when editing a call. The test factory assembles a fixed outfit
 * from the SkinsManager rather than taking one from the caller.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;

public class PlayerViewActorBuilder {

    /**
     * Passes the caller's ready-made composite and selected part straight through.
     */
    public static PlayerViewActor createPlayerViewActor(Skin skin, PlayerViewActor.Tracked trackedPlayer, Consumer<Actor> charActorConsumer, SkinComposite skinComposite, BaseCustomizationElement selectedPart, Actor potionButton, Supplier<Float> fullChargeDisplay) {
        return new PlayerViewActor(skin, trackedPlayer, potionButton, charActorConsumer, skinComposite, selectedPart, fullChargeDisplay);
    }

    /**
     * Builds the composite from the equipped parts, taking the character from the first part, so
     * equippedParts must hold at least one element. The whole array is passed on as the outfit.
     */
    public static PlayerViewActor createPlayerViewActor(Skin skin, PlayerViewActor.Tracked trackedPlayer, Consumer<Actor> charActorConsumer, Array<BaseCustomizationElement> equippedParts, BaseCustomizationElement currentSelectedPart, Actor potionButton, Supplier<Float> fullChargeDisplay) {
        SkinComposite skinComposite = SkinComposite.of(equippedParts.get(0).getSetData().getCharacter(), trackedPlayer, equippedParts.toArray(BaseCustomizationElement.class));
        return new PlayerViewActor(skin, trackedPlayer, potionButton, charActorConsumer, skinComposite, currentSelectedPart, fullChargeDisplay);
    }

    /**
     * Builds a fixed outfit of eight parts from the "charming" set, all for the CHARMING
     * character. The selected attack effect comes from the "charming_dev" set instead.
     */
    public static PlayerViewActor createTestPlayerViewActor(Skin skin, PlayerViewActor.Tracked trackedPlayer, Consumer<Actor> charActorConsumer, SkinsManager skinsManager, Actor potionButton) {
        SkinComposite skinComposite = SkinComposite.of(PlayerCharacter.CHARMING, trackedPlayer,
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.CHEST),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.GLOVES),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.BOOTS),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.CLOTH),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.ELBOWS),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.SHOULDERS),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.WEAPON),
                skinsManager.getPart(PlayerCharacter.CHARMING, "charming", CharmingParts.BELT));
        BaseCustomizationElement selectedPart = skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "charming_dev", CharmingParts.ATTACK_FX);
        // The full-charge display always reads 1f here, so the test actor never takes a live
        // charge value.
        return new PlayerViewActor(skin, trackedPlayer, potionButton, charActorConsumer, skinComposite, selectedPart, () -> {
            return 1f;
        });
    }
}
