/*
 * Builds a popup that shows an unlock-condition text as wrapped, centred yellow lines under a
 * translated header, with a close button. Closing runs the caller's callback and then removes the
 * popup. The returned popup already has its show animation attached.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * Utility class for construction unlock conditions popups.
 */
final class UnlockConditionPopupBuilder {

    private UnlockConditionPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Creates an unlock conditions popup
     */
    static PopupResizable create(String text, Runnable onClose) {
        PopupResizable pop = new PopupResizable();
        CustomLabel unlockCond = UIS.semiBoldText60(text, ColorConstants.FONT_YELLOW_1).setLineHeight(65);
        // Wrapping lets long condition texts break into several centred lines within the 1200-wide
        // layout.
        unlockCond.setWrap(true);
        unlockCond.align(Align.center);

        Table padding = new Table();
        // The large top padding leaves room below the fancy header before the text starts.
        padding.pad(34).padTop(100).padBottom(50);
        padding.add(unlockCond).grow();

        pop.addFancyHeader(TranslationManager.getTranslationBundle().get("unlockConditionsHeader"));
        pop.layoutWidth(1200);
        // Each popup gets its own new Lock, so its close button does not depend on any other lock.
        // onClose runs before the popup is removed.
        pop.addCloseButton(new Lock(), () -> {
            onClose.run();
            pop.remove();
        });
        pop.add(padding);
        // The show animation is given a no-op completion callback.
        pop.addShowAnimation(Utility.nullRunnable());
        return pop;
    }
}
