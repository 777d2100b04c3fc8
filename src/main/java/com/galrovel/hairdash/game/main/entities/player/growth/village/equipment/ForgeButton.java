/*
 * Forge button that turns yellow and shows a notification dot whenever the EquipmentManager from
 * the service provider reports that the next level can be forged, and turns blue without the dot
 * otherwise. Both buttons share one click action and one lock. Every focus change stores the state
 * and the isUnfocused flag, then forwards the state to onFocusStateChanged, which is already
 * called during construction.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.Getter;

public class ForgeButton extends Stack {

    private final CustomButton unFocusedButton;
    private final CustomButton focusedButton;
    private final TextureActor notificationDot;
    /**
     * Receives the state on every change, including repeats, because coin or material updates
     * re-send the same answer.
     */
    private final Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> onFocusStateChanged;

    @Getter
    private VillageLowResolutionStage.VillageButtonState state;
    @Getter
    private boolean isUnfocused;

    public ForgeButton(Runnable onclick, Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> onFocusStateChanged, Lock lock, HDSkin hdSkin) {
        this.onFocusStateChanged = onFocusStateChanged;


        EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);

        // Each button gets its own label and group, since an actor can belong to only one parent.
        ShadowLabel customizeTextButton = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("forgeButton"), Color.WHITE));
        Group container = new Group();
        container.addActor(customizeTextButton);
        Layouts.centerInParent(customizeTextButton, container);

        ShadowLabel customizeTextButtonFocus = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("forgeButton"), Color.WHITE));
        Group containerFocus = new Group();
        containerFocus.addActor(customizeTextButtonFocus);
        Layouts.centerInParent(customizeTextButtonFocus, containerFocus);

        unFocusedButton = UIS.blueCasual(container, lock, onclick);
        focusedButton = UIS.yellowCasual(containerFocus, lock, onclick);
        notificationDot = Layouts.actor(hdSkin, "Hd/UI/Icons/notification_icon");

        add(unFocusedButton);
        add(focusedButton);
        // Negative padding makes the dot overhang the top-right corner.
        add(Layouts.container(notificationDot).top().right().padTop(-40f).padRight(-20f));

        // Sets the blue default before the observer is registered.
        unFocus();

        // Registering triggers an immediate check, so the button starts hard-focused if something
        // is already forgeable.
        equipmentManager.addAvailabilityObserver(new EquipmentAvailableObserver() {
            @Override
            public void onSomethingForgeable() {
                hardFocus();
            }

            @Override
            public void onNothingForgeable() {
                unFocus();
            }
        });
    }

    void hardFocus() {
        state = VillageLowResolutionStage.VillageButtonState.HARD_FOCUSED;
        focusedButton.setVisible(true);
        notificationDot.setVisible(true);
        unFocusedButton.setVisible(false);

        // isUnfocused always mirrors the state: false for HARD_FOCUSED and true for NORMAL.
        isUnfocused = false;
        // Forwards only after the visuals change, so the listener sees the button already in its
        // new look.
        onFocusStateChanged.accept(state);
    }

    void unFocus() {
        state = VillageLowResolutionStage.VillageButtonState.NORMAL;
        focusedButton.setVisible(false);
        notificationDot.setVisible(false);
        unFocusedButton.setVisible(true);

        isUnfocused = true;
        onFocusStateChanged.accept(state);
    }
}
