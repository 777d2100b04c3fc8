/*
 * Lays out the popup body as a one-column table of three rows. Row one is the star group with a
 * "perfect" banner over it, row two is the rewards-or-score section, and row three is the fight
 * button. The skin comes from ServiceProvider. Every reward actor is built here by applying
 * LevelData's suppliers to that skin.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class LevelPreEventContents extends Stack {

    LevelPreEventContents(final LevelPreEventBuilder.LevelData levelData, final Lock lock
            , final Runnable onFightAction) {
        final HDSkin skin = ServiceProvider.get(HDSkin.class);

        final Table contents = new Table();
        contents.top().padTop(30f).padBottom(80f);


        final LevelStarGroup levelStarGroup = new LevelStarGroup(levelData.getNbStars(), levelData.getStarGoals(), skin);

        final Actor perfectBanner = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/StylizedText/perfect"), 0.9f);

        final LevelRewardsAndScoreSection levelRewardsAndScoreSection = createRewardsAndScoreSection(levelData, skin);

        // onFightAction is the wrapper from LevelPreEventBuilder that also fades the popup out.
        // The lock is the popup's shared one.
        final CustomButton fightButton = UIS.green(UIS.boldText100("FIGHT!", UIS.GREEN_BUTTON_LABEL_COLOR), lock, onFightAction);

        /* Row 1 */
        contents.stack(levelStarGroup, Layouts.container(perfectBanner).bottom().padBottom(85f)).row();

        /* Row 2 */
        contents.add(levelRewardsAndScoreSection).growX().padTop(-35f).padBottom(35f).row();

        /* Row 3 */
        contents.add(fightButton).grow().padLeft(20f).padRight(20f).row();

        add(contents);

        // The banner is hidden rather than left out, so row one is built the same way for every
        // star count. Only a 3-star level shows it.
        if (levelData.getNbStars() < 3) {
            perfectBanner.setVisible(false);
        }
    }

    /**
     * Each completion supplier is applied once, in array order. The flags follow the star count:
     * nbStars 0 gives showScore false and the three-star panel shown, 2 gives the score and the
     * panel, and 3 gives the score with the panel hidden.
     */
    private static LevelRewardsAndScoreSection createRewardsAndScoreSection(final LevelPreEventBuilder.LevelData levelData, final HDSkin skin) {
        final Array<Actor> rewardsActors = new Array<>();
        for (Function<HDSkin, Actor> levelCompletionRewardSupplier
                : levelData.getLevelCompletionRewardsSupplier()) {
            rewardsActors.add(levelCompletionRewardSupplier.apply(skin));
        }

        final Function<HDSkin, Actor> level3StarsRewardSupplier = levelData.getLevel3StarsRewardSupplier();
        final LevelRewardsAndScoreSection levelRewardsAndScoreSection = new LevelRewardsAndScoreSection(
                rewardsActors
                , level3StarsRewardSupplier.apply(skin)
                , levelData.getPlayerScore()
                , levelData.getNbStars() > 0
                , levelData.getNbStars() == 3
                , skin
                , "Best");
        return levelRewardsAndScoreSection;
    }
}
