/*
 * Shows one of two stacked casual buttons with the same label, blue for NORMAL and yellow for the
 * FOCUSED and HARD_FOCUSED states, and a notification dot that only HARD_FOCUSED shows. The
 * AppointmentManager observer drives the state. Each of its three callbacks maps to one of
 * unFocus, focus or hardFocus. Every change updates the visible actors, state and isUnfocused, and
 * then reports the new state to onFocusStateChanged.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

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

/**
 * Village button of the tree. It follows the harvest nodes: yellow with a dot (HARD_FOCUSED) when
 * a harvest can be claimed, yellow (FOCUSED) when one can be started, blue otherwise.
 */
public class AppointmentButton extends Stack {

    /**
     * Both buttons sit in the same stack cell, and each state change leaves exactly one of them
     * visible.
     */
    private final CustomButton unFocusedButton;
    private final CustomButton focusedButton;
    private final TextureActor notificationDot;
    /**
     * Called on every state change, including the unFocus run inside the constructor, so it must
     * already work while this button is being built.
     */
    private final Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> onFocusStateChanged;

    @Getter
    private VillageLowResolutionStage.VillageButtonState state;
    @Getter
    private boolean isUnfocused;

    public AppointmentButton(Runnable onclick, Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> onFocusStateChanged,
                             Lock lock, HDSkin hdSkin) {
        this.onFocusStateChanged = onFocusStateChanged;

        // Both buttons take the same lock and onclick, so a tap does the same thing whichever
        // colour is showing.
        unFocusedButton = UIS.blueCasual(createLabel(), lock, onclick);
        focusedButton = UIS.yellowCasual(createLabel(), lock, onclick);
        notificationDot = Layouts.actor(hdSkin, "Hd/UI/Icons/notification_icon");

        // Stack draws later children on top, so the dot, added last, is drawn over the yellow
        // button.
        add(unFocusedButton);
        add(focusedButton);
        // The negative padding pushes the dot past the top-right corner of the button.
        add(Layouts.container(notificationDot).top().right().padTop(-40f).padRight(-20f));

        // Sets NORMAL before the observer registers, so the buttons and the dot start in a
        // consistent state.
        unFocus();

        // AppointmentManager must be registered; registering reports the current summary at once.
        ServiceProvider.get(AppointmentManager.class).addObserver(new AppointmentObserver() {
            @Override
            public void onNothingInteresting() {
                unFocus();
            }

            @Override
            public void onSomethingClaimable() {
                hardFocus();
            }

            @Override
            public void onSomethingStandingBy() {
                focus();
            }
        });
    }

    /**
     * Each button needs its own label, as an actor has a single parent.
     */
    private static Group createLabel() {
        ShadowLabel label = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("orchardHeader"), Color.WHITE));
        Group container = new Group();
        container.addActor(label);
        Layouts.centerInParent(label, container);
        return container;
    }

    /**
     * The only state that shows the dot, meaning a harvest can be claimed.
     */
    void hardFocus() {
        setState(VillageLowResolutionStage.VillageButtonState.HARD_FOCUSED, true);
    }

    void focus() {
        setState(VillageLowResolutionStage.VillageButtonState.FOCUSED, false);
    }

    /**
     * Unlike the yellow states, this shows the blue button, so it does not go through setState.
     */
    void unFocus() {
        state = VillageLowResolutionStage.VillageButtonState.NORMAL;
        focusedButton.setVisible(false);
        notificationDot.setVisible(false);
        unFocusedButton.setVisible(true);

        isUnfocused = true;
        // Reported even when the state was already NORMAL, so the consumer may receive the same
        // value twice in a row.
        onFocusStateChanged.accept(state);
    }

    /**
     * Shared by both yellow states; only showDot tells HARD_FOCUSED and FOCUSED apart.
     */
    private void setState(VillageLowResolutionStage.VillageButtonState newState, boolean showDot) {
        state = newState;
        focusedButton.setVisible(true);
        notificationDot.setVisible(showDot);
        unFocusedButton.setVisible(false);

        isUnfocused = false;
        onFocusStateChanged.accept(state);
    }
}
