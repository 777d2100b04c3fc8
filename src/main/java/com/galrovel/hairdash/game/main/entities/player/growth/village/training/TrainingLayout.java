/*
 * Builds the training screen from a bold header label, a half-transparent round cross pinned top
 * left, and a right panel padded on the right by the notch size. Construction lays these out,
 * hides the label and cross, and locks the Lock that the panel and the cross's back listener
 * share. appearScenario then waits on the panel's show barrier before it slides the label and
 * cross in and unlocks that Lock. onRemove forwards to the panel.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.ResizableLayout;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class TrainingLayout extends ResizableLayout {

    /**
     * Created here and handed to both the right panel and the cross's touchdown listener; it is
     * locked at the end of construction and unlocked only in appearScenario.
     */
    private final Lock lock;
    private final TrainingRightPanelView rightPanel;
    private final ShadowLabel trainingLabel;
    private final TextureActor cross;

    TrainingLayout(Runnable goBack, Group parent, HDSkin uiSkin) {
        setTouchable(Touchable.childrenOnly);

        lock = new Lock();
        rightPanel = new TrainingRightPanelView(parent, lock, uiSkin);
        trainingLabel = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("trainingDummyHeader"), Color.WHITE));
        cross = Layouts.actor(uiSkin, "Hd/UI/Icons/round_cross").setAlpha(.5f);

        Layouts.addStrictLockTouchdownListener(cross, lock, goBack);

        // The actors are laid out first, then the label and cross are hidden, then the lock
        // closes; they stay that way until appearScenario runs.
        layoutActors();
        prepareAnimations();
        lock.lock();
    }

    void appearScenario() {
        final CompletionBarrierAction rightPanelWaitAction = rightPanel.showAction();

        // Each of the three sequences starts with a step from the panel's show barrier; after it
        // the label is set to alpha 0, made visible and slid with offsets 0 and -50.
        trainingLabel.addAction(Actions.sequence(rightPanelWaitAction.lock(), Actions.alpha(0), Actions.visible(true),
                ActionBuilders.slide(trainingLabel, 0, -50)));

        cross.addAction(Actions.sequence(rightPanelWaitAction.lock(), Actions.alpha(0), Actions.visible(true),
                ActionBuilders.slide(cross, 50, 0)));

        // The unlock follows the same barrier step and does not wait for the label and cross
        // slides to finish.
        addAction(Actions.sequence(rightPanelWaitAction.lock(), Actions.run(lock::unlock)));
    }

    private void layoutActors() {

        final float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();

        final Stack stack = new Stack();
        stack.add(Layouts.container(trainingLabel).bottom().padBottom(50).width(700));

        final Table table = new Table();
        table.add(stack).grow();
        table.add(Layouts.container(rightPanel.padRight(notchSize)).fillY()).fillY();

        setFillParent(true);
        // The cross's container is stacked over the table, so it sits above the label and panel at
        // a 25-unit top-left inset.
        stack(Layouts.container(cross).top().left().padLeft(25).padTop(25), table).grow();
        validate();
    }

    private void prepareAnimations() {
        rightPanel.prepareAnimations();
        trainingLabel.setVisible(false);
        cross.setVisible(false);
    }

    public void onRemove() {
        rightPanel.onRemove();
    }
}
