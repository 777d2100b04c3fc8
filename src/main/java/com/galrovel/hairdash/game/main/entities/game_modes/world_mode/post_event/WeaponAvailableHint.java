/*
 * Shows a centred yellow hint about a new weapon. startAnimation waits on the caller's barrier and
 * only then asks showHint whether to display. If so, the hint slides in and a whoosh plays before
 * the returned barrier is reached; otherwise the barrier is reached immediately.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class WeaponAvailableHint extends Container<Actor> {
    WeaponAvailableHint() {
        super(createLabel());
    }

    private static CustomLabel createLabel() {
        final CustomLabel label = UIS.semiBoldText20(TranslationManager.getTranslationBundle().get("newWeaponAvailableHintLabel"), HyperCasualStyle.YELLOW_TEXT_COLOR);
        label.align(Align.center);
        // A fixed 20 px line height keeps wrapped lines of the 20 px text tight.
        label.setLineHeight(20f);
        return label;
    }

    void prepareAnimation() {
        setVisible(false);
    }

    CompletionBarrierAction startAnimation(CompletionBarrierAction lockEnd, Supplier<Boolean> showHint) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        ActionBuilders.prepareStamp(this, 2f);

        addAction(Actions.sequence(lockEnd.lock(), Actions.run(() -> {
            // showHint is checked when lockEnd releases, not when startAnimation is called.
            if (showHint.get()) {
                addAction(Actions.sequence(
                        Actions.delay(0.1f),
                        Actions.moveBy(0f, 40f),
                        Actions.visible(true),
                        ActionBuilders.slide(this, 0, -40),
                        Actions.run(HyperCasualActions.wooshSound()),
                        Actions.delay(0.1f),
                        Actions.delay(0.3f),
                        result
                ));
            } else
                addAction(result);
        })));
        return result;
    }
}
