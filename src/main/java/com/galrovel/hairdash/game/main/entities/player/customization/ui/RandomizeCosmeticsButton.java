/*
 * A touch target, a dice icon above a translated label, that rerolls the current character's
 * cosmetics while holding the input lock. Every part type except ATTACK_FX gets a random owned
 * part, and half the time the hat is removed instead. The character is read from a field at tap
 * time, so setCurrentCharacter retargets the button without registering the listener again. hide
 * and showAction let the screen hide the button and slide it in as one step in a chain of barrier
 * actions.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class RandomizeCosmeticsButton extends VerticalGroup {

    /**
     * Mutable because the touch handler reads this.currentCharacter, not the constructor argument,
     * and so follows character switches.
     */
    private CharacterCustomizationData.PlayerCharacter currentCharacter;

    public void setCurrentCharacter(CharacterCustomizationData.PlayerCharacter currentCharacter) {
        this.currentCharacter = currentCharacter;
    }

    RandomizeCosmeticsButton(SkinsManager skinsManager,
                             CharactersTemporaryCustomization characterCustomization,
                             CharacterCustomizationData.PlayerCharacter currentCharacter,
                             HDSkin skin,
                             Lock inputLock) {

        this.currentCharacter = currentCharacter;
        
        TextureActor dice = Layouts.actor(skin, "Hd/UI/Icons/icon_dice").setAlpha(0.62f);
        CustomLabel label = UIS.semiBoldText40(
                TranslationManager.getTranslationBundle().get("randomizeButton"),
                Color.WHITE).alpha(0.62f);

        addActor(dice);
        addActor(label);

        right();

        Layouts.addStrictLockTouchdownListener(this, inputLock, () -> {
            for (CharacterCustomizationData.CharmingParts partType : CharacterCustomizationData.CharmingParts.values()) {
                if (partType == CharacterCustomizationData.CharmingParts.ATTACK_FX) continue;

                // HAT: a winning coin flip unequips it; otherwise HAT falls through to the random
                // pick like any other type.
                if (partType == CharacterCustomizationData.CharmingParts.HAT && MathUtils.randomBoolean()) {
                    characterCustomization.unequip(this.currentCharacter, partType);
                } else {
                    BaseCustomizationElement element = skinsManager.pickRandomOwnedPart(this.currentCharacter, partType);

                    // A null pick leaves that part type as it was.
                    if (element != null) characterCustomization.equip(this.currentCharacter, element);
                }
            }

            // The strict lock listener keeps inputLock held until this call; without it no further
            // touches would be accepted.
            inputLock.unlock();
        });

    }

    /**
     * Only zeroes alpha: the actor keeps its place in layout and still receives touches, since
     * scene2d hit tests ignore alpha.
     */
    public void hide() {
        getColor().a = 0;
    }

    /**
     * The sequence runs action.lock() first, then the slide, and ends with a new one-count
     * barrier. The returned barrier is therefore reached only after the slide finishes and can be
     * handed to the next animation in a chain.
     */
    public CompletionBarrierAction showAction(CompletionBarrierAction action) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                action.lock(),
                ActionBuilders.slide(this, 0, -50),
                result
        ));
        return result;
    }
}
