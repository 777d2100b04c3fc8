/*
 * Decides which popups, tutorials and ads follow a return to the home screen, and chains them.
 * onReturnedToHome reads the game-over message and player metadata, and does some bookkeeping at
 * once. It then queues steps on a RunnableSequence, and steps that receive next hand it to a popup
 * or call it themselves. Steps are queued in this order: the chapter-unlock map, the unlock-level
 * popups, the starter pack, one exclusive tutorial, finished, rating or interstitial step, the
 * daily login reward, restoring interactions, then onEnded. Nothing is shown until start is called
 * at the very end.
 */
package com.galrovel.hairdash.game.main.gameflow;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginManager;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginPopupBuilder;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.RateUsBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackManager;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackPopup;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.home.progression_map.ProgressionMapMessage;
import com.galrovel.hairdash.game.main.home.progression_map.ProgressionMapResizable;
import com.galrovel.hairdash.game.main.tutorial.ArmoryUnlockedTutorial;
import com.galrovel.hairdash.game.main.tutorial.ForgeUnlockedTutorial;
import com.galrovel.hairdash.game.main.tutorial.FuryUnlockedTutorial;
import com.galrovel.hairdash.game.main.tutorial.RogueUnlockedTutorial;
import com.galrovel.hairdash.game.main.tutorial.TrainingUnlockedTutorial;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.RunnableSequence;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.InterstitialsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

/**
 * Manages the flow of popups.
 * <p>
 * Listens to the moment the return popup screen is going to appear and shows the enabled popups.
 * Stops the flow if one popup has to be shown.
 */
public final class GameFlowObserver {

