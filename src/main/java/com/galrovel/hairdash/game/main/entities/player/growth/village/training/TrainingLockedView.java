/*
 * Vertical group that stacks a lock icon, scaled by 2, above the centered translated
 * "nextChapterUnlock" text at line height 60.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class TrainingLockedView extends VerticalGroup {

    TrainingLockedView(HDSkin uiSkin) {

        final CustomLabel text = UIS.semiBoldText60(TranslationManager.getTranslationBundle().get("nextChapterUnlock"),
                Color.WHITE).setLineHeight(60);
        text.setAlignment(Align.center);

        Actor lockActor = Layouts.actor(uiSkin, "Hd/UI/Icons/btnIconLock");
        // The actor that scaleSize returns is the one added below.
        lockActor = Layouts.scaleSize(lockActor, 2);
        // Negative spacing pulls the text 20 units up toward the icon, so their bounds overlap.
        space(-20f);
        addActor(lockActor);
        addActor(text);
    }
}
