/*
 * Builds the tappable text shown on the post-event screen for turning a reward down or moving on:
 * lose-prize in red, no-thanks and continue in white, each with a translated label. Taps reach
 * only the inner text, whose LockListener runs the given callback through touchDownLocked with the
 * shared lock. The lose-prize variant first reports the rejection to analytics. prepareAnimation
 * hides the text and startAnimation fades it in after the previous barrier.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.Touchable.childrenOnly;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.RED_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.WHITE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText50;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

class RejectText extends Container<Actor> {

    static RejectText losePrize(Lock lock, Runnable callback) {
        Container<Actor> container = container(shadow(boldText50(getTranslationBundle().get("losePrizeButton"), RED_TEXT_COLOR)));
        container.center();
        return new RejectText(lock, container, () -> {
            // This handles skin rejection as well,
            // so we need to figure out the nature of the ongoing reward.
            SetUnlockManager su = ServiceProvider.get(SetUnlockManager.class);
            // The set name is reported when a set is ongoing; otherwise the ongoing gem amount is
            // sent instead.
            if (su.getOngoingSet() != null) {
                ServiceProvider.get(AnalyticsManager.class).onRejectedSkin(su.getOngoingSet().getName());
            } else{
                ServiceProvider.get(AnalyticsManager.class).onRejectedGems(su.getOngoingGems());
            }

            // The caller's callback runs after the analytics call in both branches.
            callback.run();
        });
    }

    static RejectText noThanks(Lock lock, Runnable callback) {
        Container<Actor> container = container(shadow(boldText50(getTranslationBundle().get("noThanksButton"), WHITE_TEXT_COLOR)));
        container.center();

        return new RejectText(lock, container, callback);
    }

    static RejectText continueText(Lock lock, Runnable callback) {
        Container<Actor> container = container(shadow(boldText50(getTranslationBundle().get("continueButton"), WHITE_TEXT_COLOR)));
        container.center();

        return new RejectText(lock, container, callback);
    }

    private RejectText(Lock lock, Actor text, Runnable onComplete) {
        super(text);
        // childrenOnly keeps the container itself from taking the touch, so only the listener on
        // the text actor fires.
        setTouchable(childrenOnly);
        text.setTouchable(enabled);
        text.addListener(new LockListener(lock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                onComplete.run();
            }
        });
        // Each variant gets a fixed 600 by 100 cell with the text centered.
        width(600).height(100).center();
    }

    void prepareAnimation() {
        setVisible(false);
    }

    void startAnimation(CompletionBarrierAction prevAction) {
        // Alpha is set to 0 now so the text stays transparent until fadeIn runs. No barrier is
        // returned, so nothing can chain after this text.
        getColor().a = 0;
        addAction(sequence(prevAction.lock(), visible(true), fadeIn(.2f)));
    }

}
