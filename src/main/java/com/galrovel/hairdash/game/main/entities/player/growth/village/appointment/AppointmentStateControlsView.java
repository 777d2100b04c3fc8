/*
 * Shows one of four controls for a harvest node, picked by the node's state: a start button, a
 * collecting gauge, a claim button or a cooldown gauge. The view registers itself as the node's
 * observer. Each state callback shows its control, hides the other three, and detaches whichever
 * gauges it is not feeding so their bar and text reset. The gauges poll their timer in act every
 * frame. Claiming hides the whole control set until the claim handler shows it again. The owner
 * must call onRemove to unregister from the node.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class AppointmentStateControlsView extends Stack implements NodeObserver {
    private final HarvestNode node;
    private final AppointmentStateStartButton startButton;
    private final AppointmentStateCollectingGauge collectGauge;
    private final AppointmentStateClaimableButton claimButton;
    private final AppointmentStateCooldownGauge cooldownGauge;

    /**
     * Holds all four controls, so toggleControls can hide and show them as one without touching
     * each control's own visibility flag.
     */
    private final Stack controlsStack;

    public AppointmentStateControlsView(HarvestNode node, Lock touchScrollLock, HDSkin hdSkin, boolean isChanceUpgraded, Consumer<AppointmentStateControlsView> claimRewardRequest) {
        this.node = node;

        // This lock belongs to the start button alone and is separate from touchScrollLock. The
        // start action releases it after it triggers the collect and requests a save.
        Lock startLock = new Lock();
        startButton = new AppointmentStateStartButton(() -> {
            node.triggerCollect();
            ServiceProvider.get(MyGame.class).requestSaving();
            startLock.unlock();
        }, startLock);

        collectGauge = new AppointmentStateCollectingGauge(isChanceUpgraded, touchScrollLock, node);
        // Controls are hidden before the request is passed on. The consumer receives this view and
        // must call toggleControls(true) to bring them back, as AppointmentView does once the
        // reward animations finish.
        claimButton = new AppointmentStateClaimableButton(() -> {
            toggleControls(false);
            claimRewardRequest.accept(this);
        }, touchScrollLock, hdSkin);
        cooldownGauge = new AppointmentStateCooldownGauge();

        controlsStack = new Stack();
        controlsStack.add(Layouts.container(startButton));
        // The gauges stretch to the available width with 50 units of side padding. The buttons
        // keep their own fixed sizes and stay centered.
        controlsStack.add(Layouts.container(collectGauge).fillX().padLeft(50).padRight(50));
        controlsStack.add(Layouts.container(claimButton));
        controlsStack.add(Layouts.container(cooldownGauge).fillX().padLeft(50).padRight(50));

        add(controlsStack);

        // Initial state
        startButton.setVisible(false);
        // All four controls stay hidden until the node reports a state through one of the
        // callbacks below.
        collectGauge.setVisible(false);
        claimButton.setVisible(false);
        cooldownGauge.setVisible(false);

        // The node keeps this observer until onRemove is called.
        node.addObserver(this);
    }

    /**
     * Toggles only the inner stack. Each child's visibility flag is left as set, so showing the
     * stack again restores the control for the current state.
     */
    void toggleControls(boolean show) {
        controlsStack.setVisible(show);
    }

    @Override
    public void onStandingBy() {
        startButton.setVisible(true);
        collectGauge.stopObservingTimer();
        cooldownGauge.stopObservingTimer();

        collectGauge.setVisible(false);
        claimButton.setVisible(false);
        cooldownGauge.setVisible(false);
    }

    @Override
    public void onCollecting(Timer collectTimer) {
        collectGauge.setVisible(true);
        collectGauge.onStarted(collectTimer);
        cooldownGauge.stopObservingTimer();

        startButton.setVisible(false);
        claimButton.setVisible(false);
        cooldownGauge.setVisible(false);
    }

    @Override
    public void onClaimable() {
        claimButton.setVisible(true);
        collectGauge.stopObservingTimer();
        cooldownGauge.stopObservingTimer();

        startButton.setVisible(false);
        collectGauge.setVisible(false);
        cooldownGauge.setVisible(false);
    }

    @Override
    public void onCooldown(Timer cooldownTimer) {
        cooldownGauge.setVisible(true);
        cooldownGauge.onStarted(cooldownTimer);
        collectGauge.stopObservingTimer();

        startButton.setVisible(false);
        collectGauge.setVisible(false);
        claimButton.setVisible(false);
    }

    /**
     * Without this call, the node keeps referring to this view and keeps invoking its callbacks
     * after it leaves the screen.
     */
    public void onRemove() {
        node.removeObserver(this);
    }

    private static class AppointmentStateStartButton extends Container<Actor> {

        private AppointmentStateStartButton(Runnable startAction, Lock lock) {
            ShadowLabel startLabel = UIS.shadow(UIS.boldText60(TranslationManager.getTranslationBundle().get("startButton"), Color.WHITE));
            CustomButton startButton = UIS.yellowCasual(startLabel, lock, startAction);
            // The inner button ignores touches. Only the container's strict lock listener runs
            // startAction, guarded by the same lock passed to the button.
            startButton.setTouchable(Touchable.disabled);

            Layouts.addStrictLockTouchdownListener(this, lock, startAction);

            setActor(startButton);
            size(383, 124);
        }
    }

    /**
     * Shows a label above a bar overlaid with the remaining time. When speed-up is allowed, a
     * speed-up button sits to the right and opens a confirmation popup.
     */
    private static class AppointmentStateCollectingGauge extends Table {
        private Timer observedTimer; // null means no timer
        private int lastPercentObserved = 0;
        private final ProgressBar gauge;
        private final ShadowLabel timeRemaining;

        private AppointmentStateCollectingGauge(boolean canSpeedUp, Lock touchScrollLock, HarvestNode node) {
            CustomLabel collectingLabel = UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("collectingLabel"), Color.WHITE).alpha(0.6f);
            gauge = UIS.casualGreenBar(-8, 100, .1f, Interpolation.pow2Out);
            gauge.setValue(0);

            timeRemaining = UIS.shadow(UIS.boldText50("", Color.WHITE));
            timeRemaining.setAlignment(Align.center);

            Stack gaugeStack = new Stack(gauge, Layouts.container(timeRemaining));

            VerticalGroup progressGroup = Layouts.verticalGroup(10);
            progressGroup.grow();
            progressGroup.addActor(Layouts.container(collectingLabel));
            progressGroup.addActor(gaugeStack);

            TextureActor speedUpButton = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/speed_up_button");
            CustomLabel speedUpLabel = UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("speedUpButton"), Color.WHITE).alpha(.6f);

            VerticalGroup speedUpGroup = Layouts.verticalGroup(15);
            speedUpGroup.grow();
            speedUpGroup.addActor(Layouts.container(speedUpLabel));
            speedUpGroup.addActor(speedUpButton);

            // The 20-unit gap is only needed when the speed-up group follows in the same row.
            add(progressGroup).growX().padRight(canSpeedUp ? 20 : 0);

            // AppointmentView passes false for node index 1, so that node shows no speed-up
            // button.
            if (canSpeedUp) {
                add(speedUpGroup).top();
            }

            Layouts.addStrictLockTouchdownListener(speedUpButton, touchScrollLock, () -> {
                // Read at tap time and handed to the popup, together with the node's per-ad
                // decrease.
                boolean isSpeedUpFinal = node.willSpeedUpFinish();

                AppointmentSpeedUpPopup speedUpPopup = new AppointmentSpeedUpPopup(
                        () -> {
                            node.speedUp();
                            // The confirm path and the dismiss path both unlock touchScrollLock,
                            // so the lock is released whichever way the popup closes.
                            touchScrollLock.unlock();
                        },
                        touchScrollLock::unlock,
                        isSpeedUpFinal,
                        node.getDecreasePerAdPercent(),
                        UIS.hdSkin(),
                        ServiceProvider.get(Skin.class));

                ServiceProvider.get(HighResolutionStage.class).addResizable(speedUpPopup);
            });
        }

        /**
         * Only stores the timer. The bar and text change on the next act.
         */
        public void onStarted(Timer timer) {
            observedTimer = timer;
        }

        /**
         * Zeroing the bar and blanking the text keeps old values from showing when the gauge is
         * reused for a later timer.
         */
        public void stopObservingTimer() {
            observedTimer = null;
            gauge.setValue(0);
            timeRemaining.setText("");
            lastPercentObserved = 0;
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if (observedTimer == null) return;

            timeRemaining.setText(observedTimer.getFormattedRemainingTime());
            lastPercentObserved = (int) (100 * observedTimer.remainingPercent());
            gauge.setValue(lastPercentObserved);
        }
    }

    /**
     * Uses the same timer polling and reset logic as the collecting gauge, but has no speed-up
     * button and lays itself out as a vertical group.
     */
    private static class AppointmentStateCooldownGauge extends VerticalGroup {
        private Timer observedTimer; // null means no timer
        private int lastPercentObserved = 0;
        private final ProgressBar gauge;
        private final ShadowLabel timeRemaining;

        private AppointmentStateCooldownGauge() {
            CustomLabel collectingLabel = UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("inCooldownLabel"), Color.WHITE).alpha(.6f);
            gauge = UIS.casualGreenBar(-8, 100, .1f, Interpolation.pow2Out);

            timeRemaining = UIS.shadow(UIS.boldText50("", Color.WHITE));
            timeRemaining.setAlignment(Align.center);

            Stack gaugeStack = new Stack(gauge, Layouts.container(timeRemaining));

            this.grow();
            this.space(10);
            this.addActor(Layouts.container(collectingLabel));
            this.addActor(gaugeStack);
        }

        public void onStarted(Timer timer) {
            observedTimer = timer;
        }

        public void stopObservingTimer() {
            observedTimer = null;
            gauge.setValue(0);
            timeRemaining.setText("");
            lastPercentObserved = 0;
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if (observedTimer == null) return;

            timeRemaining.setText(observedTimer.getFormattedRemainingTime());
            lastPercentObserved = (int) (100 * observedTimer.remainingPercent());
            gauge.setValue(lastPercentObserved);
        }
    }

    private static class AppointmentStateClaimableButton extends Stack {
        private AppointmentStateClaimableButton(Runnable claimAction, Lock lock, HDSkin hdSkin) {
            ShadowLabel claimLabel = UIS.shadow(UIS.boldText60(TranslationManager.getTranslationBundle().get("claimButton"), Color.WHITE));
            TextureActor noticeIcon = Layouts.actor(hdSkin, "Hd/UI/Icons/notification_icon");
            CustomButton claimButton = UIS.yellowCasual(claimLabel, lock, claimAction);
            // As with the start button, touches reach claimAction only through the listener on the
            // whole stack. Tapping the notification icon also claims.
            claimButton.setTouchable(Touchable.disabled);

            add(Layouts.container(claimButton).size(383, 124));
            // Negative padding pushes the icon 40 units above and 20 units right of the button's
            // corner.
            add(Layouts.container(noticeIcon).top().right().padTop(-40).padRight(-20));

            Layouts.addStrictLockTouchdownListener(this, lock, claimAction);
        }
    }
}
