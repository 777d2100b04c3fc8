/*
 * Shows a chapter's heading as the translated chapterNumberLabel text, formatted with the chapter
 * number, in dark grey bold size-70 text inside a container.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class ChapterTitle extends Container<Actor> {

    ChapterTitle(int chapterNum) {
        super(UIS.boldText70(
                TranslationManager.getTranslationBundle().format("chapterNumberLabel", chapterNum),
                HyperCasualStyle.DARK_GREY_TEXT_COLOR
        ));
    }
}
