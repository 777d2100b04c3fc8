/*
 * A full-width band 430 units tall, drawn as a tinted white square. It fades in at the start of
 * the stage-completed scenario and slides out to the left at its end. Both animation methods take
 * the previous barrier, wait on its lock and return a new barrier so the caller can chain the next
 * step.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutComponent;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class BlueBackgroundBand extends Container<Actor> implements LayoutComponent, LayoutActors {

    public BlueBackgroundBand() {
        setActor(Layouts.whiteSquare(UIS.hdSkin(), HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR));
        height(430).fillX();
    }

    @Override
    public Actor asActor() {
        return this;
    }

    @Override
    public void layoutActors() {

    }

    @Override
    public void prepareAnimation() {
        setVisible(false);
    }

    @Override
    public CompletionBarrierAction startAnimation(CompletionBarrierAction parentBarrier) {
        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
        moveBy(0, 0);
        // Alpha is set to zero first, so the band is transparent when it becomes visible and the
        // 0.1s fade-in starts from nothing.
        getColor().a = 0;
        addAction(sequence(
                parentBarrier.lock(),
                visible(true),
                parallel(
                        Actions.moveBy(0, 0, 0.1f, Interpolation.exp5Out),
                        fadeIn(0.1f)
                ), localBarrier
        ));
        return localBarrier;
    }

    @Override
    public CompletionBarrierAction startAnimation2(CompletionBarrierAction parentBarrier) {
        // The barrier sits inside the parallel behind a 0.08s delay. It is therefore reached when
        // the fade-out ends, before the 0.1s move left by the minimum width has finished.
        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
        addAction(sequence(
                parentBarrier.lock(),
                parallel(
                        Actions.moveBy(-getMinWidth(), 0, 0.1f, Interpolation.linear),
                        fadeOut(0.08f),
                        Actions.delay(0.08f, localBarrier))
        ));
        return localBarrier;
    }
}
