/*
 * Builds and plays the stage-completed screen: a background band, stage and victory titles, reward
 * display, accolade, stage progression, an optional last-stage notice, and gold and iron counters
 * in the top-right corner. The constructor creates every part, lays them all out in one full-size
 * stack and hides them. stageCompletedScenario then chains their animations through
 * CompletionBarrierAction objects, and each step waits on the barrier the previous step returned.
 * Through the callback handed to the reward group, tokens fly from the reward icons to the
 * currency counters. The scenario ends by running onCompletion after the band has left.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.BaseResizableLayout;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.GameResultTitle;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.SurvivedTitle;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageCurrenciesResizable.SimpleVillageCurrencyView;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

class StageCompletedChapterLayout extends BaseResizableLayout {

    private final Runnable onCompletion;
    private final Runnable spawnConfettis;
    private final SurvivedTitle stageNumberTitle;
    private final BlueBackgroundBand blueBackgroundBand;
    private final GameResultTitle victoryTitle;
    private final Table currencies;
    private final StageReward.StageRewardsGroup stageReward;
    private final AccoladeTitle accoladeTitle;
    private final boolean spawnNextStageIndication;
    private final NextStageTitle nextStageTitle;
    private final StageProgression progressionTokensGroup;

    /**
     * Stacks the gold view above the iron view, both right-aligned with 20 units of bottom
     * padding.
     */
    private static Table layoutCurrencies(SimpleVillageCurrencyView gold, SimpleVillageCurrencyView iron) {
        Table table = new Table();

        table.defaults().right().padBottom(20);
        table.add(gold).row();
        table.add(iron).row();

        return table;
    }

    /**
     * Each currency view starts at its end amount minus the reward. For example, endGold 150 and
     * goldRewardSTart 30 show 120 before the tokens arrive. enterAnimation goes to the stage
     * title, the victory title and the progression, and layout and hiding run only after every
     * part exists.
     */
    StageCompletedChapterLayout(int currentStageIndex,
                                int maxStages,
                                int goldRewardSTart,
                                int ironRewardStart,
                                int endGold,
                                int endIron,
                                Consumer<CompletionBarrierAction> enterAnimation,
                                Runnable spawnConfettis,
                                Runnable onCompletion,
                                WorldStageCompletedResizable parentResizable) {

        HDSkin skin = UIS.hdSkin();

        Lock abortLock = new Lock();

        this.onCompletion = onCompletion;
        this.spawnConfettis = spawnConfettis;
        stageNumberTitle = SurvivedTitle.stageCompleted(currentStageIndex, enterAnimation);
        blueBackgroundBand = new BlueBackgroundBand();
        victoryTitle = GameResultTitle.completed(enterAnimation);

        SimpleVillageCurrencyView gold = new SimpleVillageCurrencyView(endGold - goldRewardSTart, "Hd/UI/Icons/outlined_coin", skin);
        SimpleVillageCurrencyView iron = new SimpleVillageCurrencyView(endIron - ironRewardStart, "Hd/UI/Icons/outlined_iron_ore", skin);
        currencies = layoutCurrencies(gold, iron);

        stageReward = StageReward.StageRewardsGroup.createGroup(
                goldRewardSTart, ironRewardStart,
                () -> spawnTokensForRewards(parentResizable, gold, iron, goldRewardSTart, ironRewardStart, endGold, endIron)
        );

        accoladeTitle = AccoladeTitle.accolade();
        // True only when currentStageIndex + 1 equals maxStages, for example index 4 with 5
        // stages. Otherwise an empty, non-animated title fills the slot.
        spawnNextStageIndication = currentStageIndex + 1 == maxStages;
        nextStageTitle = spawnNextStageIndication ? NextStageTitle.lastStageIndication() : NextStageTitle.noIndication();
        progressionTokensGroup = new StageProgression(maxStages, currentStageIndex, enterAnimation);

        abortLock.lock();

        layoutActors();
        settingUpAnimation();
    }

    @Override
    public void layoutActors() {
        setFillParent(true);

        // Later children in the stack are drawn on top. The accolade, progression and next-stage
        // title share the same 550 top padding and overlap, so the scenario shows them one after
        // another.
        stack(
                Layouts.container(blueBackgroundBand).fillX().top()
                        .padTop(208),

                Layouts.container(stageNumberTitle).top()
                        .padTop(215),

                Layouts.container(victoryTitle).top()
                        .padTop(290),

                Layouts.container(stageReward).top()
                        .padTop(520),

                Layouts.container(accoladeTitle).top()
                        .padTop(550),

                Layouts.container(progressionTokensGroup).top()
                        .padTop(550),

                Layouts.container(nextStageTitle).top()
                        .padTop(550),

                Layouts.container(currencies).top().right()
                        .padTop(20).padRight(20)
        ).grow();

        validate();
    }

    void stageCompletedScenario() {
        // Validating first settles the positions, because the enter animations save each part's
        // current x and y as their target.
        validate();

        // Each call returns the barrier that the following step waits on, so the order of these
        // assignments is the order on screen.
        CompletionBarrierAction barrier = CompletionBarrierAction.NULL_BARRIER;
        barrier = blueBackgroundBand.startAnimation(barrier);

        barrier = stageNumberTitle.startAnimation(barrier);
        barrier = runAfter(barrier, Actions.run(spawnConfettis));
        barrier = waitAfter(victoryTitle.startAnimation(barrier), 0.2f);

        barrier = accoladeTitle.startAnimation(barrier);
        barrier = stageReward.startAnimation(barrier);

        barrier = progressionTokensGroup.startAnimation(barrier);

        // Without the last-stage title, the progression stays on screen for an extra second. With
        // it, the progression slides out and the title enters, followed by a 0.2s pause.
        if (!spawnNextStageIndication) {
            barrier = waitAfter(barrier, 1f);
        } else {
            barrier = progressionTokensGroup.startAnimation2(barrier);
            barrier = nextStageTitle.startAnimation(barrier);
            barrier = waitAfter(barrier, 0.2f);
        }

        barrier = blueBackgroundBand.startAnimation2(barrier);
        runAfter(barrier, Actions.run(onCompletion));
    }

    /**
     * Fades the currency counters in and starts both token flights from the reward icons to their
     * counters. It returns a barrier that is reached once the barriers of both flights release,
     * and the counters fade out half a second after that.
     */
    CompletionBarrierAction spawnTokensForRewards(
            Group parentResizable,
            SimpleVillageCurrencyView coinsCurrency,
            SimpleVillageCurrencyView ironCurrency,
            int goldRewardSTart, int ironRewardStart, int endGold, int endIron) {


        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);


        Actor goldSource = stageReward.getGoldRewardIcon();
        Actor ironSource = stageReward.getIronRewardIcon();

        currencies.addAction(fadeIn(0.1f));

        // Fly tokens from the reward icons to the currency views.
        CompletionBarrierAction goldTokensBarrier = spawnTokensForReward(parentResizable,
                coinsCurrency,
                goldSource,
                "Hd/UI/Icons/outlined_coin",
                goldRewardSTart,
                endGold - goldRewardSTart
        );

        CompletionBarrierAction ironTokensBarrer = spawnTokensForReward(parentResizable,
                ironCurrency,
                ironSource,
                "Hd/UI/Icons/outlined_iron_ore",
                ironRewardStart,
                endIron - ironRewardStart
        );

        addAction(sequence(
                goldTokensBarrier.lock(),
                ironTokensBarrer.lock(),
                localBarrier,
                Actions.delay(0.5f),
                run(() -> currencies.addAction(fadeOut(0.1f)))
        ));

        return localBarrier;
    }

    private static CompletionBarrierAction spawnTokensForReward(
            Group parentResizable,
            SimpleVillageCurrencyView coinsCurrency,
            Actor goldSource,
            String coinIconPath,
            int goldRewardSTart,
            int coins) {

        // The target position is computed each time the supplier is called, while the source
        // position is taken once when this method runs. Both are in the parent resizable's
        // coordinates.
        Supplier<Vector2> targetCoordinates = () -> coinsCurrency.localToAscendantCoordinates(parentResizable, new Vector2());

        // The counter view receives value updates through onValueUpdated. The reward start and the
        // counter's starting amount are passed in along with the icon path.
        return UIS.floatingTokensAnimation(
                goldRewardSTart,
                goldSource.localToAscendantCoordinates(parentResizable, new Vector2()),
                targetCoordinates,
                parentResizable,
                coinsCurrency::onValueUpdated,
                coinIconPath,
                false,
                coins);
    }

    @Override
    public void settingUpAnimation() {
        blueBackgroundBand.prepareAnimation();
        stageNumberTitle.prepareAnimation();
        victoryTitle.prepareAnimation();
        stageReward.prepareAnimation();
        accoladeTitle.prepareAnimation();
        progressionTokensGroup.prepareAnimation();
        nextStageTitle.prepareAnimation();
        // The currencies are made transparent rather than hidden, so the fadeIn in
        // spawnTokensForRewards is what makes them appear.
        currencies.getColor().a = 0;
    }


}
