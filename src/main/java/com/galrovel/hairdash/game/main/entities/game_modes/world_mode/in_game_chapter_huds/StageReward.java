/*
 * Builds the gold and iron reward badges shown when a stage is completed, and the horizontal group
 * that animates them. Each badge wraps a CurrencyReward whose label is tinted light blue and set
 * blinking, then shrunk to 80% inside a transformed Stack. StageRewardsGroup places the two badges
 * side by side and chains three steps: an enter animation gated by the caller's barrier, then the
 * token spawn taken lazily from a supplier, then a leave animation. Call prepareAnimation to hide
 * the group before startAnimation.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.CurrencyReward;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;

class StageReward extends Container<Actor> implements LayoutActors {
    private final Container<CurrencyReward> reward;

    /**
     * Instances come only from goldReward and ironReward. The label animation is configured before
     * layoutActors wraps the reward in its scaled stack.
     */
    private StageReward(Container<CurrencyReward> reward) {
        this.reward = reward;
        configureLabelColorAnimation();
        layoutActors();
    }

    private void configureLabelColorAnimation() {
        ShadowLabel label = reward.getActor().getLabel();
        Actor shadowActor = label.asActor();
        shadowActor.setColor(HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR);
        AccoladeTitle.blinkAnimation(shadowActor);
    }

    @Override
    public void layoutActors() {
        Stack stack = new Stack();
        stack.add(reward);
        stack.validate();
        stack.setOrigin(Align.center);
        // The stack needs transform enabled, or its 0.8 scale and centre origin have no effect on
        // how its children are drawn.
        stack.setTransform(true);
        stack.setScale(0.8f);
        // The 40 px left padding is set on the reward's container after it is added to the stack,
        // so the padding sits inside the scaled area.
        reward.padLeft(40);
        setActor(stack);
        validate();
    }

    static class StageRewardsGroup extends HorizontalGroup {
        private final StageReward goldReward;
        private final StageReward ironReward;
        /**
         * get() is called only after the enter animation has finished, so the token-spawn action
         * is built at that moment.
         */
        private final Supplier<CompletionBarrierAction> spawnTokensRunnable;

        private StageRewardsGroup(StageReward goldReward, StageReward ironReward, Supplier<CompletionBarrierAction> spawnTokensRunnable) {
            this.goldReward = goldReward;
            this.ironReward = ironReward;
            this.spawnTokensRunnable = spawnTokensRunnable;
            space(20);
            addActor(goldReward);
            addActor(ironReward);
        }

        static StageRewardsGroup createGroup(int gold, int iron, Supplier<CompletionBarrierAction> spawnTokensRunnable) {
            StageReward goldReward = StageReward.goldReward(gold);
            StageReward ironReward = StageReward.ironReward(iron);

            return new StageRewardsGroup(goldReward, ironReward, spawnTokensRunnable);
        }

        public void prepareAnimation() {
            setVisible(false);
        }

        /**
         * The returned leave animation is keyed to actionCompleted, which sits after the token
         * spawn. It therefore follows this order: the caller's barrier, the enter animation, the
         * token spawn, then the leave with a 0.9 argument.
         */
        CompletionBarrierAction startAnimation(CompletionBarrierAction barrierAction) {
            CompletionBarrierAction actionCompleted = new CompletionBarrierAction(1);

            addAction(Actions.sequence(
                    NextStageTitle.enterAnimation(this, barrierAction).lock(),
                    Actions.run(() -> addAction(Actions.sequence(
                            spawnTokensRunnable.get().lock(),
                            actionCompleted
                    )))
            ));

            return AccoladeTitle.leaveAnimation(this, actionCompleted, 0.9f);
        }

        public Actor getGoldRewardIcon() {
            return goldReward.getIcon();
        }
        public Actor getIronRewardIcon() {
            return ironReward.getIcon();
        }
    }

    Actor getIcon() {
        return reward.getActor().getIcon();
    }

    /**
     * Gold amounts get the "+ " prefix, for example 25 shows as "+ 25". ironReward passes false,
     * so iron shows only the number.
     */
    static StageReward goldReward(int gold) {
        Container<CurrencyReward> container = Layouts.container(CurrencyReward.coinRewards(gold, true));
        return new StageReward(container);
    }

    static StageReward ironReward(int iron) {
        return new StageReward(Layouts.container(CurrencyReward.ironRewards(iron)));
    }
}
