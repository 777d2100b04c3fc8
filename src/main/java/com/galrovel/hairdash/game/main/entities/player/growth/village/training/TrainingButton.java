/*
 * Shows one of two stacked casual buttons with the same label, yellow for FOCUSED and blue for
 * NORMAL. A TrainingManager state observer switches between them: onBuyable calls focus and
 * onNothingAvailable calls unFocus. Each switch updates visibility, state and isUnfocused, and
 * reports the new state to onFocusStateChanged.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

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
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.Getter;

/**
 * Village button of the training dummy. It turns yellow (FOCUSED) while some training can be
 * bought, and blue otherwise.
 */
public class TrainingButton extends Stack {

    /**
     * Both buttons share one stack cell, and each state change leaves exactly one of them visible.
     */
    private final CustomButton unFocusedButton;
    private final CustomButton focusedButton;
    /**
     * Called on every switch, including the unFocus run in the constructor, so it must already
     * work during construction.
     */
    private final Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> onFocusStateChanged;

    @Getter
    private VillageLowResolutionStage.VillageButtonState state;
    @Getter
    private boolean isUnfocused;

    public TrainingButton(Runnable onclick, Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> onFocusStateChanged,
                          Lock lock, HDSkin hdSkin) {
        this.onFocusStateChanged = onFocusStateChanged;

        // Both buttons take the same lock and onclick, so a tap acts the same in either colour.
        unFocusedButton = UIS.blueCasual(createLabel(), lock, onclick);
        focusedButton = UIS.yellowCasual(createLabel(), lock, onclick);

        add(unFocusedButton);
        add(focusedButton);

        // Starts in NORMAL before the observer registers, so the first visible state is
        // consistent.
        unFocus();

        // TrainingManager must be registered; registering reports the current state at once.
        ServiceProvider.get(TrainingManager.class).addStateObserver(new TrainingsStateObserver() {
            @Override
            public void onBuyable() {
                focus();
            }

            @Override
            public void onNothingAvailable() {
                unFocus();
            }
        });
    }

    /**
     * Each button needs its own label, as an actor has a single parent.
     */
    private static Group createLabel() {
        // Reads the trainingDummyHeader translation and centers it in a plain Group.
        ShadowLabel label = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("trainingDummyHeader"), Color.WHITE));
        Group container = new Group();
        container.addActor(label);
        Layouts.centerInParent(label, container);
        return container;
    }

    /**
     * Reports FOCUSED even if the button was already focused, so repeated onBuyable calls repeat
     * the notification.
     */
    void focus() {
        state = VillageLowResolutionStage.VillageButtonState.FOCUSED;
        focusedButton.setVisible(true);
        unFocusedButton.setVisible(false);

        isUnfocused = false;
        onFocusStateChanged.accept(state);
    }

    /**
     * Mirrors focus, and likewise reports NORMAL even when already unfocused.
     */
    void unFocus() {
        state = VillageLowResolutionStage.VillageButtonState.NORMAL;
        focusedButton.setVisible(false);
        unFocusedButton.setVisible(true);

        isUnfocused = true;
        onFocusStateChanged.accept(state);
    }
}
