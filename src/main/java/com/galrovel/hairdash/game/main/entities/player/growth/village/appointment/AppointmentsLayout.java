/*
 * Full-screen orchard layout: a header label with a close cross on the left and a panel of
 * appointments on the right, padded by the notch size. A lock is taken at construction and
 * released only when appearScenario's panel animation completes. The header and cross stay hidden
 * until that animation ends, then fade in and slide.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.ResizableLayout;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageCurrenciesResizable;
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

class AppointmentsLayout extends ResizableLayout {
    private final Lock lock;
    private final AppointmentRightPanelView appointmentRightPanelView;

    private final ShadowLabel orchardLabel;
    private final TextureActor cross;

    AppointmentsLayout(Runnable onClose, VillageCurrenciesResizable villageCurrenciesResizable, HDSkin hdSkin) {
        // The layout itself catches no touches. Only its children, such as the cross and the
        // panel, receive them.
        setTouchable(Touchable.childrenOnly);

        lock = new Lock();

        appointmentRightPanelView = new AppointmentRightPanelView(lock, villageCurrenciesResizable, this, hdSkin);

        orchardLabel = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("orchardHeader"), Color.WHITE));

        cross = Layouts.actor(hdSkin, "Hd/UI/Icons/round_cross").setAlpha(.5f);
        // The cross shares the lock with the panel, so onClose cannot fire while the lock is held.
        Layouts.addStrictLockTouchdownListener(cross, lock, onClose);

        layoutActors();
        prepareAnimations();

        // Taken after everything is built. It stays held until appearScenario's final action
        // unlocks it.
        lock.lock();
    }

    void appearScenario() {
        // The header, the cross and the final unlock all wait on this single barrier, so they
        // start only after the panel's show animation completes.
        CompletionBarrierAction panelAnimationBranch = appointmentRightPanelView.showAction();

        orchardLabel.addAction(Actions.sequence(
                panelAnimationBranch.lock(),
                Actions.alpha(0),
                Actions.visible(true),
                ActionBuilders.slide(orchardLabel, 0, -50)));

        cross.addAction(Actions.sequence(
                panelAnimationBranch.lock(),
                Actions.alpha(0),
                Actions.visible(true),
                ActionBuilders.slide(cross, 50, 0)));

        addAction(Actions.sequence(panelAnimationBranch.lock(), Actions.run(lock::unlock)));
    }

    private void layoutActors() {
        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();

        Table table = new Table();

        Stack orchardLabelStack = new Stack();
        orchardLabelStack.add(Layouts.container(orchardLabel).bottom().padBottom(50));
        orchardLabelStack.add(Layouts.container(cross).top().left().padLeft(25).padTop(25));

        table.add(orchardLabelStack).grow();
        // The right padding keeps the panel clear of the notch area on that edge.
        table.add(Layouts.container(appointmentRightPanelView.padRight(notchSize)).fillY()).fillY();

        setFillParent(true);
        this.stack(table).grow();
        // Validating immediately lays out the table before prepareAnimations runs.
        this.validate();
    }

    private void prepareAnimations() {
        appointmentRightPanelView.prepareAnimations();

        orchardLabel.setVisible(false);
        cross.setVisible(false);
    }

    public void onRemove() {
        appointmentRightPanelView.onRemove();
    }

    public void scrollToAppointment(int appointmentId) {
        appointmentRightPanelView.scrollToAppointment(appointmentId);
    }
}
