/*
 * Builds a full-screen world selection layer with a currency and level top bar, a scrollable
 * worlds pane and a chest button, and can replay the results of a finished world run as a chain of
 * animations. When a game-over message is given, the constructor shows the pre-run values and
 * queues steps that each wait on the previous step's CompletionBarrierAction and hit their own
 * barrier when done. The order is the hunting board popup, then score, then rank, then play
 * unlock. show() fades the layer in and then runs onShowBarrier, which starts the chain. Touch
 * stays disabled until the last step completes, then a rate-us popup or an interstitial follows.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginManager;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginPopupBuilder;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.RateUsBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager.HuntingBoardMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.WorldRewardMessage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.game.main.entities.player.experience.LevelUpResizable;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.ChestButton;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.InterstitialsManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.security.Lock;

import lombok.Data;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank.NONE;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.hdShake;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.tableBackground;
import static com.galrovel.hairdash.utilities.services.ServiceProvider.get;

public class WorldSelectionResizableOld extends Layer.Resizable {

    /**
     * Steps of the result chain are sequenced behind this barrier's lock. Because show() runs it
     * right after the fade-in, nothing animates before the layer is visible.
     */
    private final CompletionBarrierAction onShowBarrier = new CompletionBarrierAction(1);

    private final ProfileManager profileManager;
    /**
     * Count of worlds in the world manager, read once. Used to tell completeCurrentWorld whether
     * the finished world is below that count.
     */
    private final int nbWorlds;

    private final WorldsPane worlds;

    /**
     * Shared construction for both factories. A null message means a plain visit: no animations
     * are queued and touch is re-enabled at once. The same Lock instance is handed to the top bar,
     * the worlds pane and the chest button.
     */
    private WorldSelectionResizableOld(int openedWorld, WorldGameOverMessage message, ProfileManager profileManager,
                                       Runnable onBackCallback, BiConsumer<Integer, Boolean> onPlayCallback, HuntingBoardMessage huntingBoardMessage) {

        // Taken from the world manager's list size at construction. Worlds added later are not
        // reflected.
        nbWorlds = profileManager.getWorldManager().getWorlds().size;
        this.profileManager = profileManager;
        // The layer is enabled for touch while parts are built, then disabled after the pane
        // focuses the opened world.
        setTouchable(Touchable.enabled);

        HDSkin skin = get(HDSkin.class);

        Lock lock = new Lock();

        //back action
        Runnable onBack = () -> {

            // The layer removes itself from its parent before handing control back through the
            // caller's callback.
            remove();
            onBackCallback.run();
        };

        //world select play action
        BiConsumer<Integer, Boolean> newCallback =
                Utility.wrap(onPlayCallback, (world, reward) -> remove());

        //Background Texture
        Drawable backgroundTexture =
                tableBackground(ColorUtils.genColor("#191512"), get(Skin.class));

        //Currency top bar & background
        CurrencyTopBarResizable currencyTopBar = RogueModeController
                .configureCurrenciesTopBarWithoutEnergy(profileManager, onBack, lock)
                .enableBackground();

        //supply a point to start the reward animation at
        WorldUIRewardEffectData currencyData = new WorldUIRewardEffectData(
                () -> this.stageToLocalCoordinates(currencyTopBar.getComponent(CurrencyButtonController.class).iconImagePoint()),
                (newValue, delay) -> currencyTopBar.getComponent(CurrencyButtonController.class).setValue(newValue),
                () -> Integer.parseInt(currencyTopBar.getComponent(CurrencyButtonController.class).getValue()));

        //supply a point to start the reward animation at
        WorldUIRewardEffectData levelData = new WorldUIRewardEffectData(
                () -> this.stageToLocalCoordinates(currencyTopBar.getComponent(PlayerLevelHUDHD.class).charmingImagePoint()),
                (newLevel, delay) -> currencyTopBar.getComponent(PlayerLevelHUDHD.class).setGaugeTo(delay, newLevel),
                () -> 1);

        //Worlds pane finally
        worlds = new WorldsPane(profileManager.getWorldManager(), newCallback,
                message != null && message.getOldBestScore() < message.getNewBestScore(), lock,
                skin, this, currencyData, levelData);
        // Jumps straight to the world being opened, which is the run's world or the last world, so
        // no scroll animation plays before the result steps.
        worlds.focusWorldInstant(openedWorld);
        setTouchable(Touchable.disabled);

        // With a message, the displayed currency and level are read before processMessage and
        // written back afterwards. The bar therefore starts from the pre-run numbers and the
        // queued steps animate from there.
        if (message != null) {
            PlayerExperienceManager expManager = profileManager.getPlayerStats().getPlayerExperienceManager();
            // Parsed from the text the currency button currently shows, so it must run before the
            // in-place update below overwrites it.
            int oldCurrencyIx = currencyData.getCurrentValue().get();
            float oldExpPercent = expManager.currentLevelPercentCompletionXP();
            int oldLevel = expManager.getLevel();

            //create complex animation chain
            processMessage(message, profileManager, onBack, huntingBoardMessage);

            //do the in-place update (should be invisible to user)
            currencyData.getUpdateValue().accept(oldCurrencyIx, 0f);
            // The Float slot of levelData's updater carries oldExpPercent here, which the lambda
            // forwards as the first argument of setGaugeTo.
            levelData.getUpdateValue().accept(oldLevel, oldExpPercent);
        } else {
            setTouchable(Touchable.enabled);
        }

        // Gets the same lock as the top bar and worlds pane.
        ChestButton chestButton = new ChestButton(profileManager.getDailyGemsManager(), profileManager, lock);

        Table worldTable = new Table();
        // Top padding keeps the worlds pane below the currency top bar, which is stacked over it
        // in baseStack.
        worldTable.padTop(110f).top();
        worldTable.add(worlds).grow();

        Stack baseStack = new Stack();
        baseStack.add(worldTable);
        baseStack.add(currencyTopBar);
        // The chest button is stacked on top of the pane and the bar, pinned to the top-right
        // corner 160 down and 50 in.
        baseStack.add(container(chestButton).top().right().padTop(160f).padRight(50f));

        Table main = new Table(skin);
        main.setFillParent(true);
        main.background(backgroundTexture);
        main.add(baseStack).grow();

        addActor(main);

        // The layer stays invisible until show() runs fadeIn. That fade is also what releases
        // onShowBarrier.
        getColor().a = 0;//initially hidden
    }


    /**
     * Root barrier of the result chain. It is scheduled after onShowBarrier's lock plus 0.2
     * seconds, and running it releases the first step set up by setupAnimations.
     */
    private void processMessage(WorldGameOverMessage message, ProfileManager manager, Runnable returnToHome, HuntingBoardMessage huntingBoardMessage) {

        CompletionBarrierAction chain = new CompletionBarrierAction(1);

        setupAnimations(chain, message, manager, returnToHome, huntingBoardMessage);

        //lock on our completion chain, start them when the main animation is complete
        addAction(sequence(onShowBarrier.lock(),
                delay(0.2f),
                chain));

    }

    /**
     * Each setup method receives the barrier its step must wait for and returns the barrier the
     * next step should wait for. A skipped step returns its input unchanged. The innermost call,
     * the hunting board popup, is therefore wired first and runs first. The final returned barrier
     * gates both re-enabling touch and the rate-us or interstitial step.
     */
    private void setupAnimations(CompletionBarrierAction completion, WorldGameOverMessage message, ProfileManager manager, Runnable returnToHome, HuntingBoardMessage huntingBoardMessage) {

        //starting from the end, go towards the beginning
        completion = setupPlayUnlock(setupRewardCompletion(setupRankUpdate(setupScoreUpdate(setupHuntingBoardPopup(completion, huntingBoardMessage), message), message), message, manager, returnToHome), message);

        //enable touchable on complete
        addAction(sequence(completion.lock(), run(() -> setTouchable(Touchable.enabled))));

        //setup the markets rate us when possible
        setupRateUsPopup(completion, message, manager.getPlayerMetadata());
    }

    /**
     * Shows the hunting board popup once the previous step is done, and hits next when the popup
     * calls back. With zero encountered enemies, the incoming barrier is returned, so the
     * following step waits directly on it.
     */
    private CompletionBarrierAction setupHuntingBoardPopup(CompletionBarrierAction cb, HuntingBoardMessage message) {
        CompletionBarrierAction next = new CompletionBarrierAction(1);
        if (message.getEncounteredEnemies().size == 0) return cb;

        addAction(sequence(cb.lock(), run(() -> {
            get(HDUIStage.class).addTopUIResizableAndShow(HuntingBoardPopupBuilder.create(message, next::hit));
        })));
        return next;
    }

    /**
     * The play control is put back to its pre-run state immediately. After the previous barrier
     * opens, unlockPlay animates it and hits next on completion. This is the last step of the
     * chain.
     */
    private CompletionBarrierAction setupPlayUnlock(CompletionBarrierAction cb, WorldGameOverMessage message) {
        CompletionBarrierAction next = new CompletionBarrierAction(1);
        worlds.revertPlayUnlock(message.getWorldID());
        addAction(sequence(cb.lock(), run(() -> {
            worlds.unlockPlay(message.getWorldID(), next::hit);
        })));
        return next;
    }

    /**
     * The default choice comes from playerMetadata.onGameOver, given whether the rank improved or
     * the best score rose. The checks below act only on the first ranked completion of a world,
     * where old rank is NONE and new rank is not. World 1 unlocks the armory, 4 and 17 force
     * rate-us, 5 starts the gems mechanism, and 7 starts daily login, queues its popup and forces
     * rate-us.
     */
    private void setupRateUsPopup(CompletionBarrierAction completion, WorldGameOverMessage message, PlayerMetadata playerMetadata) {
        boolean showRateUs = playerMetadata.onGameOver(message.getNewRank().betterThan(message.getOldRank()) || message.getNewBestScore() > message.getOldBestScore());

        if (message.getWorldID() == 1 && message.getOldRank() == NONE && message.getNewRank() != NONE) {
            UserExperienceManager manager = get(UserExperienceManager.class);
            manager.unlockArmory();
        }

        //prompt player for rating the game
        if (message.getWorldID() == 4 && message.getOldRank() == NONE && message.getNewRank() != NONE) {
            // Forcing the flag overrides whatever onGameOver returned.
            showRateUs = true;
        }

        //gems mechanism
        if (message.getWorldID() == 5 && message.getOldRank() == NONE && message.getNewRank() != NONE) {
            get(DailyGemsManager.class).startGemsMechanism();
        }

        //daily login mechanism
        if (message.getWorldID() == 7 && message.getOldRank() == NONE && message.getNewRank() != NONE) {
            get(DailyLoginManager.class).startDailyLoginMechanic();

            // Behind the final barrier, the daily login popup is deferred by a further 0.1 seconds
            // through a nested action. When rate-us is also queued on the same barrier, the login
            // popup is added after it.
            addAction(sequence(completion.lock(), run(() -> addAction(delay(0.1f, run(() -> {
                get(HDUIStage.class).addTopUIResizableAndShow(DailyLoginPopupBuilder.create(profileManager, Utility.nullRunnable()));
            }))))));//call in the next actor frame

            // World 7 forces rate-us as well, so after its first ranked completion both popups are
            // queued.
            showRateUs = true;
        }

        if (message.getWorldID() == 17 && message.getOldRank() == NONE && message.getNewRank() != NONE) {
            // World 17's first ranked completion forces rate-us.
            showRateUs = true;
        }

        // Exactly one of the two follow-ups is queued behind the final barrier: the rate-us popup,
        // or the interstitial manager's game-over hook.
        if (showRateUs) {
            addAction(sequence(completion.lock(), run(() -> {
                get(HDUIStage.class).addTopUIResizableAndShow(RateUsBuilder.create(playerMetadata, Utility.nullRunnable()));
            })));
        } else {
            // The interstitial hook is told whether the old rank's ordinal is greater than the new
            // one's.
            addAction(sequence(completion.lock(), run(() -> {
                get(InterstitialsManager.class).onRogueGameOver(message.getOldRank().ordinal() > message.getNewRank().ordinal(), Utility.nullRunnable());
            })));
        }
    }

    /**
     * Skipped when the best score did not change. Otherwise the pane shows oldScore at once, and
     * once the previous barrier opens, updateScore animates to newScore and hits next.
     */
    private CompletionBarrierAction setupScoreUpdate(CompletionBarrierAction completion, WorldGameOverMessage message) {
        int oldScore = message.getOldBestScore();
        int newScore = message.getNewBestScore();

        CompletionBarrierAction next = new CompletionBarrierAction(1);
        // For equal scores the incoming barrier is passed on, so the rank step waits on the same
        // point as this step would have.
        if (newScore == oldScore) return completion;

        worlds.revertScore(message.getWorldID(), oldScore);//revert update in place
        addAction(sequence(completion.lock(), run(() -> {
            worlds.updateScore(message.getWorldID(), newScore, next::hit);
        })));
        return next;
    }

    /**
     * Skipped unless newRank.betterThan(oldRank). Otherwise the pane is reverted to oldRank now
     * and animated to newRank when the previous barrier opens.
     */
    private CompletionBarrierAction setupRankUpdate(CompletionBarrierAction completion, WorldGameOverMessage message) {
        WorldRank oldRank = message.getOldRank();
        WorldRank newRank = message.getNewRank();

        CompletionBarrierAction next = new CompletionBarrierAction(1);
        if (!newRank.betterThan(oldRank)) return completion;

        worlds.revertRank(message.getWorldID(), oldRank);//revert update in place
        addAction(sequence(completion.lock(), run(() -> {
            worlds.updateRank(message.getWorldID(), newRank, next::hit);
        })));
        return next;
    }

    /**
     * Passes the incoming barrier through unchanged, so no reward step sits between the rank
     * update and the play unlock.
     */
    private CompletionBarrierAction setupRewardCompletion(CompletionBarrierAction completion, WorldGameOverMessage message, ProfileManager manager, Runnable returnToHome) {

        AnalyticsManager analyticsManager = get(AnalyticsManager.class);
        return completion;
    }

    /**
     * Wraps startRewardCompletion as a chain step: it waits for completion's lock, then returns a
     * fresh barrier that the reward sequence hits at its very end.
     */
    private CompletionBarrierAction queueRewardCompletion(int worldID, World.WorldRewardCondition rewardCondition, CompletionBarrierAction completion, ProfileManager manager, boolean firstTime) {
        CompletionBarrierAction next = new CompletionBarrierAction(1);
        addAction(sequence(completion.lock(), run(() -> {
            startRewardCompletion(worldID, rewardCondition, manager, firstTime, next);
        })));
        return next;
    }

    /**
     * The pane plays the reward-completion animation and shakes the layer through the first
     * callback. In the second callback, a continuation is built from the innermost step outward.
     * Each wrapper captures the previous callback and runs it when its own screen finishes.
     * Execution therefore runs opposite to the build order: world completion, customization chest,
     * random chests, level-up, then next.hit. For example, with firstTime, two chests, an element
     * and an unlocked next level, next is hit after the level-up screen closes.
     */
    private void startRewardCompletion(int worldID, World.WorldRewardCondition rewardCondition, ProfileManager manager, boolean firstTime, CompletionBarrierAction next) {
        worlds.completeRewardWithoutScrolling(worldID, rewardCondition, () -> addAction(hdShake()), () -> {

            //fetch data
            WorldRewardMessage message = rewardCondition.reward.gather();

            //build reward callback
            Runnable callback = next::hit, last = callback;

            //add level up ui
            if (firstTime) {
                // On a first-time reward, a level-up screen appears 0.2 seconds later. It shows
                // the progress as xp minus the previous level's xp over the current level's
                // threshold minus that same base, and it closes into next.hit.
                callback = () -> {
                    addAction(delay(0.2f, run(() -> {

                        PlayerExperienceManager expManager = get(PlayerExperienceManager.class);
                        get(HDUIStage.class).addTopUIResizableAndShow(new LevelUpResizable(
                                expManager.getRewardForLevel(expManager.getLevel()),
                                expManager.getLevel(),
                                expManager.getXp() - expManager.getPreviousLevelXP(),
                                expManager.getCurrentLevelXP() - expManager.getPreviousLevelXP(),
                                expManager.isMaxLevel(),
                                last));
                    })));
                };
            }

            //add chests
            if (message.getChestNumber() > 0) {
                // Each iteration captures the callback built so far in its own variable. With 3
                // chests, three random chest screens show one after another, each 0.2 seconds
                // after the previous one closes.
                for (int i = 0; i < message.getChestNumber(); i++) {
                    Runnable last1 = callback;
                    callback = () -> {
                        addAction(delay(0.2f, run(() -> {
                            // The chest screen goes on the LowResolutionStage rather than the
                            // HDUIStage used for popups. It continues the chain through last1 when
                            // dismissed.
                            Layer.Resizable chestUnlockScreenResizable = ChestUnlockScreenBuilders.createRandomChestScreen(
                                    last1,
                                    Utility.nullConsumer(),
                                    manager,
                                    true,
                                    false);

                            get(LowResolutionStage.class).addResizable(
                                    chestUnlockScreenResizable
                            );

                            // The opened-chest counter is raised as each screen is added, not when
                            // it is closed.
                            manager.getPlayerMetadata().increaseNbChestsOpened();
                        }
                        )));
                    };
                }
            }


            //add chest reward
            if (message.getCustomizationElement() != null) {

                // A specific customization piece is shown before any random chests. Its consumer
                // switches the current character to the one owning that piece's set.
                Runnable last1 = callback;
                callback = () -> {
                    addAction(delay(0.2f, run(() -> {
                        Layer.Resizable chestResizable = ChestUnlockScreenBuilders.createSpecificPartChestScreen(
                                last1,
                                (customizationElement) -> manager.getSkinsManager().setCurrentCharacter(customizationElement.getSetData().getCharacter()),
                                message.getCustomizationElement(), manager);

                        get(LowResolutionStage.class).addResizable(
                                chestResizable
                        );

                    })));
                };
            }

            //setup delayed reward channel if present
            Runnable last1 = callback;
            // Only when the message unlocks the next level is the world completion animation put
            // first. The flag passed is false when worldID equals nbWorlds, for example world 20
            // of 20.
            if (message.isUnlockedNextLevel())
                callback = () -> worlds.completeCurrentWorld(worldID, worldID < nbWorlds, () -> addAction(hdShake()), last1);

            //start animation completion
            callback.run();//chain will hit when animation will terminate

        });

    }


    /**
     * The layer always covers the whole given area from the origin; child layout is left to the
     * fill-parent main table.
     */
    @Override
    public void resize(float width, float height) {

        super.setBounds(0f, 0f, width, height);
    }

    @Override
    public void show() {
        // Runs the parent show logic first, then fades the layer in over 0.1 seconds and runs
        // onShowBarrier to release the result chain.
        super.show();

        addAction(sequence(fadeIn(0.1f), onShowBarrier));
    }

    /**
     * Plain visit with no run result: it opens the manager's last world and passes NULL_MESSAGE,
     * so no animation steps are queued and touch is enabled at once.
     */
    public static WorldSelectionResizableOld createWorldSelection(ProfileManager profileManager,
                                                                  Runnable onBackToMainCallback, BiConsumer<Integer, Boolean> onPlayCallback) {
        // Only used to look up which world to focus.
        WorldManager manager = profileManager.getWorldManager();
        return new WorldSelectionResizableOld(manager.getLastWorld(), null, profileManager, onBackToMainCallback, onPlayCallback, HuntingBoardManager.NULL_MESSAGE);
    }

    /**
     * Reports the run to analytics before building the screen, then opens the run's world with its
     * result chain. A new rank of NONE counts as a failure. fromHome selects the tutorial variants
     * of the analytics events.
     */
    public static WorldSelectionResizableOld createWorldSelectionWithMessage(
            WorldGameOverMessage message, ProfileManager profileManager,
            Runnable onBackToHome, BiConsumer<Integer, Boolean> onPlay, boolean fromHome, HuntingBoardMessage huntingBoardMessage) {

        // Reporting happens for every message, including runs that did not improve rank or score.
        AnalyticsManager manager = get(AnalyticsManager.class);//must be tracked, regardless of rank
        if (message.getNewRank() == NONE) {
            if (fromHome) {
                manager.onWorldTutorialFailed(message.getWorldID(), message.getRunScore());
            } else {
                manager.onWorldFailed(message.getWorldID(), message.getRunScore());
            }
        } else {
            if (fromHome) {
                manager.onWorldTutorialSuccess(message.getWorldID(), message.getRunScore());
            } else {
                // The regular success event receives 0 as its third argument.
                manager.onWorldSuccess(message.getWorldID(), message.getRunScore(), 0);
            }
        }

        // The screen focuses the world that was just played rather than the last world.
        return new WorldSelectionResizableOld(message.getWorldID(), message, profileManager, onBackToHome, onPlay, huntingBoardMessage);
    }

    @Data
    static class WorldUIRewardEffectData {
        /**
         * Widget icon point converted from stage space into this layer's local coordinates, where
         * the reward animation starts.
         */
        private final Supplier<Vector2> iconPosition;
        /**
         * Receives a value and a float and pushes them to the widget. The currency updater ignores
         * the float; the level updater passes it to setGaugeTo.
         */
        private final BiConsumer<Integer, Float> updateValue;
        /**
         * Reads the widget's current value. The currency version parses the displayed text, while
         * the level version always yields 1.
         */
        private final Supplier<Integer> currentValue;

    }
}
