/*
 * Shows a grey title such as "Best" above the player's score in a larger yellow font, stacked in
 * one column.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class LevelScoreStack extends Stack {
     LevelScoreStack(final int playerLevelScore, final String scoreTitle) {
        final ScalableLabel rewardsScoreLabel = Layouts.text(scoreTitle, "changa_semibold_60.fnt", 50, UIS.GREYED_OUT_LABEL_COLOR);
        final ScalableLabel scoreLabel = Layouts.text(String.valueOf(playerLevelScore), "changa_bold_100.fnt", 80, ColorConstants.FONT_YELLOW_1);

        final Table levelRewards = new Table();
        levelRewards.padTop(25f).padBottom(40f);
        levelRewards.defaults().padLeft(35f).padRight(35f);
        // expandY with top pins the title to the top of its cell, so any extra height falls
        // between title and score.
        levelRewards.add(rewardsScoreLabel).padBottom(25f).expandY().top().row();
        levelRewards.add(scoreLabel);
        add(levelRewards);
    }
}
