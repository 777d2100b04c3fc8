/*
 * Composes the skin or gem preview, background bubbles and progress gauge into a 600x400 stack.
 * Each animation phase waits on the caller's barrier and returns a new one, so the phases chain:
 * fade in, add percent, and the completion celebration.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class SkinRewardView extends Container<Stack> {
    private final SkinView skin;
    private final SkinRewardBubble bubbles;
    private final SkinRewardGauge gauge;

    SkinRewardView(final int percent) {
        setSize(600f, 400f);
        skin = new SkinView();
        bubbles = new SkinRewardBubble();
        gauge = new SkinRewardGauge(percent);

        final Stack stack = new Stack();
        stack.add(Layouts.container(bubbles));
        // The bottom pads stack the preview 155 px above the bottom, over the gauge at 20 px.
        stack.add(Layouts.container(skin).bottom().padBottom(155f));
        stack.add(Layouts.container(gauge).bottom().padBottom(20f));
        setActor(stack);
    }

    void prepareAnimation() {
        setVisible(false);
        // Transform and a centred origin let skinCompletedAnimation scale the view about its
        // middle.
        setTransform(true);
        setOrigin(Align.center);
    }

    CompletionBarrierAction startAnimation(CompletionBarrierAction lockEnd) {
        // Alpha is zeroed here, not in prepareAnimation, so the fade always starts from
        // transparent.
        getColor().a = 0f;
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                lockEnd.lock(),
                Actions.visible(true),
                Actions.fadeIn(0.2f),
                result
        ));
        return result;
    }

    CompletionBarrierAction increasePercentAnimation(CompletionBarrierAction lockEnd, int addPercent) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                lockEnd.lock(),
                Actions.run(() -> gauge.setValue(gauge.getValue() + addPercent)),
                Actions.delay(0.5f),
                result
        ));
        return result;
    }

    CompletionBarrierAction skinCompletedAnimation(CompletionBarrierAction lockEnd) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        CompletionBarrierAction gaugeDone = new CompletionBarrierAction(1);
        // The sequence runs in this order: the gauge flies out, the view pops to 1.3 scale,
        // applause plays and the bubbles burst. After the preview's completion animation hits its
        // barrier, the view settles at 1.2 scale.
        addAction(Actions.sequence(
                lockEnd.lock(),
                Actions.run(() -> gauge.rewardAnimation(gaugeDone)),
                gaugeDone.lock(),
                Actions.scaleTo(1.3f, 1.3f, 0.05f),
                Actions.run(() -> GUIClicksAudioController.playOnEvent("GAME_OVER_APPLAUSE")),
                Actions.run(bubbles::rewardAnimation),
                CustomActions.waitFor(skin::completedAnimation),
                Actions.scaleTo(1.2f, 1.2f, 0.1f),
                result
        ));
        return result;
    }
}
