/*
 * Builds the end-of-event result screen and plays its animations in one of three orders. The
 * constructor creates every title, reward, button and text, overlays them all in full-size cells
 * placed only by padding, and puts each into its pre-animation state while holding
 * parameters.localLock. A scenario method then chains the animations through
 * CompletionBarrierAction values: each step waits on the barrier it is given and returns the
 * barrier the next step waits on. Reward ceremonies are delegated to parameters.callbacks, and the
 * chain releases the lock once the rewards and hints have played.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.IntCouple;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * <p>
 * Post event screen, in charge of animating all the entities according to current event result. Player can choose to get
 * out from the event or to watch a video to multiply the gem reward.
 * </p>
 */
class WorldCurrencyPostEventLayout extends ResizableLayout {
    private final Actor entitiesIsolationBackgroundLayer;
    private final LayoutComponent gameSummary;

    private final GameResultTitle victoryTitle;
    private final GameResultTitle defeatTitle;
    private final GameResultTitle deathStage;
    private final LevelTitle levelTitle;
    private final GameOverHintText gameOverHintText;
    private final PostEventResizableParameters parameters;

    private final Runnable spawnConfettis;

    /**
     * When no weapon scrolls were earned, weaponScrollRewards is a null reward, so the
     * unconditional prepareAnimation call on it still has a target.
     */
    private final CurrencyReward gemRewards, xpRewards, coinRewards, weaponScrollRewards;
    private final RejectText noThanks, continueText;
    private final RewardVideoButton moreGemButton;
    private final Stack moreGemButtonStack;
    private final Actor extraGemsText;
    private final Runnable onComplete;

    private final WeaponAvailableHint weaponAvailableHint;
    /**
     * Seconds between the video button appearing and the no-thanks text appearing; victoryScenario
     * uses 0 instead when interstitials are disabled.
     */
    static final float DELAY_BEFORE_NO_THANKS = 1.6f;

