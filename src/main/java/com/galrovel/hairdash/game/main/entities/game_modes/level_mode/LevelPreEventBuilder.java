/*
 * Builds the level-mode popup shown before a fight: a "Level N" header, the body from
 * LevelPreEventContents, and a close button that is only added once the show animation runs. A
 * single Lock is created per popup and handed to both the fight button and the close button. Fight
 * queues a fade-out and removal, then calls onFightAction. Close removes the popup at once, then
 * calls onCloseFunction. LevelData is the immutable input every part of the body reads from.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.security.Lock;

import lombok.Data;

public final class LevelPreEventBuilder {
    private LevelPreEventBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Build the pre-event popup for the level mode
     * @return the level selector popup
     */
    public static PopupResizable create(final LevelData levelData, final Runnable onActionFunction, final Runnable onCloseFunction, final Runnable onFightAction) {
        // The same Lock instance goes to the fight button (through LevelPreEventContents) and to
        // the close button below.
        final Lock popupLock = new Lock();
        final PopupResizable levelsSelectorPopup = new PopupResizable();
        LevelPreEventContents levelPreEventContents = new LevelPreEventContents(levelData, popupLock, () -> {
            // The fade and removal are only queued as actions. onFightAction on the next line
            // therefore runs immediately, while the popup is still visible for about 0.1 s.
            levelsSelectorPopup.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
            onFightAction.run();
        });

        levelsSelectorPopup.addFancyHeader("Level " + levelData.getLevelNumber());
        levelsSelectorPopup.add(Layouts.container(levelPreEventContents).fill().padTop(100f).padLeft(41f).padRight(41f));

        levelsSelectorPopup.layoutSize(1050f, 1100f);
        // The close button is created inside the show-animation callback, so it does not exist
        // before the popup is first shown. onActionFunction runs just before it is added.
        levelsSelectorPopup.addShowAnimation(() -> {
            /* Run action when popup is first shown */
            onActionFunction.run();

            /* Add the close button */
            levelsSelectorPopup.addCloseButton(popupLock, () -> {
                // Unlike the fight path, closing removes the popup without a fade.
                levelsSelectorPopup.remove();
                onCloseFunction.run();
            });
        });

        return levelsSelectorPopup;
    }


    /**
     * A data structure that contains all the data needed to display the pre-event popup
     */
    @Data
    public static class LevelData {
        private final boolean isBossLevel;
        private final int playerScore;
        private final int levelNumber;
        private final int worldNumber;
        private final boolean isLocked;
        private final boolean unlocksHorde;
        private final int levelGemsReward;
        private final int levelXpReward;
        /**
         * Star count, read as 0 to 3. Above 0 the score replaces the rewards, below 3 the
         * "perfect" banner is hidden, and at exactly 3 the three-star reward panel is left out.
         */
        private final int nbStars;
        /**
         * Must hold exactly three goals, one per star. LevelStarGroup throws
         * IllegalArgumentException for any other length.
         */
        private final int[] starGoals;
        private final Array<Function<HDSkin, Actor>> levelCompletionRewardsSupplier;
        /**
         * Always applied in LevelPreEventContents, even when its panel ends up hidden, so it
         * cannot be null.
         */
        private final Function<HDSkin, Actor> level3StarsRewardSupplier;

        public LevelData(final boolean isBossLevel, final int playerScore, final int levelNumber
                , final int worldNumber, final boolean isLocked, final boolean unlocksHorde, final int levelGemsReward
                , final int levelXpReward, final int nbStars, final int[] starGoals, final Array<Function<HDSkin, Actor>> levelCompletionRewardsSupplier
                , final Function<HDSkin, Actor> level3StarsRewardSupplier) {
            this.isBossLevel = isBossLevel;
            this.playerScore = playerScore;
            this.levelNumber = levelNumber;
            this.worldNumber = worldNumber;
            this.isLocked = isLocked;
            this.unlocksHorde = unlocksHorde;
            this.levelGemsReward = levelGemsReward;
            this.levelXpReward = levelXpReward;
            this.nbStars = nbStars;
            this.starGoals = starGoals;
            this.levelCompletionRewardsSupplier = levelCompletionRewardsSupplier;
            this.level3StarsRewardSupplier = level3StarsRewardSupplier;
        }
    }
}
