/*
 * Builds a panel listing a world's reward conditions, with one table per reward level stacked in
 * the same area, and a bottom area whose content depends on the world's reward state. The
 * constructor counts completed conditions per level into nbCompleted. completeAction and
 * unComplete adjust that count and move the arrow highlight. The refresh buttons play a rewarded
 * video, hide the bottom info, ask the world data for a manual refresh, slide the old level's rows
 * out and the new level's rows in, then show the bottom info again and release the lock.
 * RewardView draws one condition, and the alpha of its checkmark is its completion state.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.blinkAndJump;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.verticalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.whiteSquare;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BROWN_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREYED_OUT_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText50;
import static com.galrovel.hairdash.utilities.scene2d.UIS.brown;
import static com.galrovel.hairdash.utilities.scene2d.UIS.darkBkg;
import static com.galrovel.hairdash.utilities.scene2d.UIS.regularText40;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText40;

class RewardsSection extends Table {

    /**
     * One completed-count per reward level, indexed by level number; the constructor adds one
     * entry per level in the same order as rewardsLevels, so both indices match.
     */
    private Array<Integer> nbCompleted = new Array<>();

    /**
     * Lets a condition reported by the caller be mapped straight to its row, for completing,
     * un-completing and manual refresh.
     */
    private final Map<World.WorldRewardCondition, RewardView> rewardViews = new HashMap<>();
    /**
     * Keeps the rows of every level in build order, so updateHighlighted can walk them in order.
     */
    private final Array<RewardView> orderedRewardViews = new Array<>();
    private final WorldsPane.WorldData worldData;
    /**
     * One table per level; during the constructor loop, its size is the index of the level being
     * built.
     */
    private final Array<Table> rewardsLevels = new Array<>();
    private final ScalableLabel header;
    private final CustomLabel percentage;
    private final Actor inProcessText;
    private final Actor refreshButton;
    private final Actor levelUpButton;

    RewardsSection(WorldsPane.WorldData worldData, HDSkin skin, Group parent, WorldSelectionResizableOld.WorldUIRewardEffectData gemsUIEffect, WorldSelectionResizableOld.WorldUIRewardEffectData xpUIEffect, Lock lock, Runnable onRefresh) {

        this.worldData = worldData;

        BitmapFontWrap titleFont = FontManager.getInstance().get("changa_bold_50.fnt");
        header = new ScalableLabel("Rewards", titleFont, titleFont.getSize()).color(GREYED_OUT_LABEL_COLOR);
        percentage = boldText50("(0%)", GREYED_OUT_LABEL_COLOR);

        add(header).padTop(10).padRight(-80).padBottom(20).row();

        Stack rewards = new Stack();

        // Each outer entry is one reward level; rewardsLevels.size is still that level's index
        // until the table is added below, so the model lookup and the nbCompleted update both use
        // it.
        for (Array<World.WorldRewardCondition> rewardCondition : worldData.getAllConditions()) {
            nbCompleted.add(0);
            Table rewardsList = new Table().top();
            rewardsList.defaults().top();

            for (World.WorldRewardCondition c : rewardCondition) {
                // The condition's view comes from this level's model view, keyed by the condition
                // itself; the completed flag is taken from the condition.
                RewardsViewData data = new RewardsViewData(worldData.getModelViews().get(rewardsLevels.size).getConditions().get(c), c.completed);
                RewardView rewardView = new RewardView(data, skin, parent, gemsUIEffect, xpUIEffect);
                rewardViews.put(c, rewardView);
                orderedRewardViews.add(rewardView);
                rewardsList.add(rewardView).growX().uniformX().padTop(-6).height(100).padBottom(20).row();
                if (data.completed) {
                    nbCompleted.set(rewardsLevels.size, nbCompleted.get(rewardsLevels.size) + 1);
                }
            }

            rewardsLevels.add(rewardsList);
            // All level tables share one Stack, so they overlap in the same 450-high area and
            // visibility alone decides which level shows.
            rewards.add(container(rewardsList));
            // Only the current reward level is shown
            if (worldData.getRewardLevel().get() != rewardsLevels.size - 1) {
                rewardsList.setVisible(false);
            }
        }
        add(container(rewards).height(450).top()).row();


        inProcessText = createInProcessText();
        // Both refresh actors share the same click handler and timer text; they differ only in the
        // button label, and the first shows the refreshes left out of 2 as they were at
        // construction.
        refreshButton = createRefreshButton("Refreshes in", "Refresh now! (" + worldData.getRewardRefreshesLeft().get() + "/2)", skin, worldData, lock, onRefresh);
        levelUpButton = createRefreshButton("Refreshes in", "Refresh now!", skin, worldData, lock, onRefresh);

        add(new Stack(inProcessText, refreshButton, levelUpButton));

        // Bottom visibility and highlight are set before updateNbCompleted(0), which re-reads the
        // current level's count without changing it.
        refreshBottomInfo(worldData.getRewardState().get());

        updateHighlighted();
        updateNbCompleted(0);
    }

    /**
     * IN_PROCESS, PENDING_REFRESH and PENDING_LEVEL_UP each show exactly one of the three actors;
     * any other state hides all three. With no refreshes left, child 1 of the refresh group (the
     * ad button built in createRefreshButton) is hidden, so only the countdown remains.
     */
    private void refreshBottomInfo(WorldRewardConditionsState state) {
        inProcessText.setVisible(state == WorldRewardConditionsState.IN_PROCESS);
        refreshButton.setVisible(state == WorldRewardConditionsState.PENDING_REFRESH);
        levelUpButton.setVisible(state == WorldRewardConditionsState.PENDING_LEVEL_UP);

        if (worldData.getRewardRefreshesLeft().get() == 0) {
            ((VerticalGroup) refreshButton).getChildren().get(1).setVisible(false);
        }

    }

    /**
     * Picks the actor for the current state, with any state other than IN_PROCESS and
     * PENDING_REFRESH falling to levelUpButton. It then runs the slide built by ActionBuilders,
     * followed by the given runnable; the refresh flow passes the lock release here.
     */
    void bottomInfoAppearAction(Runnable runnable) {
        WorldRewardConditionsState state = worldData.getRewardState().get();

        refreshBottomInfo(state);

        Actor text;
        if (state == WorldRewardConditionsState.IN_PROCESS) {
            text = inProcessText;
        } else if (state == WorldRewardConditionsState.PENDING_REFRESH) {
            text = refreshButton;
        } else {
            text = levelUpButton;
        }

        // Alpha is zeroed first so the actor starts transparent when the slide begins.
        text.getColor().a = 0;
        text.addAction(sequence(
                ActionBuilders.slide(text, 0, -50),
                Actions.run(runnable)
        ));

    }

    void hideBottomInfo() {
        inProcessText.setVisible(false);
        refreshButton.setVisible(false);
        levelUpButton.setVisible(false);
    }

    /**
     * Staggers the rows of one level: row i waits 0.1·i seconds, then moves 50 left while fading
     * over 0.2 seconds. The table is hidden after 0.1 seconds per row; with 3 rows, that is 0.3
     * seconds.
     */
    private void fadeOutCurrentRewards(int index) {
        final Table table = rewardsLevels.get(index);
        float delay = 0;
        for (Cell<?> cell : table.getCells()) {
            cell.getActor().addAction(sequence(delay(delay),
                    parallel(Actions.moveBy(-50, 0, 0.2f, Interpolation.pow2Out), fadeOut(0.2f)))
            );

            delay += 0.1f;
        }

        table.addAction(delay(delay, visible(false)));
    }

    /**
     * Mirrors fadeOutCurrentRewards. Each row is made transparent, jumped 50 right, then slid back
     * while fading in with the same 0.1-second stagger. The table is shown at once because the
     * rows stay invisible through alpha until their turn.
     */
    private void fadeInNewRewards(int index) {
        final Table table = rewardsLevels.get(index);
        float delay = 0;
        for (Cell<?> cell : table.getCells()) {
            cell.getActor().getColor().a = 0;
            cell.getActor().addAction(sequence(delay(delay),
                    Actions.moveBy(50, 0),
                    parallel(Actions.moveBy(-50, 0, 0.2f, Interpolation.pow2In), fadeIn(0.2f)))
            );

            delay += 0.1f;
        }

        table.setVisible(true);
    }

    private Actor createRefreshButton(String timerText, String refresh, HDSkin skin, WorldsPane.WorldData worldData, Lock lock, Runnable onComplete) {
        Actor clock = scaleSize(actor(skin, "Hd/UI/Icons/btnIconSandglass").color(GREYED_OUT_LABEL_COLOR), 0.7f);
        // Rewrites the countdown each frame from the world's refresh timer, except while the state
        // is IN_PROCESS.
        CustomLabel timer = semiBoldText40(timerText + " 00:00:00", GREYED_OUT_LABEL_COLOR).setOnAct((label) -> {
            if (worldData.getRewardState().get() == WorldRewardConditionsState.IN_PROCESS) {
                return;
            }
            label.setText(timerText + " [ORANGE]" + worldData.getRewardRefreshTimer().get());
        });
        // Needed for the [ORANGE] colour tag in the timer text; the flag lives on the font's data,
        // so it applies wherever that font is drawn.
        timer.getStyle().font.getData().markupEnabled = true;

        HorizontalGroup timerGroup = horizontalGroup(10, clock, timer);

        CustomLabel refreshNow = boldText50(refresh, BROWN_BUTTON_LABEL_COLOR);
        HorizontalGroup contents = horizontalGroup(10, actor(skin, "Hd/UI/Chest/icon_video_ad").color(BROWN_BUTTON_LABEL_COLOR), refreshNow);

        // The timer group is child 0 and the brown button is child 1; refreshBottomInfo relies on
        // that order. A click goes through the lock, and only the ad service's first callback
        // performs the refresh.
        return verticalGroup(20, timerGroup, brown(contents, lock, () -> ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(() -> {

            hideBottomInfo();

            // The level is read before getManualRefresh and again after it, because the refresh
            // can move the world to another level; the two values decide which table fades out and
            // which fades in.
            int originalRewardsLevel = worldData.getRewardLevel().get();
            Array<World.WorldRewardCondition> refreshConditions = worldData.getManualRefresh().get();
            int manualRefreshedLevel = worldData.getRewardLevel().get();
            boolean lastLevel = manualRefreshedLevel == worldData.getMaxRewardLevel().get();

            header.setText("Rewards");
            updateNbCompleted(0);
            // Chains the animation in order: header blink, 0.1 s pause, old rows out, 0.4 s, new
            // rows in, 0.4 s, bottom info back.
            header.addAction(sequence(
                    blinkAndJump(header.getColor()),
                    delay(0.1f),
                    run(() -> {
                        fadeOutCurrentRewards(originalRewardsLevel);
                        addAction(delay(0.4f, run(() -> {
                            fadeInNewRewards(manualRefreshedLevel);
                            // When the level did not change, the same row views are reused, so
                            // each refreshed condition is reset here. The completion check comes
                            // before unComplete because isCompleted reads the checkmark alpha that
                            // unComplete zeroes.
                            if (originalRewardsLevel == manualRefreshedLevel) {
                                for (World.WorldRewardCondition worldRewardCondition : refreshConditions) {
                                    if (rewardViews.get(worldRewardCondition).isCompleted()) {
                                        updateNbCompleted(-1);
                                    }
                                    rewardViews.get(worldRewardCondition).unComplete();
                                }
                            }
                            addAction(delay(0.4f, run(() -> {
                                // The lock is released only at the end of the bottom info's slide,
                                // while onComplete runs immediately.
                                bottomInfoAppearAction(lock::unlock);
                                onComplete.run();
                            })));
                        })));
                    })
            ));
        }, lock::unlock)));
    }

    private static Actor createInProcessText() {
        CustomLabel nine = regularText40("Complete all rewards to\nunlock new ones!", GREYED_OUT_LABEL_COLOR)
                .setLineHeight(50);
        nine.align(Align.center);
        return nine;
    }

    /**
     * Applies delta to the counter of the world's current level, so that level must be within the
     * levels built in the constructor.
     */
    private void updateNbCompleted(int delta) {
        Integer level = worldData.getRewardLevel().get();
        nbCompleted.set(level, nbCompleted.get(level) + delta);
        int total = worldData.getAllConditions().get(level).size;
        int pct;
        if (total == 0) {
            pct = 0;
        } else {
            pct = nbCompleted.get(level) * 100 / total;
        }
    }

    /**
     * Clears the row's completed look and takes one off the current level's counter, without
     * touching the highlight.
     */
    void unComplete(World.WorldRewardCondition condition) {
        rewardViews.get(condition).unComplete();
        updateNbCompleted(-1);
    }

    /**
     * The counter and highlight change only after the row's whole check animation ends; then
     * onFinished runs.
     */
    void completeAction(World.WorldRewardCondition condition, Runnable onChecked, Runnable onFinished) {
        rewardViews.get(condition).completeAction(onChecked, () -> {
            updateNbCompleted(1);
            updateHighlighted();
            onFinished.run();
        });
    }

    // Highlights the first reward that is not completed yet
    private void updateHighlighted() {
        // Rows of all levels are walked in build order. The done flag gives the arrow to the first
        // uncompleted row only, and every other row loses it.
        boolean done = false;
        for (RewardView orderedRewardView : orderedRewardViews) {
            if (!done && !orderedRewardView.isCompleted()) {
                orderedRewardView.highlight();
                done = true;
            } else {
                orderedRewardView.unHighlight();
            }
        }
    }

    /**
     * Integer division truncates: 2 of 3 completed gives 200 / 3 = 66. A level with no conditions
     * reports 0.
     */
    int getRewardsPercentage() {
        Integer level = worldData.getRewardLevel().get();
        int total = worldData.getAllConditions().get(level).size;
        int pct;
        if (total == 0) {
            pct = 0;
        } else {
            pct = nbCompleted.get(level) * 100 / total;
        }
        return pct;
    }

    /**
     * Lombok generates the constructor for both final fields, plus getters, equals, hashCode and
     * toString.
     */
    @Data
    static class RewardsViewData {
        private final WorldModelViewFactory.RewardConditionView reward;
        private final boolean completed;
    }

    /**
     * Arrow on the left, then a stack of background, reward content, a 170-wide mask on the right
     * edge, and the checkmark padded 55 from the right.
     */
    static class RewardView extends Stack {

        private final Group parent;
        private final WorldSelectionResizableOld.WorldUIRewardEffectData gemsUIEffect;
        private final WorldSelectionResizableOld.WorldUIRewardEffectData xpUIEffect;

        private final Actor checkmark;
        private final WorldModelViewFactory.RewardConditionView reward;
        private final TextureActor horizontalLine;
        private final Actor rightArrow;
        private final Actor rewardMask;

        RewardView(RewardsViewData data, HDSkin skin, Group parent, WorldSelectionResizableOld.WorldUIRewardEffectData gemsUIEffect, WorldSelectionResizableOld.WorldUIRewardEffectData xpUIEffect) {
            this.parent = parent;
            this.gemsUIEffect = gemsUIEffect;
            this.xpUIEffect = xpUIEffect;
            Table table = new Table();
            checkmark = scaleSize(actor(skin, "Hd/UI/Common/item_select_check"), 0.85f);

            reward = data.reward;
            horizontalLine = whiteSquare(ServiceProvider.get(Skin.class), 0, 3, GREYED_OUT_LABEL_COLOR);
            rightArrow = scaleSize(actor(skin, "Hd/UI/Icons/btnIconNext").color(GREYED_OUT_LABEL_COLOR), 0.7f);
            // Nudges the arrow 15 right in 0.2 s and back over 0.6 s, repeating forever; highlight
            // only toggles its visibility.
            rightArrow.addAction(forever(sequence(Actions.moveBy(15, 0, 0.2f, Interpolation.pow2Out), Actions.moveBy(-15, 0, 0.6f, Interpolation.pow2In))));

            Actor greyBkg = darkBkg();
            rewardMask = darkBkg();

            table.add(reward).expandX().padLeft(20f).padRight(5f).row();

            Stack stack = new Stack();
            stack.add(greyBkg);
            stack.add(table);
            stack.add(container(container(rewardMask).fill().width(170).right()).fill());
            stack.add(container(checkmark).right().padRight(55f));


            Table wrap = new Table();
            wrap.add(rightArrow).padRight(13);
            wrap.add(stack);

            add(wrap);

            // Completed rows start with checkmark, mask and line opaque and the reward dimmed to
            // 0.45; other rows start with them transparent.
            checkmark.getColor().a = data.completed ? 1f : 0f;
            rewardMask.getColor().a = data.completed ? 1 : 0;
            horizontalLine.getColor().a = data.completed ? 1 : 0;
            if (data.completed) {
                reward.getColor().a = 0.45f;
            }
        }

        /**
         * Completion is read as checkmark alpha exactly 1, and completeAction sets that at the
         * very start, so a row counts as completed as soon as its animation begins.
         */
        boolean isCompleted() {
            return checkmark.getColor().a == 1;
        }

        void unHighlight() {
            rightArrow.setVisible(false);
        }

        void highlight() {
            rightArrow.setVisible(true);
        }

        /**
         * Resets the completed look set by the constructor or completeAction; the arrow is left to
         * the section's highlighting.
         */
        void unComplete() {
            checkmark.getColor().a = 0;
            rewardMask.getColor().a = 0;
            horizontalLine.getColor().a = 0;
            reward.getColor().a = 1;
        }

        /**
         * Bounces the checkmark in, waits 0.1 s, then wobbles -10, 10, 0 degrees over 0.15 s. The
         * stamp callback then runs onChecked, fades in the line and mask, dims the reward, plays
         * the impact sound, and queues the reward's own animation, which receives onFinished.
         */
        void completeAction(Runnable onChecked, Runnable onFinished) {
            ActionBuilders.prepareBouncyGrow(checkmark);
            checkmark.getColor().a = 1f;
            checkmark.addAction(sequence(
                    ActionBuilders.bouncyGrow(2.5f, 2.2f),
                    Actions.delay(0.1f),
                    rotateTo(-10, 0.05f, Interpolation.pow2Out),
                    rotateTo(10, 0.05f, Interpolation.pow2),
                    rotateTo(0, 0.05f, Interpolation.pow2In),
                    ActionBuilders.stamp(() -> {
                        onChecked.run();

                        horizontalLine.addAction(fadeIn(0.1f));
                        rewardMask.addAction(fadeIn(0.1f));
                        reward.addAction(alpha(0.45f, 0.1f));
                        AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("CHECK_MARK_IMPACT");
                        checkmark.addAction(run(() ->
                                reward.triggerAnimation(parent, gemsUIEffect, xpUIEffect, onFinished)
                        ));
                    })
            ));
        }
    }

}