    private GameFlowObserver() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static void onReturnedToHome(ProfileManager profileManager, WorldGameOverMessage gameFlowMessage, ControllerMessages controllerMessages,
                                        Runnable onEnded, Consumer<Boolean> interactionsVisibilitySetter) {
        // The unlocked-chapter scenario is read before a null message is swapped for NULL_MESSAGE,
        // so a missing message never queues the progression map.
        WorldGameOverMessage.UnlockedChapterMessageScenario unlockScenario = null;
        if (gameFlowMessage != null) {
            unlockScenario = gameFlowMessage.getUnlockedChapterMessageScenario();
        }
        if (gameFlowMessage == null) {
            gameFlowMessage = WorldGameOverMessage.NULL_MESSAGE;
        }

        final AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
        UserExperienceManager uxManager = ServiceProvider.get(UserExperienceManager.class);
        StarterPackManager starterPackManager = ServiceProvider.get(StarterPackManager.class);
        RunnableSequence runnableSequence = new RunnableSequence();

        PlayerMetadata playerMetadata = profileManager.getPlayerMetadata();
        boolean levelFinished = gameFlowMessage.isLevelCompleted();
        // A new world counts only on a completed level that had no score before and that moved the
        // last world. For example, a first clear of world 6 with a best score going from 0 to 120
        // and the last world going from 5 to 6 gives true. Replaying world 6 gives false because
        // the old best is no longer 0.
        boolean newWorldReached = levelFinished && gameFlowMessage.getOldBestScore() == 0 && gameFlowMessage.getNewBestScore() > 0 &&
                gameFlowMessage.getOldLastWorld() != gameFlowMessage.getNewLastWorld();
        int worldID = gameFlowMessage.getWorldID();

        // onGameOver may itself request the rating prompt; reaching a rate-us level further down
        // can only force it on, never off.
        boolean showRateUs = playerMetadata.onGameOver(levelFinished);
        // The identity check against NULL_MESSAGE skips the defeat-compensation bookkeeping and
        // the failure analytics when no played game led to the home screen.
        if (gameFlowMessage != WorldGameOverMessage.NULL_MESSAGE) {
            if (levelFinished) {
                ServiceProvider.get(PlayerDefeatCompensationBonusManager.class).onVictory();
            } else {
                analyticsManager.onWorldFailed(gameFlowMessage.getWorldID(), gameFlowMessage.getRunScore());
                ServiceProvider.get(PlayerDefeatCompensationBonusManager.class).onGameOver();
            }
        }
        if (unlockScenario != null) {
            WorldGameOverMessage.UnlockedChapterMessageScenario finalUnlockScenario = unlockScenario;
            runnableSequence.add(next -> {
                // The map receives next when it is constructed, so the chain continues only once
                // the map calls it.
                ProgressionMapResizable progressionMapResizable = new ProgressionMapResizable(ProgressionMapMessage.basicOpening(), next);
                ServiceProvider.get(HighResolutionStage.class).addResizable(progressionMapResizable);
                progressionMapResizable.showUnlockedChapterScenario(CompletionBarrierAction.NULL_BARRIER, new CompletionBarrierAction(1), finalUnlockScenario);
            });
        }
        if (newWorldReached && worldID == GameFlowConstants.DAILY_GIFT_UNLOCK_LEVEL) {
            // The daily gift unlock is not queued: gems and the profile are unlocked right away,
            // while the sequence is still being built.
            ServiceProvider.get(DailyGemsManager.class).startGemsMechanism();
            ServiceProvider.get(UserExperienceManager.class).unlockProfile();
        }
        if (newWorldReached && worldID == GameFlowConstants.DAILY_LOGIN_UNLOCK_LEVEL) {
            runnableSequence.add(next -> {
                ServiceProvider.get(DailyLoginManager.class).startDailyLoginMechanic();
                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(DailyLoginPopupBuilder.create(profileManager, next));
            });
        }
        if (newWorldReached && worldID == GameFlowConstants.STARTER_PACK_UNLOCK_LEVEL) {
            runnableSequence.add(next -> {
                // Home interactions are hidden while the starter pack popup is open and restored
                // in its close callback just before next, so the following step starts with them
                // visible.
                interactionsVisibilitySetter.accept(false);
                ServiceProvider.get(StarterPackManager.class).start();
                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(StarterPackPopup.create(() -> {
                    interactionsVisibilitySetter.accept(true);
                    next.run();
                }));
            });
        }
        // Rate-us levels matter only on first reaching them; for example, first clearing world 15
        // forces showRateUs even when onGameOver returned false.
        if (newWorldReached && GameFlowConstants.RATE_US_LEVELS.contains(worldID, true)) {
            showRateUs = true;
        }

        boolean modeJustUnlocked = false;
        // Stops at the first reward that unlocks horde mode while the UX manager still has it
        // locked, so a reward seen after the unlock doesn't set modeJustUnlocked again.
        for (WorldReward worldReward : gameFlowMessage.getRewardsMessage().getRewards()) {
            if (worldReward.gather().isHordeModeUnlocked() && uxManager.isHordeModeLocked()) {
                modeJustUnlocked = true;
                break;
            }
        }

        // Checked independently of the world-9 unlock above, so each of the two conditions can
        // queue its own starter pack step.
        if (playerMetadata.isGameJustStarted() && starterPackManager.isAvailable()) {
            runnableSequence.add(next -> {
                interactionsVisibilitySetter.accept(false);
                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(StarterPackPopup.create(() -> {
                    interactionsVisibilitySetter.accept(true);
                    next.run();
                }));
            });
        }

        // At most one step from this if-else chain is queued, in this priority order: rogue,
        // forge, training, armory or fury tutorial, then the finished popup, then rate-us, then
        // the interstitial. For example, a run that unlocks horde mode on a rate-us level shows
        // the rogue tutorial and skips the rating.
        if (modeJustUnlocked) {
            uxManager.unlockInfiniteMode();
            runnableSequence.add(RogueUnlockedTutorial::rogueTutorial);
        } else if (controllerMessages.triggerForgeTutorial()) {
            // The forge UX flags are written now, at queue time, while the trigger flag is cleared
            // only when the tutorial's callback runs.
            uxManager.setSawForgeTutorial(true);
            uxManager.setForgeLocked(false);

            runnableSequence.add(next -> {
                ForgeUnlockedTutorial.forgeTutorial(() -> controllerMessages.triggerForgeTutorial(false));
                // next is called as soon as forgeTutorial returns, not from its completion
                // callback, so later steps don't wait for the tutorial.
                next.run();
            });
        } else if (controllerMessages.triggerTrainingTutorial()) {
            uxManager.setSawTrainingTutorial(true);
            uxManager.setDummyLocked(false);
            uxManager.setTreeLocked(false);

            runnableSequence.add(next -> {
                TrainingUnlockedTutorial.trainingTutorial(() -> controllerMessages.triggerTrainingTutorial(false));
                next.run();
            });
        } else if (controllerMessages.triggerArmoryTutorial()) {
            runnableSequence.add(next -> {
                // Unlike forge and training, the armory and fury triggers are cleared when the
                // step runs, before the tutorial is started.
                controllerMessages.triggerArmoryTutorial(false);
                ArmoryUnlockedTutorial.armoryTutorial(profileManager);
                next.run();
            });
        } else if (controllerMessages.triggerFuryTutorial()) {
            runnableSequence.add(next -> {
                controllerMessages.triggerFuryTutorial(false);
                FuryUnlockedTutorial.furyTutorial();
                next.run();
            });
        } else if (levelFinished && GameFlowConstants.EVERYTHING_FINISHED_POPUP_LEVELS.contains(worldID, true)) {
            // The finished popup takes next as its onClose, so the chain waits for the player to
            // close it.
            runnableSequence.add(next -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(FinishedPopupBuilder.create(next)));
        }
        //show the rate us popup / or start the native rating
        else if (showRateUs) {
            runnableSequence.add(next -> {
                // On iOS the native rating request is fired and the chain continues at once; on
                // other platforms the in-game rate-us popup is given next.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    //on iOS, use the native rating
                    ServiceProvider.get(SocialServices.class).rateGame();
                    next.run();
                } else {
                    ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(RateUsBuilder.create(playerMetadata, next));
                }
            });
        }

        else {
            boolean finalNewWorldReached = newWorldReached;
            // Reached only when no tutorial, finished or rate-us step applies; the interstitials
            // manager receives next and decides when the chain goes on.
            runnableSequence.add(next -> ServiceProvider.get(InterstitialsManager.class).onRogueGameOver(finalNewWorldReached, next));
        }


        // Reward availability is checked while the sequence is built, not when the step runs.
        if (ServiceProvider.get(DailyLoginManager.class).isRewardAvailable()) {
            runnableSequence.add(next -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(DailyLoginPopupBuilder.create(profileManager, next)));
        }
        // Cleared at queue time, after the starter pack check above has already read it, so later
        // calls skip that check's step unless the flag is set again.
        playerMetadata.setGameJustStarted(false);

        // Interactions are restored before onEnded, so the home screen is usable again even if a
        // step hid them.
        runnableSequence.add(() -> interactionsVisibilitySetter.accept(true));

        runnableSequence.add(onEnded);

        // No queued step runs before this call.
        runnableSequence.start();
    }

}
