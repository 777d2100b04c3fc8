/*
 * Builds the strip under the stars: a 250-high background holding the rewards list and the best
 * score in the same cell, with only one of them left visible. An optional three-star reward panel
 * sits to the right. Which of the pair shows depends on showScore, and the panel depends on
 * hidePerfectBanner.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class LevelRewardsAndScoreSection extends Stack {

    LevelRewardsAndScoreSection(final Array<Actor> rewards, final Actor level3StarsReward, final int playerScore, final boolean showScore, final boolean hidePerfectBanner, final HDSkin skin
            , final String scoreTitle) {

        /* Background */
        final TextureActor background = Layouts.whiteSquare(ServiceProvider.get(Skin.class), 0f, 250f, ColorUtils.genColor("#332E27"));

        // Converts to a typed Actor[] for LevelRewardsStack's varargs constructor.
        final LevelRewardsStack levelRewardsStack = new LevelRewardsStack(rewards.toArray(Actor.class));
        final LevelScoreStack levelScoreStack = new LevelScoreStack(playerScore, scoreTitle);
        final Table rewardsAndScoreStack = new Table();
        // Rewards and score share one cell so they occupy the same place, and one is hidden at the
        // end of the constructor.
        rewardsAndScoreStack.stack(levelRewardsStack, levelScoreStack).growX();
        // The panel is added only when an actor was given and the flag is false. With 3 stars
        // earned it is not added at all, leaving the row to the rewards/score cell.
        if (level3StarsReward != null && !hidePerfectBanner) {
            final LevelThreeStarsRewardStack level3StarsRewardStack = new LevelThreeStarsRewardStack(level3StarsReward, skin);
            rewardsAndScoreStack.add(level3StarsRewardStack).fillX();
        }

        add(background);
        add(rewardsAndScoreStack);

        // Once the level has at least one star the score is shown instead of the rewards. For
        // example, nbStars 2 gives showScore true, which hides the rewards.
        if (showScore) levelRewardsStack.setVisible(false);
        else levelScoreStack.setVisible(false);
    }

}
