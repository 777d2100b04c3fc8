/*
 * A container holding a chapter heading: the translated chapter-number label, formatted with the
 * given number and drawn in bold, size-120 white text with a shadow.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class ChapterTitle extends Container<Actor> {
    ChapterTitle(int chapterNumber) {
        super(UIS.shadow(UIS.boldText120(TranslationManager.getTranslationBundle().format("chapterNumberLabel", chapterNumber), HyperCasualStyle.WHITE_TEXT_COLOR)));
    }
}
