/*
 * Collects the rewards of missions that are completed but not yet collected and credits their gems
 * as golds right away. It builds a Runnable chain that, once run, plays each such mission's
 * completion animation, then one chest screen per chest won, and ends with onEnd. Crediting
 * happens at build time; the returned Runnable only drives the animations and chest screens. When
 * nothing was collected, onEnd itself is returned.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class DailyMissionsEndRecapBuilder {
    private DailyMissionsEndRecapBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Runnable processMissionsCompletion(PopupResizable resizable, RewardViewFactory.MissionRewardEffectData missionRewardEffectData, DailyMissionsManager dailyMissionsManager, IntMap<MissionView> missionViews, Runnable onEnd, ProfileManager profileManager, Runnable shouldCloseSound, Actor congratsGroup) {
        // A one-element array lets the lambdas below capture the chain head while the loop keeps
        // replacing it.
        Runnable[] run = {onEnd};
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
        Array<Mission> currentMissions = dailyMissionsManager.getCurrentMissions();
        // Each mission's step runs before the step built earlier. Iterating in reverse makes
        // playback follow the list order. For missions A and B, B wraps onEnd and A wraps B, so A
        // plays, then B, then onEnd.
        currentMissions.reverse();
        boolean hasCollectedRewards = false;
        boolean collectedEverything = true;
        for (Mission mission : currentMissions) {
            // Completed missions that were already collected are skipped and do not count against
            // collectedEverything.
            if (mission.isCompleted() && !mission.isCollected()) {
                analyticsManager.onMissionCompleted(mission.getId());

                MissionRewardMessage rewardMessage = mission.collectReward();
                boolean isSpecialGoldEvent = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();
                // Gems become golds, doubled during the gold-multiplier event. For example, 10
                // gems add 20 golds, while the analytics call below still logs 10.
                profileManager.getPlayerStats().setGolds(profileManager.getPlayerStats().getGolds() + rewardMessage.getGemsWon() * (isSpecialGoldEvent ? 2 : 1));
                hasCollectedRewards = true;
                if (rewardMessage.getGemsWon() > 0) {
                    ServiceProvider.get(AnalyticsManager.class).onGemsEarnedThroughRogueDailyMission(rewardMessage.getGemsWon());
                }
                MissionView missionView = missionViews.get(mission.getId());
                // The view is reset to uncompleted so completeAction can animate the completion.
                missionView.unCompleteForAction();
                Runnable previousRun = run[0];

                run[0] = () -> {
                    missionView.completeAction(() -> {
                        // First callback: shake the popup, passing the sound runnable along.
                        resizable.addAction(ActionBuilders.hdShake(shouldCloseSound));
                    }, () -> {
                        Runnable newRun = previousRun;
                        // With no chests, the chain goes straight on to the previous step.
                        if (rewardMessage.getChestsWon() == 0) {
                            newRun.run();
                            return;
                        }
                        // Chain one chest screen per chest won, each opening the next when closed
                        for (int i = 0; i < rewardMessage.getChestsWon(); i++) {
                            // Each pass captures the step built so far, so closing a chest screen
                            // opens the next one. With 2 chests the last-built step opens a chest
                            // whose close opens the other, whose close runs previousRun.
                            Runnable finalNewRun = newRun;
                            newRun = () -> {
                                // Each chest screen appears after a 0.2 second delay on the popup.
                                resizable.addAction(Actions.delay(0.2f, Actions.run(() -> {
                                    Layer.Resizable chestScreen = ChestUnlockScreenBuilders.createRandomChestScreen(finalNewRun, Utility.nullConsumer(),
                                        profileManager, true, false);
                                    ServiceProvider.get(LowResolutionStage.class).addResizable(chestScreen);
                                    profileManager.getPlayerMetadata().increaseNbChestsOpened();
                                })));
                            };
                        }
                        newRun.run();
                    }, resizable, missionRewardEffectData);
                };
            } else if (!mission.isCompleted()) {
                // Any incomplete mission rules out the congratulations.
                collectedEverything = false;
            }
        }
        // Congratulations only when something was collected in this call and no mission is left
        // incomplete.
        if (hasCollectedRewards && collectedEverything) {
            System.out.println("PLAYING THE CONGRATTS");
            run[0] = Utility.wrap(run[0], () -> {
                // Alpha is forced to 1 first. After 0.8 s it bounce-grows, then blinks forever:
                // each cycle waits 0.4 s, fades to 0 over 1 s with pow2, and snaps back to 1.
                congratsGroup.getColor().a = 1;
                ActionBuilders.prepareBouncyGrow(congratsGroup);
                congratsGroup.addAction(Actions.sequence(
                    Actions.delay(.8f),
                    ActionBuilders.bouncyGrow(1.2f, 1f),
                    Actions.forever(Actions.sequence(
                        Actions.delay(.4f),
                        Actions.alpha(0f, 1f, Interpolation.pow2),
                        Actions.alpha(1f)))
                ));
            });
        }
        return run[0];
    }
}
