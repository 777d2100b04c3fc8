/*
 * Stacks an invisible touch strip along the bottom, wired to the given LockListener, under a
 * pulsing tap-to-play label. The pulse starts at construction; fadeInAnimation makes the layer
 * visible from full transparency and restarts the pulse.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class LaunchPlayLayer extends Stack  {

    /**
     * Height of the bottom touch strip, which spans the full width.
     */
    private static final float TOUCHABLE_HEIGHT = 320;
    private final ShadowLabel tapLabel;


    LaunchPlayLayer(LockListener lockListener){
        Actor touchableLayer = createLayerActor(lockListener);
        tapLabel = UIS.shadow(UIS.boldText80(
                TranslationManager.getTranslationBundle().get("tapToPlayPrompt"),
                HyperCasualStyle.WHITE_TEXT_COLOR
        ));
        tapLabelScaleAnimation();
        add(touchableLayer);
        add(Layouts.container(tapLabel).center().bottom().padBottom(100));
    }


    /**
     * Turns the layer visible again after it was hidden, as HomeLevelResizable.prepareAnimation
     * does, and restarts the pulse from its start scale.
     */
    void fadeInAnimation(){
        groupFadeInAnimation();
        tapLabelScaleAnimation();
    }



    /**
     * Alpha is set to 0 before the 0.06-second fade so the fade always starts from transparent,
     * whatever the alpha was before.
     */
    private void groupFadeInAnimation(){
        setVisible(true);
        getColor().a = 0f;
        addAction(Actions.fadeIn(0.06f));
    }



    /**
     * Clearing actions first keeps repeated calls from stacking pulse loops; transform and a
     * centred origin make the label scale about its middle. The loop scales to 1.1, then to 2 -
     * 1.1 = 0.9, one second each, so it swings evenly around 1.0 and starts from the 0.9 set here
     * without a jump.
     */
    private void tapLabelScaleAnimation(){
        tapLabel.clearActions();
        tapLabel.setScale(0.9f);
        tapLabel.setTransform(true);
        tapLabel.setOrigin(Align.center);
        float duration = 1;
        float scaleFactor = 1.1f;
        tapLabel.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(scaleFactor, scaleFactor, duration),
                                Actions.scaleTo(2-scaleFactor, 2-scaleFactor, duration)
                        )
                )
        );

    }

    /**
     * The listener sits on a bare Actor filled across the width and fixed to TOUCHABLE_HEIGHT at
     * the bottom, so only that strip takes taps.
     */
    private Container<Actor> createLayerActor(LockListener lockListener) {
        Actor layer = new Actor();
        layer.addListener(lockListener);
        return Layouts.container(layer)
                .fill()
                .height(TOUCHABLE_HEIGHT)
                .bottom()
                ;
    }


}
