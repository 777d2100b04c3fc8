/*
 * Builds the popup shown once all content is finished. It has a translated congratulations header
 * above a centered white message, and it is sized for the popup layout. It also gets a close
 * button and a show animation. Closing removes the popup from its parent before running onClose,
 * so the caller's continuation runs with the popup already gone.
 */
package com.galrovel.hairdash.game.main.gameflow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public final class FinishedPopupBuilder {
    private FinishedPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static PopupResizable create(Runnable onClose) {
        PopupResizable resizable = new PopupResizable();
        Lock lock = new Lock();
        CustomLabel content = UIS.semiBoldText60(TranslationManager.getTranslationBundle().get("finishedContentSentence"), Color.WHITE);
        content.setAlignment(Align.center);
        // Markup is switched on in the font's data rather than only on this label, so it applies
        // wherever that font is used and lets the message carry color markup.
        content.getStyle().font.getData().markupEnabled = true;
        resizable.addVictoryHeader(TranslationManager.getTranslationBundle().get("congratulationsHeader"));
        resizable.add(Layouts.container(content).padTop(100));

        resizable.layoutSize(1400, 900);
        resizable.addCloseButton(lock, () -> {
            resizable.remove();
            onClose.run();
        });
        resizable.addShowAnimation(Utility.nullRunnable());
        return resizable;
    }


}
