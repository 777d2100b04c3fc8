/*
 * Wraps a 0 to 100 progress bar in an outlined frame, with a "+N%" label stacked over it. While
 * the gauge is visible, each frame syncs the label to the bar's animated visual percent and plays
 * a tick sound on every change. Callers drive it through setValue. rewardAnimation swings the
 * gauge off to the right and then reaches the caller's barrier.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.ui.NewCustomProgressBar;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class SkinRewardGauge extends Container<Stack> {
    private final ProgressBar gauge;
    private final ShadowLabel percentLabel;

    /**
     * This is the percent the label last showed. It starts at the constructor value, so a tick
     * sounds only when the displayed integer changes.
     */
    private int currentPercent;

    SkinRewardGauge(final int currentPercent) {
        this.currentPercent = currentPercent;
        gauge = UIS.bar(0, 100,
                "Hd/UI/Icons/hypercasual_btn_frame",
                "Hd/UI/Icons/hypercasual_gauge_knob",
                "Hd/UI/Icons/hypercasual_gauge_knob_before",
                null,
                0.4f, Interpolation.linear);
        final Container<Container<ProgressBar>> gaugeContainer = decorateGauge(gauge);
        NewCustomProgressBar.instantPercent(gauge, 0.4f, currentPercent);
        percentLabel = UIS.shadow(UIS.boldText70("+" + currentPercent + '%', HyperCasualStyle.WHITE_TEXT_COLOR));

        final Stack stack = new Stack();
        stack.add(gaugeContainer);
        stack.add(Layouts.container(percentLabel));
        setActor(stack);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Hidden gauges skip the sync, so no ticks play before the view is shown.
        if (isVisible())
            updateLabelPercent();
    }

    private void updateLabelPercent() {
        // The visual percent is a 0 to 1 fraction of the 0 to 100 range, so 0.374 rounds to 37.
        // Moving from 40 to 55 can change the label up to 15 times, or fewer if a frame skips
        // integers.
        int p = Math.round(gauge.getVisualPercent() * 100);
        if (p != currentPercent) {
            currentPercent = p;
            GUIClicksAudioController.playOnEvent("GAME_OVER_POINT");
            percentLabel.setText('+' + String.valueOf(p) + '%');
        }
    }

    public static Container<Container<ProgressBar>> decorateGauge(ProgressBar gauge) {
        // The bar is 120 high. The inner container adds 8 px padding and fixes the width at 450,
        // and the outer container draws the outline frame.
        gauge.setHeight(120);
        return Layouts.container(Layouts.container(gauge)
                .pad(8)
                .width(450))
                .background(UIS.hdSkin().getDrawable("Hd/UI/Icons/hypercasual_btn_frame_outline"));
    }

    float getValue() {
        return gauge.getValue();
    }

    /**
     * Sets the bar's target value. act then follows the visual value as it moves, updating the
     * label.
     */
    void setValue(float value) {
        gauge.setValue(value);
    }

    void rewardAnimation(CompletionBarrierAction notifyEnd) {
        // Transform is needed for the rotate and scale actions below to take effect.
        setTransform(true);
        // For the first 0.2 s it tilts 10 degrees, shifts 100 px left and squashes its height to
        // 0.6 and back. Over the next 0.5 s it rotates -30 degrees and moves 2000 px right.
        // notifyEnd is reached after that.
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.rotateBy(10f, 0.2f, Interpolation.pow2),
                        Actions.moveBy(-100f, 0f, 0.2f, Interpolation.pow2),
                        Actions.sequence(
                                Actions.scaleTo(1f, 0.6f, 0.1f, Interpolation.pow2Out),
                                Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2In)
                        )
                ),
                Actions.parallel(
                        Actions.rotateBy(-30f, 0.4f, Interpolation.pow2),
                        Actions.moveBy(2000f, 0f, 0.5f, Interpolation.pow2)
                ),
                notifyEnd
        ));
    }
}