    /**
     * @param parameters           parameters describing event results
     * @param gameOverHintText     dynamic hint indicating how the event result compare to past self
     * @param gameSummaryFactory   factory with dynamic title indicating player success/defeat reason (like score
     *                             reached, survived etc..)
     * @param spawnConfettis       callback for confetti spawning
     * @param onEventCompleted     callback for request to quit event
     */
    WorldCurrencyPostEventLayout(PostEventResizableParameters parameters, GameOverHintText gameOverHintText, Function<Consumer<CompletionBarrierAction>, LayoutComponent> gameSummaryFactory, Runnable spawnConfettis, Runnable onEventCompleted) {
        this.parameters = parameters;
        this.spawnConfettis = spawnConfettis;
        this.onComplete = onEventCompleted;

        // The same consumer, derived from this layout, is given to every title component that
        // takes a shake callback.
        Consumer<CompletionBarrierAction> enableShaking = HyperCasualActions.extractShakeParent(WorldCurrencyPostEventLayout.this);
        entitiesIsolationBackgroundLayer = parameters.callbacks.createIsolationLayer();
        gameSummary = gameSummaryFactory.apply(enableShaking);
        victoryTitle = GameResultTitle.victory(enableShaking);
        defeatTitle = GameResultTitle.gameOver(enableShaking);
        deathStage = GameResultTitle.deathStage(parameters.stage, enableShaking);
        levelTitle = new LevelTitle(parameters.levelName, enableShaking);
        this.gameOverHintText = gameOverHintText;
        gemRewards = CurrencyReward.gemRewards(parameters.gems);
        xpRewards = CurrencyReward.xpRewards(parameters.xp);
        coinRewards = CurrencyReward.coinRewards(parameters.coins, false);
        // The IntCouple's x and y are passed on as the scroll id and quality, matching
        // onWeaponScroll(id, quality).
        weaponScrollRewards = parameters.weaponScrolls == null? CurrencyReward.nullReward() : CurrencyReward.weaponScrollRewards(parameters.weaponScrolls.getX(), parameters.weaponScrolls.getY());
        noThanks = RejectText.noThanks(parameters.localLock, onEventCompleted);
        continueText = RejectText.continueText(parameters.localLock, onEventCompleted);
        moreGemButtonStack = new Stack();
        extraGemsText = Layouts.container(UIS.shadow(UIS.boldText60(TranslationManager.getTranslationBundle().get("multiplyReward"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.ORANGE_TEXT_COLOR));
        // The multiplier 4 shown on the button matches the gems * 4 that triggerRVForGem requests.
        this.moreGemButton = RewardVideoButton.gem(4, parameters.localLock, this::triggerRVForGem);
        moreGemButtonStack.add(Layouts.container(moreGemButton));
        // The negative top padding lifts the "multiplyReward" text above the button's top edge so
        // the two overlap.
        moreGemButtonStack.add(Layouts.container(extraGemsText).top().padTop(-70));
        weaponAvailableHint = new WeaponAvailableHint();

        layoutActors();
        settingUpAnimation();
    }

    private void layoutActors() {
        setFillParent(true);
        // Every component shares one full-size stacked cell and is positioned only by padding. For
        // example, the hint sits 720 from the top on the last battle of a chapter and 670
        // otherwise, and the rewards move down from 410 to 440 on a last-battle defeat.
        stack(
                Layouts.container(gameSummary.asActor()).top().padTop(30),
                Layouts.container(victoryTitle).top().padTop(85),
                Layouts.container(defeatTitle).top().padTop(85),
                Layouts.container(deathStage).top().padTop(85),
                Layouts.container(levelTitle).top().padTop(350),
                Layouts.container(gameOverHintText).top().padTop((parameters.lastBattleOfChapter ? 700 : 650) + 20),
                Layouts.container(layoutRewards()).top().padTop(410 + (!parameters.victory && parameters.lastBattleOfChapter ? 30 : 0)),
                Layouts.container(moreGemButtonStack).bottom().padBottom(200),
                Layouts.container(noThanks).fillX().center().bottom().padBottom(90),
                Layouts.container(continueText).fillX().center().bottom().padBottom(90)
        ).grow();
        // Forces layout now, so the actors have sizes and positions before they are prepared and
        // animated.
        validate();
    }

    private void settingUpAnimation() {
        // The lock is held from construction onward; the same lock is handed to the reject texts
        // and the video button, and only a scenario chain or a dismissed ad unlocks it.
        parameters.localLock.lock();
        EntitiesBackgroundLayer.prepareAnimation(entitiesIsolationBackgroundLayer);
        gameSummary.prepareAnimation();
        victoryTitle.prepareAnimation();
        defeatTitle.prepareAnimation();
        deathStage.prepareAnimation();
        levelTitle.prepareAnimation();
        gameOverHintText.prepareAnimation();
        gemRewards.prepareAnimation();
        xpRewards.prepareAnimation();
        coinRewards.prepareAnimation();
        weaponScrollRewards.prepareAnimation();
        weaponAvailableHint.prepareAnimation();
        moreGemButton.prepareAnimation();
        // The text only becomes visible through the action that victoryScenario adds to it.
        extraGemsText.setVisible(false);
        noThanks.prepareAnimation();
        continueText.prepareAnimation();
    }

    private Table layoutRewards() {
        Table table = new Table();
        // The spacing is indexed by reward count and clamped to the last entry: 2 rewards give
        // 100, 3 give 70, and 4 or more give 55.
        Integer[] spaces = {0, 0, 100, 70, 55};    // spaces for # rewards = index
        Integer defaultSpace = spaces[Math.min(spaces.length - 1, parameters.rewardNumber)];

        table.defaults().spaceRight(defaultSpace);
        // Only positive amounts get a cell, in the order xp, gems, coins, scrolls.
        if (parameters.xp > 0) table.add(xpRewards);
        if (parameters.gems > 0) table.add(gemRewards);
        if (parameters.coins > 0) table.add(coinRewards);
        if (parameters.weaponScrolls != null) {
            table.add(weaponScrollRewards);
            table.row();
            // On the second row the hint spans rewardNumber columns and aligns right, so it sits
            // under the right-most cell, the scroll reward.
            table.add(weaponAvailableHint).padTop(50).colspan(parameters.rewardNumber).right();
        }
        return table;
    }

    void victoryScenario() {
        // Starting from NULL_BARRIER makes the first step begin immediately.
        CompletionBarrierAction animationsRooter = CompletionBarrierAction.NULL_BARRIER;
        animationsRooter = EntitiesBackgroundLayer.startAnimation(entitiesIsolationBackgroundLayer, animationsRooter);
        // Confetti spawns when the first part of the summary ends, and startAnimation2 continues
        // from that same point.
        final CompletionBarrierAction gameSummaryBarrier = runAfter(gameSummary.startAnimation(animationsRooter), Actions.run(spawnConfettis));
        animationsRooter = gameSummary.startAnimation2(gameSummaryBarrier);
        animationsRooter = victoryTitle.startAnimation(animationsRooter);
        animationsRooter = levelTitle.startAnimation(animationsRooter);
        animationsRooter = runAfter(animationsRooter, Actions.run(parameters.callbacks::requestToBar));
        animationsRooter = waitAfter(animationsRooter, 0.3f);
        animationsRooter = rewardsAnimations(animationsRooter);
        animationsRooter = waitAfter(animationsRooter, 0.2f);
        // Unlocking happens only after every reward ceremony plus 0.2 s.
        animationsRooter = runAfter(animationsRooter, Actions.run(parameters.localLock::unlock));

        ActionBuilders.prepareBouncyGrow(extraGemsText);
        // The text waits on the same barrier the video button starts from. It pops to 1.2, plays
        // the SLIDE sound and settles back to 1. After 0.1 s it pulses forever between 1.05 and 1,
        // one cycle every 1.6 s.
        extraGemsText.addAction(Actions.sequence(animationsRooter.lock(), Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.pow2Out),
                Actions.run(() -> GUIClicksAudioController.playOnEvent("SLIDE")),
                Actions.scaleTo(1f, 1f, 0.15f, Interpolation.pow2In),
                Actions.parallel(Actions.delay(0.1f, Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.8f), Actions.scaleTo(1f, 1f, 0.8f)))))
        ));

        animationsRooter = moreGemButton.startAnimation(animationsRooter);
        animationsRooter = waitAfter(animationsRooter, ServiceProvider.get(InAppPurchasesManager.class).isInterstitialsDisabled() ? 0 : DELAY_BEFORE_NO_THANKS);
        noThanks.startAnimation(animationsRooter);
    }

    /**
     * Plays no rewards. The background layer comes after the titles here, and continueText appears
     * 0.8 s after the hint and unlock.
     */
    void gameOverScenario() {
        CompletionBarrierAction animationsRooter = CompletionBarrierAction.NULL_BARRIER;
        animationsRooter = gameSummary.startAnimation(animationsRooter);
        animationsRooter = defeatTitle.startAnimation(animationsRooter);
        animationsRooter = waitAfter(levelTitle.startAnimation(animationsRooter), 0.1f);
        animationsRooter = waitAfter(EntitiesBackgroundLayer.startAnimation(entitiesIsolationBackgroundLayer, animationsRooter), 0.8f);
        animationsRooter = waitAfter(runAfter(gameOverHintText.startAnimation(animationsRooter), Actions.run(parameters.localLock::unlock)), 0.8f);
        continueText.startAnimation(animationsRooter);
    }

    void lastBattleGameOverScenario() {
        CompletionBarrierAction animationsRooter = CompletionBarrierAction.NULL_BARRIER;
        animationsRooter = EntitiesBackgroundLayer.startAnimation(entitiesIsolationBackgroundLayer, animationsRooter);
        // Without a new best stage, the step is skipped and the barrier is passed through
        // unchanged.
        animationsRooter = parameters.isNewBestStage ?
                gameSummary.startAnimation(animationsRooter) :
                animationsRooter;
        animationsRooter = deathStage.startAnimation(animationsRooter);
        animationsRooter = levelTitle.startAnimation(animationsRooter);
        animationsRooter = runAfter(animationsRooter, Actions.run(parameters.callbacks::requestToBar));
        animationsRooter = waitAfter(animationsRooter, 0.3f);
        animationsRooter = rewardsAnimations(animationsRooter);
        animationsRooter = waitAfter(animationsRooter, 0.2f);
        animationsRooter = runAfter(gameOverHintText.startAnimation(animationsRooter), Actions.run(parameters.localLock::unlock));
        animationsRooter = waitAfter(animationsRooter, 0.8f);
        continueText.startAnimation(animationsRooter);
    }

    /**
     * The watched callback logs the ad, hides the button, its stack and no-thanks, plays the gem
     * ceremony for the given amount, and runs onComplete once that ceremony's barrier completes.
     * The dismissed callback unlocks and shows the three again.
     */
    private Runnable createRVForGemCode(PostEventResizableParameters parameters, int gems) {
        return () -> {
            Runnable runnable = () -> {
                ServiceProvider.get(AnalyticsManager.class).onAdWatchedForLevelEndGems();
                this.addAction(Actions.sequence(this.triggerGemReward(gems).lock(), Actions.run(this.onComplete)));
                moreGemButtonStack.setVisible(false);
                moreGemButton.setVisible(false);
                noThanks.setVisible(false);
            };
            Runnable runnable2 = () -> {
                parameters.localLock.unlock();
                moreGemButtonStack.setVisible(true);
                moreGemButton.setVisible(true);
                noThanks.setVisible(true);
            };
            parameters.callbacks.onVideoAdRequested(runnable, runnable2);
        };
    }

    /**
     * Rewards play in the order scrolls, coins, gems, xp, which differs from the table order. Each
     * reward reveals itself, waits 0.1 s (0.2 s for xp), runs its ceremony, then pauses 0.3 s,
     * except xp.
     */
    private CompletionBarrierAction rewardsAnimations(CompletionBarrierAction animationsRooter) {
        IntCouple weaponScrolls = parameters.weaponScrolls;
        if (weaponScrolls != null) {
            animationsRooter = weaponScrollRewards.startAnimation(animationsRooter);
            // The lambda defers the ceremony call until the preceding barrier opens; the chain
            // then continues from the barrier that waitFor returns.
            animationsRooter = waitFor(waitAfter(animationsRooter, 0.1f), () -> triggerWeaponScrollsReward(weaponScrolls));
            animationsRooter = waitAfter(animationsRooter, 0.3f);
        }
        int coins = parameters.coins;
        if (coins != 0) {
            animationsRooter = coinRewards.startAnimation(animationsRooter);
            animationsRooter = waitFor(waitAfter(animationsRooter, 0.1f), () -> triggerCoinsReward(coins));
            animationsRooter = waitAfter(animationsRooter, 0.3f);
        }
        int gems = parameters.gems;
        if (gems != 0) {
            animationsRooter = gemRewards.startAnimation(animationsRooter);
            animationsRooter = waitFor(waitAfter(animationsRooter, 0.1f), () -> triggerGemReward(gems));
            animationsRooter = waitAfter(animationsRooter, 0.3f);
        }
        int xp = parameters.xp;
        if (xp != 0) {
            animationsRooter = xpRewards.startAnimation(animationsRooter);
            animationsRooter = waitFor(waitAfter(animationsRooter, 0.2f), () -> triggerXPReward(xp));
        }
        if (weaponScrolls != null) {
            // A supplier is passed rather than a value, so availability is read when the hint
            // animates, not now.
            Supplier<Boolean> is = parameters.callbacks::weaponIsAvailable;
            animationsRooter = weaponAvailableHint.startAnimation(animationsRooter, is);
        }
        return animationsRooter;
    }

    private void triggerRVForGem() {
        PostEventResizableParameters p = parameters;
        // For example, 25 gems earned requests a 100-gem ceremony.
        createRVForGemCode(p, p.gems * 4).run();
    }

    private CompletionBarrierAction triggerXPReward(int xp) {
        return parameters.callbacks.onXPCeremony(tokenCeremonyStartPosition(xpRewards), xp, WorldCurrencyPostEventLayout.this);
    }

    private CompletionBarrierAction triggerGemReward(int gems) {
        return parameters.callbacks.onGemCeremony(tokenCeremonyStartPosition(gemRewards), gems, WorldCurrencyPostEventLayout.this);
    }

    private CompletionBarrierAction triggerCoinsReward(int coins) {
        return parameters.callbacks.onCoins(coins);
    }

    private CompletionBarrierAction triggerWeaponScrollsReward(IntCouple scrolls) {
        return parameters.callbacks.onWeaponScroll(scrolls.getX(), scrolls.getY());
    }

    /**
     * Converts the reward's centre to this layout's coordinates; a 120x80 reward starts from its
     * local point (60, 40).
     */
    private Vector2 tokenCeremonyStartPosition(CurrencyReward reward) {
        return reward.localToAscendantCoordinates(this, new Vector2(reward.getWidth() / 2, reward.getHeight() / 2));
    }
}
