/*
 * Shows a grey "Rewards" caption above a single row of the given reward actors, each padded 35 px
 * on both sides.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class LevelRewardsStack extends Stack {
     LevelRewardsStack(final Actor... rewardActors) {
        final ScalableLabel rewardsScoreLabel = Layouts.text("Rewards", "changa_semibold_60.fnt", 50, UIS.GREYED_OUT_LABEL_COLOR);

        final Table levelRewards = new Table();
        levelRewards.padTop(15f);
        levelRewards.defaults().padLeft(35f).padRight(35f);
        // The colspan equals the number of rewards, so the caption spans the whole row beneath it.
        levelRewards.add(rewardsScoreLabel).colspan(rewardActors.length).padBottom(25f).row();
        for (Actor rewardActor : rewardActors) {
            levelRewards.add(rewardActor);
        }
        add(levelRewards);
    }
}
