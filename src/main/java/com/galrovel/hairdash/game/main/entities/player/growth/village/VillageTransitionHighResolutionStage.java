package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage.VillageButtonState;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Stage of the round button at the left edge that switches between the battleground and the
 * village. Each switch first moves the shown scene's camera away for TRANSITION_DURATION, then
 * changes the displayed scene and moves the new scene's camera in. While the battleground is shown,
 * the village button glows (FOCUSED) or also shows its dot (HARD_FOCUSED) after the village
 * buildings' state.
 */
public class VillageTransitionHighResolutionStage extends HighResolutionStage {

    static final float TRANSITION_DURATION = 0.2f;

    private final Consumer<Boolean> villageDisplayedSetter;
    private final Runnable onChangeToVillage;
    private final Runnable villageOnChangeToVillage;
    private final Runnable onChangeToBattleground;
    private final Runnable villageOnChangeToBattleground;
    private final Lock lock;
    private final VillageToggleButton toVillageButton;
    private final VillageToggleButton toBattlegroundButton;
    private final NonOpaqueResizable buttonsResizable;
    private boolean onVillage;

    /**
     * @param villageDisplayedSetter        told true once the village is to be drawn, false once the
     *                                      battleground is
     * @param onChangeToVillage             moves the battleground away
     * @param villageOnChangeToVillage      brings the village in
     * @param onChangeToBattleground        brings the battleground back
     * @param villageOnChangeToBattleground moves the village away
     * @param villageButtonsState           the strongest focus among the village buildings' buttons
     */
    public VillageTransitionHighResolutionStage(Consumer<Boolean> villageDisplayedSetter,
                                                Runnable onChangeToVillage, Runnable villageOnChangeToVillage,
                                                Runnable onChangeToBattleground, Runnable villageOnChangeToBattleground,
                                                Mutables.MutableConsumer<VillageButtonState> villageButtonsState,
                                                HDSkin skin, int resolution, Batch batch) {
        super(resolution, batch);
        this.villageDisplayedSetter = villageDisplayedSetter;
        this.onChangeToVillage = onChangeToVillage;
        this.villageOnChangeToVillage = villageOnChangeToVillage;
        this.onChangeToBattleground = onChangeToBattleground;
        this.villageOnChangeToBattleground = villageOnChangeToBattleground;
        // Shared by both buttons; it is released once a switch has finished.
        this.lock = new Lock();

        toVillageButton = new VillageToggleButton("Hd/UI/Icons/icon_hammer",
                TranslationManager.getTranslationBundle().get("theVillageHeader"), lock, this::switchToVillage, skin);
        toBattlegroundButton = VillageToggleButton.toBattleButton(this::switchToBattleground, lock);

        villageButtonsState.add(this::onVillageButtonsStateChanged);

        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        Stack buttons = new Stack(Layouts.container(toVillageButton), Layouts.container(toBattlegroundButton));
        Table table = new Table();
        table.setFillParent(true);
        table.add(buttons).expand().left().padLeft(notchSize + 20);

        buttonsResizable = new NonOpaqueResizable() {
        };
        buttonsResizable.setTouchable(Touchable.childrenOnly);
        buttonsResizable.addActor(table);
        addResizable(buttonsResizable);

        toVillageButton.onBecameTouchable();
    }

    /**
     * Called when the home is entered (true) or left (false). The shown button takes its
     * visibility from its own rules again when the stage becomes touchable.
     */
    public void toggleTouch(boolean touchable) {
        buttonsResizable.setTouchable(touchable ? Touchable.childrenOnly : Touchable.disabled);
        if (touchable) {
            currentButton().onBecameTouchable();
        }
    }

    private VillageToggleButton currentButton() {
        return onVillage ? toBattlegroundButton : toVillageButton;
    }

    private void switchToVillage() {
        onVillage = true;
        toVillageButton.hideAction();
        onChangeToVillage.run();
        getRoot().addAction(Actions.sequence(
                Actions.delay(TRANSITION_DURATION),
                Actions.run(() -> {
                    villageDisplayedSetter.accept(true);
                    villageOnChangeToVillage.run();
                }),
                Actions.delay(TRANSITION_DURATION),
                Actions.run(() -> {
                    toBattlegroundButton.showAction();
                    lock.unlock();
                })));
    }

    private void switchToBattleground() {
        onVillage = false;
        toBattlegroundButton.hideAction();
        villageOnChangeToBattleground.run();
        getRoot().addAction(Actions.sequence(
                Actions.delay(TRANSITION_DURATION),
                Actions.run(() -> {
                    villageDisplayedSetter.accept(false);
                    onChangeToBattleground.run();
                }),
                Actions.delay(TRANSITION_DURATION),
                Actions.run(() -> {
                    toVillageButton.showAction();
                    lock.unlock();
                })));
    }

    private void onVillageButtonsStateChanged(VillageButtonState state) {
        switch (state) {
            case HARD_FOCUSED:
                toVillageButton.hardFocus();
                break;
            case FOCUSED:
                toVillageButton.focus();
                break;
            default:
                toVillageButton.noVisualFeedback();
                break;
        }
    }
}
