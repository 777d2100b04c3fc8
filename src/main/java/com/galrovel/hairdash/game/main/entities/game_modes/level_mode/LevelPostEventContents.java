/*
 * Builds and runs the results panel shown after a level: stars, a perfect stamp, a rewards and
 * score section, an optional chest panel, and the reset and next buttons. Construction grants
 * first-win gems and checks for a level-up at once. One sequence then plays the stages in a fixed
 * order (stars, chest, rewards and score, buttons, onComplete), each stage ending by hitting a
 * one-shot barrier that the sequence waits on. Every branch in the trigger methods must hit its
 * barrier, or the sequence stops at that lock and the buttons never appear.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.experience.LevelUpResizable;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.prepareStamp;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.slide;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.stamp;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BROWN_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREEN_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText100;
import static com.galrovel.hairdash.utilities.scene2d.UIS.brown;
import static com.galrovel.hairdash.utilities.scene2d.UIS.floatingTokensAnimation;
import static com.galrovel.hairdash.utilities.scene2d.UIS.green;

class LevelPostEventContents extends Stack {

    LevelPostEventContents(
            LevelPostEventBuilder.LevelCompletionMessage levelCompletionMessage,
            Lock secondButtonInputLock,
            CompletionBarrierAction allLevelPostEventResizableActionsComplete,
            Runnable onComplete, Runnable reset, Runnable next,
            LevelPostEventBuilder.LevelUIEffects uiEffects,
            ProfileManager profileManager
    ) {

        // Stars animate only on a win that changes the count; a win going from 2 to 2 stars skips
        // them.
        boolean skipStars = !levelCompletionMessage.isHasWon() ||
                levelCompletionMessage.getOldNbStars() == levelCompletionMessage.getNewNbStars();
        // This is true only when this run first reaches 3 stars: going from 2 to 3 qualifies, from
        // 3 to 3 does not.
        boolean hasUnlockedChest = levelCompletionMessage.getOldNbStars() != 3 && levelCompletionMessage.getNewNbStars() == 3;
        // Each barrier needs one hit. The main sequence below waits on them in order, and the
        // chest panel's claim path hits chestClaimed.
        CompletionBarrierAction starsDone = new CompletionBarrierAction(1);
        CompletionBarrierAction chestShown = new CompletionBarrierAction(1);
        CompletionBarrierAction chestClaimed = new CompletionBarrierAction(1);
        CompletionBarrierAction rewardAndScoreDone = new CompletionBarrierAction(1);
        new CompletionBarrierAction(1);


        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Table table = new Table();
        table.top().padTop(50).padBottom(80);

        // The level-3 reward supplier is applied here only to test for null. A level without such
        // a reward skips the whole chest stage.
        boolean hasLevel3Reward = levelCompletionMessage.getLevelData().getLevel3StarsRewardSupplier().apply(skin) != null;

        // The stars begin at the old count so the animation can add the new ones. The goals stay
        // hidden until the buttons appear.
        LevelStarGroup levelStarGroup = new LevelStarGroup(levelCompletionMessage.getOldNbStars(), levelCompletionMessage.getLevelData().getStarGoals(), skin);
        levelStarGroup.hideGoals();
        Actor perfect = scaleSize(Layouts.actor(skin, "Hd/UI/StylizedText/perfect"), 0.9f);

        LevelRewardsAndScoreSection rewardsAndScore = createRewardsAndScoreSection(levelCompletionMessage.getLevelData(), skin);

        CustomButton next_ = green(boldText100("NEXT", GREEN_BUTTON_LABEL_COLOR), secondButtonInputLock, next);


        CustomButton reset_ = brown(
                Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/btnIconReset")
                        .color(BROWN_BUTTON_LABEL_COLOR), 1.5f),
                secondButtonInputLock,
                reset
        );

        // chestShown starts the panel's chest and text reveal, and chestClaimed is hit from the
        // chest screen after a claim.
        LevelPostEventChestStack chestStack = new LevelPostEventChestStack(skin, chestShown, chestClaimed, secondButtonInputLock, profileManager);

        Table actions = new Table().padLeft(20).padRight(20);
        // When the level data has zero stars there is no next button and reset takes the whole
        // row. Otherwise the two buttons split the row with a 20 pixel gap.
        Cell<CustomButton> resetCell = actions.add(reset_).growY().padRight(10);
        if (levelCompletionMessage.getLevelData().getNbStars() == 0) {
            resetCell.grow();
        } else {
            actions.add(next_).grow().padLeft(10);
        }

        // The perfect stamp is stacked over the stars, pinned to their bottom edge. The negative
        // top padding on the next row pulls the rewards section 35 pixels up under them.
        table.stack(
                levelStarGroup,
                container(perfect).bottom().padBottom(85)
        ).row();
        table.add(rewardsAndScore).growX().padTop(-35).padBottom(35).row();
        table.add(actions).grow();
        add(table);
        // Added after the table, the chest panel draws above it along the bottom edge.
        add(container(chestStack).fillX().bottom().padBottom(80).padLeft(20).padRight(20));

        // A level that was already perfect before this run shows the stamp from the start.
        // Otherwise the stamp stays transparent until the chest stage stamps it.
        if (levelCompletionMessage.getOldNbStars() < 3) {
            perfect.getColor().a = 0;
        }
        // Everything revealed later starts transparent. The chest panel and the buttons are also
        // invisible, so they take no touches until their stage.
        rewardsAndScore.getColor().a = 0;
        chestStack.setVisible(false);
        chestStack.getColor().a = 0;

        next_.setVisible(false);
        next_.getColor().a = 0;


        reset_.setVisible(false);
        reset_.getColor().a = 0;

        // This runs at construction, before any animation, so the stats already hold the gems
        // while the displayed values are rolled back for the tokens to count up.
        boolean leveledUp = grantXpAndGemsRewards(levelCompletionMessage, uiEffects, profileManager);


        // Each run step starts a stage, and the lock after it waits for that stage's barrier. The
        // short delays apply only on a win or when a chest stage exists.
        addAction(sequence(
                allLevelPostEventResizableActionsComplete.lock(),        // Waits for the postEffect resizable to be done
                delay(levelCompletionMessage.isHasWon() ? 0.1f : 0f),
                // Star effect goes there!
                run(() -> {
                    triggerStarsAction(
                            levelCompletionMessage, uiEffects,
                            skipStars, starsDone,
                            levelStarGroup,
                            profileManager.getPlayerStats(), leveledUp);
                }),
                starsDone.lock(),
                delay(levelCompletionMessage.isHasWon() ? 0.4f : 0f),
                run(() -> {
                    // If no level 3 rewards, then continue the chain by hitting the chest completion
                    if (!hasLevel3Reward) {
                        // Hitting chestClaimed directly skips the chest stage but keeps the chain
                        // moving.
                        chestClaimed.hit();
                    } else {
                        triggerChestStackAction(hasUnlockedChest, chestShown, chestClaimed, chestStack, perfect, uiEffects.getConfettis());
                    }
                }),
                chestClaimed.lock(),
                delay(hasLevel3Reward ? 0.1f : 0f),

                run(() -> {
                    triggerRewardsAndScoreAction(rewardAndScoreDone, rewardsAndScore);
                }),
                rewardAndScoreDone.lock(),
                delay(0.1f),
                run(() -> {
                    triggerButtonsAction(secondButtonInputLock, levelStarGroup, next_, reset_);
                }),
                run(onComplete))
        );


    }

    /**
     * This runs last, after every animation: it unlocks the lock shared by both buttons and the
     * claim button, slides both buttons up 20, and fades the star goals in.
     */
    private static void triggerButtonsAction(Lock secondButtonInputLock, LevelStarGroup levelStarGroup, CustomButton next_, CustomButton reset_) {
        secondButtonInputLock.unlock();
        next_.setVisible(true);
        reset_.setVisible(true);
        next_.addAction(slide(next_, 0, 20));
        reset_.addAction(slide(reset_, 0, 20));
        levelStarGroup.fadeGoalsIn();
    }

    /**
     * Only a first win (old stars 0 or less) grants anything. Gems are the level reward, doubled
     * with the gold multiplier (50 becomes 100), and are written to the golds stat at once. The
     * gem and XP displays are then set back to the values read beforehand, so the floating tokens
     * can animate them upward. The return value says whether the XP reward causes a level-up,
     * which later opens the level-up screen.
     */
    private static boolean grantXpAndGemsRewards(LevelPostEventBuilder.LevelCompletionMessage levelCompletionMessage, LevelPostEventBuilder.LevelUIEffects uiEffects, ProfileManager profileManager) {
        boolean doInitialLevelUPEvents = levelCompletionMessage.getOldNbStars() <= 0 && levelCompletionMessage.isHasWon();
        boolean leveledUp = false;
        if (doInitialLevelUPEvents) {
            PlayerExperienceManager playerXPManager = profileManager.getPlayerStats().getPlayerExperienceManager();
            Integer previousGems = uiEffects.getGemsEffect().getCurrentValue().get();
            float currentXPPercent = playerXPManager.currentLevelPercentCompletionXP();
            int oldLevel = playerXPManager.getLevel();
            boolean goldMultiplier = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();

            int gemsGained = levelCompletionMessage.getLevelData().getLevelGemsReward() * (goldMultiplier ? 2 : 1);
            profileManager.getPlayerStats().setGolds(profileManager.getPlayerStats().getGolds() + gemsGained);
            if (gemsGained > 0) {
                ServiceProvider.get(AnalyticsManager.class).onGemsEarnedThroughWorldReward(gemsGained);
            }
            leveledUp = profileManager.getPlayerStats().doesLevelUp(levelCompletionMessage.getLevelData().getLevelXpReward());
            uiEffects.getGemsEffect().getUpdateValue().accept(previousGems, 0f);
            uiEffects.getXpEffect().getUpdateValue().accept(oldLevel, currentXPPercent);
        }
        return leveledUp;
    }

    /**
     * Without a new 3-star result the chest is skipped by hitting chestClaimed. Otherwise the
     * perfect text is stamped with confetti, the panel fades in over 0.1 seconds and chestShown
     * starts its reveal. The queued steps then wait for the claim, block touches, fade out over
     * 0.05 seconds and hide the panel.
     */
    private static void triggerChestStackAction(boolean isFirstTimeChest, CompletionBarrierAction chestShown, CompletionBarrierAction chestClaimed, LevelPostEventChestStack chestStack, Actor perfect, Runnable confettis) {
        if (!isFirstTimeChest) {
            chestClaimed.hit();
            return;
        }

        prepareStamp(perfect, 1.2f);
        perfect.addAction(
                stamp(confettis)
        );

        chestStack.setVisible(true);
        chestStack.addAction(fadeIn(0.1f));
        chestShown.hit();
        chestStack.addAction(
                sequence(
                        chestClaimed.lock(),
                        touchable(Touchable.disabled),
                        fadeOut(0.05f),
                        visible(false)
                ));
    }

    /**
     * The barrier is the last step of the sequence, so rewardAndScoreShown is reached only after
     * the section has slid up 100.
     */
    private static void triggerRewardsAndScoreAction(CompletionBarrierAction rewardAndScoreShown, LevelRewardsAndScoreSection rewardsAndScore) {
        rewardsAndScore.addAction(
                sequence(
                        slide(rewardsAndScore, 0, 100),
                        rewardAndScoreShown
                )
        );
    }

    /**
     * Skipped stars hit starsDone at once. Otherwise showStarsAction animates up to the new count,
     * and on the first star (nb 0) gem and XP tokens fly from that star toward their counters. The
     * star animation continues at once without waiting for the tokens. Without a level-up, the
     * second callback hits starsDone; with one, the level-up screen hits it after the XP tokens
     * finish.
     */
    private static void triggerStarsAction(
            LevelPostEventBuilder.LevelCompletionMessage levelCompletionMessage,
            LevelPostEventBuilder.LevelUIEffects uiEffects, boolean skipStarsActions, CompletionBarrierAction starsDone,
            LevelStarGroup levelStarGroup, PlayerStats playerStats, boolean leveledUp) {

        if (skipStarsActions) {
            starsDone.hit();
            return;
        }

        // Both token kinds are added to the gems effect's spawner group, so positions are
        // expressed in its coordinates.
        Group parentSpawner = uiEffects.getGemsEffect().getParentSpawner();

        levelStarGroup.showStarsAction(levelCompletionMessage.getNewNbStars(), (nb, onComplete) -> {
                    if (nb == 0) {
                        Actor starActor = levelStarGroup.getStar(nb);
                        // This converts the point at a quarter of the star's width and height into
                        // spawner coordinates; a 100 by 80 star starts its tokens at 25, 20 in its
                        // own space.
                        Vector2 position = starActor.localToAscendantCoordinates(parentSpawner,
                                new Vector2(starActor.getWidth() / 4f, starActor.getHeight() / 4f));
                        UIS.floatingTokensAnimation(levelCompletionMessage.getLevelData().getLevelGemsReward(),
                                false, "Hd/UI/Common/icon_gem",
                                position.x, position.y,
                                uiEffects.getGemsEffect().getTargetPosition(), parentSpawner,
                                token -> uiEffects.getGemsEffect().getUpdateValue().accept(token, 0f),
                                uiEffects.getGemsEffect().getCurrentValue().get(),
                                0.5f, 0.01f, 0.1f, 30, 130);
                        CompletionBarrierAction floatingXP = floatingTokensAnimation(levelCompletionMessage.getLevelData().getLevelXpReward(),
                                false, "Hd/UI/Common/xp_token",
                                position.x, position.y,
                                uiEffects.getXpEffect().getTargetPosition(), parentSpawner,
                                token -> {
                                    // Each token adds a single XP, so the gauge climbs one step
                                    // per token and can cross a level boundary partway through.
                                    PlayerStats.PlayerStatXPEvolution evolution = playerStats.addXP(1);
                                    uiEffects.getXpEffect().getUpdateValue().accept(evolution.getFinalLevel(), evolution.getFinalGaugePercent());
                                },
                                uiEffects.getXpEffect().getCurrentValue().get(),
                                0.75f, 0.01f, 0.1f, 30, 130);
                        onComplete.run();

                        if (leveledUp) {
                            levelStarGroup
                                    .addAction(sequence(
                                            floatingXP.lock(),
                                            run(() -> {

                                                // Progress is given relative to the previous level:
                                                // with 150 XP, a previous-level XP of 100 and a
                                                // current-level XP of 200, the screen gets 50 and
                                                // 100. starsDone::hit is its callback, which resumes
                                                // the main sequence.
                                                PlayerExperienceManager playerXPManager = ServiceProvider.get(PlayerExperienceManager.class);
                                                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(
                                                        new LevelUpResizable(
                                                                playerXPManager.getRewardForLevel(playerXPManager.getLevel()),
                                                                playerXPManager.getLevel(),
                                                                playerXPManager.getXp() - playerXPManager.getPreviousLevelXP(),
                                                                playerXPManager.getCurrentLevelXP() - playerXPManager.getPreviousLevelXP(),
                                                                playerXPManager.isMaxLevel(), starsDone::hit
                                                        )
                                                );
                                            })
                                    ));
                        }
                    } else {
                        onComplete.run();
                    }
                }, () -> {
                    System.out.println("doesLevelUp = " + leveledUp);
                    // When the player levels up, the level-up screen owns the starsDone hit, so
                    // this callback must not hit it too.
                    if (leveledUp) {
                        return;
                    }
                    System.out.println("STARS APPEARED");
                    starsDone.hit();
                }, () -> {
                    // The third callback shakes the screen and fires confetti.
                    uiEffects.getShake().run();
                    uiEffects.getConfettis().run();
                }
        );


    }

    /**
     * Each completion reward supplier is applied once, in order, and the level-3 reward may be
     * null. The two flags tell the section whether the level has any stars and whether it has all
     * 3.
     */
    private static LevelRewardsAndScoreSection createRewardsAndScoreSection(LevelPreEventBuilder.LevelData levelData, HDSkin skin) {
        Array<Actor> levelCompletionRewards = new Array<>();
        for (Function<HDSkin, Actor> rewardsSupplier : levelData.getLevelCompletionRewardsSupplier()) {
            levelCompletionRewards.add(rewardsSupplier.apply(skin));
        }


        return new LevelRewardsAndScoreSection(
                levelCompletionRewards, levelData.getLevel3StarsRewardSupplier().apply(skin),
                levelData.getPlayerScore(),
                levelData.getNbStars() > 0, levelData.getNbStars() == 3,
                skin, "Score");
    }

}
