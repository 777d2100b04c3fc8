/*
 * Static helpers for the post-event screens: a factory for a consumer that shakes a parent group
 * and then completes a barrier, a stamp sequence for titles, and runnables that play groups of
 * sound events. The stamp sequence waits on a barrier, stamps, runs a caller action, waits for the
 * shake, and then reaches its completion barrier.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public final class HyperCasualActions {
    private HyperCasualActions() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The single-argument form spawns no confetti.
     */
    public static Consumer<CompletionBarrierAction> extractShakeParent(Group parent) {
        return extractShakeParent(parent, false);
    }

    public static Consumer<CompletionBarrierAction> extractShakeParent(Group parent, boolean spawnConfettis) {
        // Confetti, if enabled, spawns as soon as the consumer is called. The shake then runs on
        // the parent, and the caller's completeAction comes after it, so anything waiting on that
        // barrier resumes only after the shake.
        return (completeAction) -> {

            if (spawnConfettis) {
                UIS.spawnConfettis(parent);
            }

            parent.addAction(Actions.sequence(
                    ActionBuilders.hdShake(),
                    completeAction
            ));
        };
    }

    public static CompletionBarrierAction stampTitle(Actor stampTitle, Consumer<CompletionBarrierAction> shakeParent, CompletionBarrierAction actionFinished, Runnable stampAction) {
        // Supplies a fresh completion barrier with a count of 1.
        return stampTitle(stampTitle, shakeParent, actionFinished, new CompletionBarrierAction(1), stampAction);
    }

    /**
     * Unlike GameResultTitle, the stamp here takes no sound. Any sound comes from stampAction,
     * which runs right after the stamp and before the shake, for example simpleStampSounds.
     */
    public static CompletionBarrierAction stampTitle(Actor stampTitle, Consumer<CompletionBarrierAction> shakeParent, CompletionBarrierAction actionFinished, CompletionBarrierAction completedAction, Runnable stampAction) {
        ActionBuilders.prepareStamp(stampTitle, 2);

        stampTitle.addAction(Actions.sequence(
                actionFinished.lock(),
                Actions.visible(true),
                ActionBuilders.stamp(),
                Actions.run(stampAction),
                CustomActions.waitFor(shakeParent),
                completedAction
        ));

        return completedAction;
    }

    /**
     * All three sound events are triggered together, in the same call.
     */
    public static Runnable woohooSounds() {
        return () -> {
            GUIClicksAudioController.playOnEvent("GAME_OVER_APPLAUSE");
            GUIClicksAudioController.playOnEvent("GAME_OVER_RANK");
            GUIClicksAudioController.playOnEvent("GAME_OVER_POINT");
        };
    }

    /**
     * The same as woohooSounds without the applause.
     */
    public static Runnable coloredStampSounds() {
        return () -> {
            GUIClicksAudioController.playOnEvent("GAME_OVER_RANK");
            GUIClicksAudioController.playOnEvent("GAME_OVER_POINT");
        };
    }

    public static Runnable simpleStampSounds() {
        return () -> GUIRewardsAudioController.playOnEvent("CHECK_MARK_IMPACT");
    }

    /**
     * Plays the slide sound event.
     */
    public static Runnable wooshSound() {
        return () ->  GUIClicksAudioController.playOnEvent("SLIDE");
    }
}
