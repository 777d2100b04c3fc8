/*
 * Builds the armory button: a HomeButton stacked with a bouncing exclamation mark that appears
 * when a cosmetic can be bought. It also supplies static factories for the click handler and for a
 * supplier of the customization screen. The armory-locked flag is read once at construction and
 * folded into the canBuyCosmetic supplier, so a locked armory never shows the mark. The mark's
 * visibility is refreshed on every act by an action on the mark, and again by onShow.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.CustomizationScreen;
import com.galrovel.hairdash.game.main.home.HomeButton;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ArmoryButton extends Stack {

    /**
     * This is the wrapped supplier: it returns false whenever the armory was locked at
     * construction, and otherwise the caller's answer.
     */
    private final Supplier<Boolean> canBuyCosmetic;
    private final Actor exclamationMark;

    public ArmoryButton(Consumer<ArmoryButton> onClick, Lock confirmationLock, Supplier<Boolean> canBuyCosmetic) {
        // Touch is enabled while the button is built and switched to childrenOnly at the end, so
        // the Stack itself never takes touches and hits go to the button and the mark.
        setTouchable(Touchable.enabled);
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        boolean armoryLocked = ServiceProvider.get(UserExperienceManager.class).isArmoryLocked();
        this.canBuyCosmetic = () -> !armoryLocked && canBuyCosmetic.get();
        exclamationMark = createExclamationMark(skin, this.canBuyCosmetic);

        // Passed to HomeButton together with confirmationLock; it runs the click handler first and
        // then releases the lock.
        Runnable onUnlock = () -> {
            onClick.accept(this);
            confirmationLock.unlock();
        };

        //Create stuff for the button
        HomeButton hb = new HomeButton(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/icon_shield_B"), 0.9558824f),
                "ARMORY", confirmationLock, onUnlock, false);

        // While the armory is locked by the user experience flow
        if (ServiceProvider.get(UserExperienceManager.class).isArmoryLocked()) {
            // Lock and remove the exclamation mark
            hb.lock();
            // The forever action from createExclamationMark also keeps it hidden on every act
            // while the armory is locked.
            exclamationMark.setVisible(false);
        }

        //Add all these actors
        add(hb);
        add(Layouts.container(exclamationMark).right().top());

        setTouchable(Touchable.childrenOnly);

        // If no cosmetic can be bought, hide the exclamation mark
        if (!canBuyCosmetic.get()) {
            exclamationMark.setVisible(false);
        }
    }

    public static Actor createExclamationMark(HDSkin skin, Supplier<Boolean> canBuyCosmetic) {
        TextureActor item = Layouts.actor(skin, "Hd/UI/Icons/notification_alert");
        // The bounce moves up 12 over 0.5 s and back down 12 over 0.5 s, so each one-second cycle
        // ends at the start position (-5, 39).
        item.setPosition(-5, 39);
        item.addAction(Actions.forever(
                Actions.sequence(Actions.moveBy(0, 12f, 0.5f, Interpolation.exp5Out), Actions.moveBy(0, -12f, 0.5f, Interpolation.exp5In))
        ));

        // Keep the visibility in sync with whether a cosmetic can be bought
        item.addAction(
                Actions.forever(Actions.run(() -> item.setVisible(canBuyCosmetic.get()))));

        return item;
    }

    public static Consumer<ArmoryButton> createLaunchArmoryCode(ProfileManager profile, MainStage mainStage) {
        // The button passed in is unused. Each click builds a fresh barrack player and opens a new
        // customization screen with its own Lock. Confirming saves the accessories for that
        // character to the profile and puts the new skin composite on the player.
        return it -> {
            final Player player = mainStage.entitiesLayer
                    .createBarrackParameters()
                    .getPlayer();

            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(
                    new CustomizationScreen(player.getFxSpawnerCopy(), (character, skinComposite) ->{
                        profile.getSkinsManager().setCurrentAccessories(character, skinComposite.getPartsCopy());

                        player.replaceSkinComposite(skinComposite);
                    }, profile, new Lock()));
        };
    }

    public static Supplier<Layer.Resizable> createArmorySupplier(ProfileManager profile, MainStage mainStage, Lock confirmationLock) {
        // This builds the same screen as the click handler, but lazily on each get(), and it
        // shares the caller's confirmationLock instead of creating a new one.
        return () -> {
            final Player player = mainStage.entitiesLayer
                    .createBarrackParameters()
                    .getPlayer();

            return new CustomizationScreen(player.getFxSpawnerCopy(), (character, skinComposite) ->{
                profile.getSkinsManager().setCurrentAccessories(character, skinComposite.getPartsCopy());

                player.replaceSkinComposite(skinComposite);
            }, profile, confirmationLock);
        };
    }

    public void onShow() {
        // Re-evaluates the wrapped supplier when the button is shown, without waiting for the
        // mark's next act.
        exclamationMark.setVisible(canBuyCosmetic.get());
    }
}
