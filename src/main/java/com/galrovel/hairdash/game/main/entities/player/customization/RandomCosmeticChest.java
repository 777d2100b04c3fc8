/*
 * Acts as a chest reward. apply draws one random cosmetic from the profile's skins manager and
 * prepares a preview actor, an equip action and, for attack effects, a looping attack animation.
 * createView hands this captured state to an OpenChestGroup, so apply must run first.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.ChestRewardGroup;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.OpenChestGroup;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.experience.Reward;

public class RandomCosmeticChest implements Reward{
    private final Skin skin;
    private final boolean allowExtraChest;
    private final boolean isExtraChest;
    private BaseCustomizationElement unlockedPart;
    private PlayerViewActor unlockedViewActor;
    private boolean wasADuplicate;

    /**
     * Starts as a no-op; apply resets both actions before each draw, so actions from an earlier
     * draw do not carry over.
     */
    private Runnable equipUnlockedItem = Utility.nullRunnable();
    /**
     * Receives the effect actors created for an attack effect preview; the same group is kept
     * across apply calls and passed to the view.
     */
    private final Group unlockedFXs = new Group();
    private Runnable appearActions = Utility.nullRunnable();

    public RandomCosmeticChest(Skin skin, boolean allowExtraChest, boolean isExtraChest){
        this.skin = skin;
        this.allowExtraChest = allowExtraChest;
        this.isExtraChest = isExtraChest;
    }

    @Override
    public void apply(ProfileManager profileManager) {
        SkinsManager skinsManager = profileManager.getSkinsManager();
        equipUnlockedItem = Utility.nullRunnable();
        appearActions = Utility.nullRunnable();
        // The first callback equips through addEquippedAccessory and the second through
        // setCurrentAttackFXSpawner, and the manager picks which one runs. It also receives the
        // opened-chest count and the extra chest flag, and returns whether the draw was a
        // duplicate.
        wasADuplicate = skinsManager.pickRandomCustomizationElement(customizationElement -> {
            // The element stays unseen until the equip action runs from the view and marks it
            // seen.
            customizationElement.setSeen(false);
            unlockedViewActor = AccessoriesPane.createCurrentPreviewWithAccessory(skin, skinsManager, customizationElement, Utility.nullConsumer());
            unlockedViewActor.setTransform(true);
            unlockedViewActor.changeAnimation(Player.State.IDLE);
            equipUnlockedItem = () -> {
                skinsManager.addEquippedAccessory(customizationElement.getSetData().getCharacter(), customizationElement);
                customizationElement.setSeen(true);
            };
            unlockedPart = customizationElement;
        },customizationElement -> {
            customizationElement.setSeen(false);
            unlockedViewActor = AccessoriesPane.createCurrentPreviewWithAccessory(skin, skinsManager, customizationElement,unlockedFXs::addActor);
            unlockedViewActor.clearActions();
            unlockedViewActor.setTransform(true);
            unlockedViewActor.changeAnimation(Player.State.IDLE);
            appearActions = () -> {
                // Runs once the view calls it; from then on the preview asks for the ATTACKING
                // animation every half second, with no end.
                unlockedViewActor.addAction(Actions.forever(Actions.sequence(Actions.run(() -> unlockedViewActor.changeAnimation(Player.State.ATTACKING)), Actions.delay(0.5f))));
            };

            equipUnlockedItem = () -> {
                skinsManager.setCurrentAttackFXSpawner(customizationElement.getSetData().getCharacter(), customizationElement);
                customizationElement.setSeen(true);
            };
            unlockedPart = customizationElement;
        }, profileManager.getPlayerMetadata().getNumberOfChestsOpened(), isExtraChest);
        // Relies on one callback having assigned unlockedViewActor; the tracked target reports the
        // actor's own position and always faces left.
        unlockedViewActor.setTracked(new PlayerViewActor.Tracked() {
            @Override
            public float getX() {
                return unlockedViewActor.getX();
            }

            @Override
            public float getY() {
                return unlockedViewActor.getY();
            }

            @Override
            public Direction getDir() {
                return Direction.LEFT;
            }
        });
    }

    @Override
    public ChestRewardGroup createView(Skin skin, ProfileManager profileManager) {
        // Passes the fields as apply left them; if this is called before apply, the part and actor
        // are still null and both actions are no-ops.
        return new OpenChestGroup(profileManager, unlockedPart, wasADuplicate, unlockedViewActor, unlockedFXs, equipUnlockedItem, appearActions, skin, allowExtraChest);
    }

    @Override
    public void restore() {
    }
}
