/*
 * Builds the completed/total label for a chapter, e.g. "4/10" when 4 worlds of a 10-world chapter
 * are done.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldChapter;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class ChapterCompletionView {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ChapterCompletionView(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }



    /**
     * Chapter ids start at 1 while the chapter list is indexed from 0, so id 3 reads index 2.
     */
    static Actor of(int currentChapterId){
        WorldManager manager = ServiceProvider.get(WorldManager.class);
        WorldChapter worldChapter = manager.getChapters().get(currentChapterId - 1);
        int chapterSize = worldChapter.getChapterSize();
        return UIS.semiBoldText40(
                manager.getNumberOfCompletedWorldForChapter(worldChapter.getId()) + "/" + chapterSize,
                HyperCasualStyle.DARK_GREY_TEXT_COLOR
        );
    }


}
