/*
 * Shows the chapters header in large shadowed white text and animates it dropping into place.
 * startAnimation returns a single-hit barrier that the following animation can wait on.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class MapTitle extends Container<Actor> {

    MapTitle() {
        super(UIS.shadow(
                UIS.boldText140(TranslationManager.getTranslationBundle().get("chaptersHeader"), HyperCasualStyle.WHITE_TEXT_COLOR)));
    }

    void prepareAnimation() {
        setVisible(false);
    }

    CompletionBarrierAction startAnimation(CompletionBarrierAction parent) {
        CompletionBarrierAction endLock = new CompletionBarrierAction(1);

        // These three steps take effect at call time, not when parent opens, so the title is laid
        // out but transparent and raised by 200 until its fade-in and swing down.
        setVisible(true);
        getColor().a = 0;
        moveBy(0, 200);
        addAction(Actions.sequence(
                parent.lock(),
                Actions.parallel(
                        Actions.fadeIn(0.2f),
                        Actions.moveBy(0, -200, 0.3f, Interpolation.swingOut)
                ),
                endLock
        ));

        return endLock;
    }
}
