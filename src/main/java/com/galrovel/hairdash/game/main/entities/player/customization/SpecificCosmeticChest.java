/*
 * A reward that unlocks one given customization part and shows it on a preview character. apply
 * unlocks the part, marks it unseen, builds the preview actor and prepares a callback that equips
 * the part and marks it seen. createView then hands the preview, the fx group and that callback to
 * an OpenChestGroup. apply has to run before createView, since createView reads the preview and
 * callback that apply sets.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.scenes.scene2d.Group;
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

/**
 * A reward which shows which is the specific accessory unlocked
 */
public class SpecificCosmeticChest implements Reward {
    private final Skin skin;
    private final BaseCustomizationElement unlockedPart;
    /**
     * Stays the null runnable until apply replaces it, so a view created before apply would equip
     * nothing.
     */
    private Runnable equipUnlockedItem = Utility.nullRunnable();
    private final Group unlockedFXs = new Group();
    /**
     * Final and never replaced, so the view always gets a runnable that does nothing for its
     * appear actions.
     */
    private final Runnable appearActions = Utility.nullRunnable();
    private PlayerViewActor unlockedViewActor;

    public SpecificCosmeticChest(Skin skin, BaseCustomizationElement unlockedPart) {
        this.skin = skin;
        this.unlockedPart = unlockedPart;
    }

    @Override
    public void apply(ProfileManager manager) {
        SkinsManager skinsMgr = manager.getSkinsManager();
        this.equipUnlockedItem = Utility.nullRunnable();

        skinsMgr.unlockPart(unlockedPart);
        // The part stays unseen until the equip callback runs and marks it seen.
        unlockedPart.setSeen(false);
        unlockedViewActor = AccessoriesPane.createCurrentPreviewWithAccessory(skin, skinsMgr, unlockedPart, Utility.nullConsumer());
        unlockedViewActor.setTransform(true);
        unlockedViewActor.changeAnimation(Player.State.IDLE);
        // Unlocking does not equip; the part is equipped for the character of its set only when
        // the chest view runs this callback.
        this.equipUnlockedItem = () -> {
            skinsMgr.addEquippedAccessory(unlockedPart.getSetData().getCharacter(), unlockedPart);
            unlockedPart.setSeen(true);
        };
        // The preview follows its own actor position and always faces LEFT.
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
    public void restore() {
        // nothing to restore, the unlocked accessory is kept
    }

    @Override
    public ChestRewardGroup createView(Skin skin, ProfileManager profileManager) {
        // The view uses the skin passed to this method, while the preview was built with the skin
        // given to the constructor.
        return new OpenChestGroup(profileManager, unlockedPart, false, unlockedViewActor, unlockedFXs, equipUnlockedItem, appearActions, skin, false);
    }

}
