/*
 * Full-screen, non-opaque container for the post-event result screen. From the event parameters it
 * picks the summary-title factory and the hint text, builds the layout with a confetti callback
 * aimed at itself, and on show() starts exactly one of the layout's three scenarios.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldChallengeType;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class WorldCurrencyPostEventResizable extends NonOpaqueResizable {

    private final boolean victory;
    private final boolean lastBattleOfChapter;
    private final WorldCurrencyPostEventLayout layout;

    public WorldCurrencyPostEventResizable(PostEventResizableParameters parameters, Runnable onEventCompleted) {
        // The container itself ignores touches, while its children can still receive them.
        this.setTouchable(Touchable.childrenOnly);
        this.victory = parameters.victory;
        this.lastBattleOfChapter = parameters.lastBattleOfChapter;
        new Lock().lock();
        Function<Consumer<CompletionBarrierAction>, LayoutComponent> gameSummaryLayoutFactory = computeGameSummaryActorFactory(parameters);
        GameOverHintText gameOverHintText = computeGameOverHintText(parameters, lastBattleOfChapter);

        layout = new WorldCurrencyPostEventLayout(parameters, gameOverHintText, gameSummaryLayoutFactory, () -> UIS.spawnConfettis(WorldCurrencyPostEventResizable.this), onEventCompleted);

        addActor(layout);
    }

    /**
     * The last-battle defeat case is checked first: it yields a stage record only for a new best
     * stage, and otherwise an empty component. Survival comes next and applies whether or not the
     * player won. A score challenge gets the reached title only on victory; every other case falls
     * through to the "ALMOST!" title.
     */
    private static Function<Consumer<CompletionBarrierAction>, LayoutComponent> computeGameSummaryActorFactory(PostEventResizableParameters parameters) {
        if (parameters.lastBattleOfChapter && !parameters.victory) {
            if (parameters.isNewBestStage) {
                return SurvivedTitle::newStageRecord;
            } else {
                return (e) -> LayoutComponent.nullComponent();
            }
        } else if (parameters.challengeType == WorldChallengeType.SURVIVAL_CHALLENGE) {
            return (e) -> SurvivedTitle.survive(parameters.difficulty, e);
        } else if (parameters.challengeType == WorldChallengeType.SCORE_CHALLENGE && parameters.victory) {
            return (e) -> new ScoreReachedTitle(parameters.score, parameters.goalScore, parameters.difficulty, e);
        } else {
            return (e) -> new ScoreNotReachedTitle(parameters.score, parameters.goalScore, "ALMOST!", e);
        }
    }

    /**
     * On the last battle of a chapter a percentage-style hint is used; every other case shows the
     * score-challenge hint for goalScore.
     */
    private static GameOverHintText computeGameOverHintText(PostEventResizableParameters parameters, boolean lastBattleOfChapter) {
        if (lastBattleOfChapter) {
            return GameOverHintText.betterThanXPercent();
        } else {
            return GameOverHintText.scoreChallenge(parameters.goalScore);
        }
    }

    @Override
    public void show() {
        // Victory is tested first, so a won last battle still plays victoryScenario.
        super.show();
        if (victory) {
            layout.victoryScenario();
        } else if (lastBattleOfChapter) {
            layout.lastBattleGameOverScenario();
        } else {
            layout.gameOverScenario();
        }
    }
}
