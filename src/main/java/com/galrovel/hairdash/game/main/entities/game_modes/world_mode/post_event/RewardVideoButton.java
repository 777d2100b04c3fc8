/*
 * Builds a purple button offering an extra reward for watching a rewarded ad: bonus gems, a skin
 * percentage or a skin claim, shown beside a slot for an ad-status icon. While visible it is
 * registered with the AdService as an availability observer, and the callbacks swap that slot
 * between an ad icon and a rotating spinner. A click runs the action only when the given lock is
 * open, locking it first, so a second tap does nothing. startAnimation pops it in after a barrier
 * and then pulses it forever; disappearAnimation fades it out.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.math.Interpolation.pow2In;
import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController.playOnEvent;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.WHITE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.prepareBouncyGrow;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaledGroup;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;
import static com.galrovel.hairdash.utilities.scene2d.UIS.button;
import static com.galrovel.hairdash.utilities.scene2d.UIS.hdSkin;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

class RewardVideoButton extends Container<Actor> implements AdAvailabilityObserver {

    /**
     * Two slots stacked at the same position: rvContainer takes the ad icon and noRVContainer the
     * spinner. Both are emptied before either is filled, so only one shows.
     */
    private Container<Actor> rvContainer, noRVContainer;

    static RewardVideoButton gem(int amount, Lock lock, Runnable onClaim) {
        Group gemRewardGroup = scaledGroup(CurrencyReward.gemExtraRewards(amount), .55f);
        return new RewardVideoButton(gemRewardGroup, lock, onClaim);
    }

    static RewardVideoButton skinPercent(int amount, Lock lock, Runnable onClaim) {
        // Example: amount 15 gives the label "+15%".
        Container<Actor> percentText = container(shadow(boldText70("+" + amount + "%", WHITE_TEXT_COLOR)));
        return new RewardVideoButton(percentText, lock, onClaim);
    }

    static RewardVideoButton claimSkin(Lock lock, Runnable onClick) {
        Container<Actor> claimText = container(shadow(boldText70(getTranslationBundle().get("claimButton"), WHITE_TEXT_COLOR)));
        return new RewardVideoButton(claimText, lock, onClick);
    }

    private RewardVideoButton(Actor referenceActor, Lock lock, Runnable onClick) {
        setTouchable(enabled);
        // The caller's lock is checked and set here, apart from the new Lock that layoutActors
        // gives the inner button.
        layoutActors(referenceActor, () -> {
            if (lock.isLocked()) {
                return;
            }
            lock.lock();
            onClick.run();
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // Tying registration to visibility means prepareAnimation unregisters, visible(true) in
        // startAnimation registers, and visible(false) at the end of disappearAnimation
        // unregisters again.
        if (visible) {
            registerRVObserver();
        } else {
            unregisterRVObserver();
        }
        super.setVisible(visible);
    }

    private void registerRVObserver() {
        ServiceProvider.get(AdService.class).registerRewardedAdAvailabilityObserver(this);
    }

    private void unregisterRVObserver() {
        ServiceProvider.get(AdService.class).removeRewardedAdAvailabilityObserver(this);
    }

    @Override
    public void onAdAvailable() {
        // Both slots are emptied so a spinner from an earlier unavailable call does not stay
        // beside the ad icon.
        clearRVIconContainers();

        TextureActor shaderActor = actor(hdSkin(), "Hd/UI/Icons/shadow_ad_rv");
        rvContainer.setActor(shaderActor);
        rvContainer.validate();
    }

    @Override
    public void onAdUnavailable() {
        clearRVIconContainers();

        Actor spinner = actor(hdSkin(), "Hd/UI/Common/spinner-circle");
        spinner = scaleSize(spinner, 0.4f);

        // The spinner is scaled to 0.4 and turns -180 degrees every 2.5 seconds around its center,
        // with no end.
        Container<Actor> spinnerContainer = container(spinner).padTop(-18);
        spinner.setOrigin(Align.center);
        spinner.addAction(Actions.forever(Actions.rotateBy(-180, 2.5f)));

        noRVContainer.setActor(spinnerContainer);
        noRVContainer.validate();
    }

    private void clearRVIconContainers() {
        rvContainer.clear();
        noRVContainer.clear();
    }

    void prepareAnimation() {
        setVisible(false);
    }

    void disappearAnimation() {
        // Touch is turned off and earlier actions cleared first, which stops the endless pulse
        // from startAnimation so it cannot fight the fade.
        setTouchable(disabled);
        clearActions();
        addAction(Actions.sequence(
                Actions.fadeOut(0.1f),
                Actions.visible(false)
        ));
    }

    /**
     * The barrier runs in parallel with the pulse, so it is reached right after the scale back to
     * 1 while the pulse goes on.
     */
    CompletionBarrierAction startAnimation(CompletionBarrierAction prevBarrier) {
        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
        prepareBouncyGrow(this);
        // Timeline: wait on prevBarrier, show, grow to 1.2 in 0.1 s, play the slide sound, shrink
        // to 1.0 in 0.15 s, then after 0.1 s pulse between 1.05 and 1.0, 0.8 s each way.
        addAction(sequence(
                prevBarrier.lock(),
                visible(true),
                scaleTo(1.2f, 1.2f, 0.1f, pow2Out),
                run(() -> playOnEvent("SLIDE")),
                scaleTo(1.0f, 1.0f, 0.15f, pow2In),
                parallel(
                        delay(0.1f, forever(sequence(
                                Actions.scaleTo(1.05f, 1.05f, 0.8f),
                                Actions.scaleTo(1.0f, 1.0f, 0.8f))
                        )),
                        localBarrier
                )
        ));
        return localBarrier;
    }

    private void layoutActors(Actor referenceActor, Runnable onClick) {

        Stack stack = new Stack();
        stack.add(rvContainer = container().right().padRight(34).padTop(20));
        stack.add(noRVContainer = container().right().padRight(34).padTop(20));

        // The content is set untouchable so touches pass through it to the button.
        Container<?> middle = container(horizontalGroup(0, stack, container(referenceActor).padBottom(-10))).height(180);
        middle.setTouchable(disabled);

        CustomButton b = button(ColorConstants.ButtonColor.PURPLE,
                middle, new Lock(), onClick);

        // The 180 height matches the content row so the button fills the container.
        height(180);
        setActor(b);

    }

}
