/*
 * Wraps the yellow forge button so that touches are taken by a lock-tied touch-down listener on
 * this stack. toggleActive switches the button's disabled look and the stack's touchability
 * together.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class ForgeSetBuyButtonView extends Stack {
    private final CustomButton button;

    public ForgeSetBuyButtonView(Runnable buyRunnable, Lock lock) {
        button = UIS.yellowCasual(
                UIS.shadow(
                        UIS.boldText70(
                                TranslationManager.getTranslationBundle().get("forgeButton"),
                                Color.WHITE
                        )
                ),
                lock,
                buyRunnable
        );
        // The inner button ignores touches, so only the listener on this stack receives them.
        button.setTouchable(Touchable.disabled);

        Layouts.addStrictLockTouchdownListener(this, lock, buyRunnable);

        addActor(button);
    }

    public void toggleActive(boolean active) {
        // Both settings must change, because the disabled flag alone would leave the listener on
        // the stack live.
        button.setDisabled(!active);
        setTouchable(active ? Touchable.enabled : Touchable.disabled);
    }
}
