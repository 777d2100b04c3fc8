/*
 * Draws one world's node as stacked layers: a completion gauge, a round dot, the world number, a
 * lock icon, a checkmark and a side arrow, plus a bouncing notification badge driven by reward
 * data. Each node starts locked. unlock, complete and the revert methods switch which layers show,
 * while unlockAction and completeAction play animated versions and report back through callbacks.
 * refreshNotificationDot re-reads the reward state on each call to choose the badge's look.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.RadialProgressBar;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.stamp;

class WorldDot extends Stack {

    /**
     * The constructor and each badge refresh read the reward state, refresh count, conditions and
     * unlock flag from here.
     */
    private final WorldsPane.WorldData data;

    private final Actor dot;
    private final CustomLabel worldNumberLabel;
    private final Actor lockIcon;
    private final TextureActor checkmark;
    private final TextureActor arrow;
    private final RadialProgressBar completionGauge;
    private final NinePatchActor notificationDotBkg;
    private final NinePatchActor notificationDotBkgGreen;
    private final CustomLabel notificationDotText;
    private final Actor notificationDotHourglass;
    private final Actor notificationDotCheckmark;
    private final Stack notificationDot;
    private final RepeatAction bounceAction;

    /**
     * Shows currentUnlockedWorld as the number. The badge text starts as the refreshes left over
     * 2, and the badge is visible only for PENDING_LEVEL_UP or PENDING_REFRESH. Ends with lock(),
     * so every new node starts dimmed with its lock showing.
     */
    WorldDot(int currentUnlockedWorld, WorldsPane.WorldData data, HDSkin hdSkin) {
        this.data = data;

        dot = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/levelup_bg_01"), .66f);
        worldNumberLabel = UIS.boldText120(String.valueOf(currentUnlockedWorld), ColorConstants.FONT_YELLOW_1);
        lockIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/icon_lock"), .75f);
        checkmark = Layouts.actor(hdSkin, "Hd/UI/Common/item_select_check");
        arrow = createArrow(hdSkin);
        completionGauge = UIS.circularBar(0, 100, .2f, Interpolation.pow2Out);

        notificationDotBkg = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/notification_bg_01"), 29, 27, 27, 31);
        notificationDotBkgGreen = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/notification_bg_01_green"), 29, 27, 27, 31);
        notificationDotText = UIS.semiBoldText40(String.valueOf(data.getRewardRefreshesLeft().get()) + "/" + 2, Color.WHITE);
        notificationDotHourglass = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconSandglass"), .5f);
        notificationDotCheckmark = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconCheck"), .5f);

        notificationDot = new Stack(notificationDotBkg,
                notificationDotBkgGreen,
                Layouts.container(notificationDotCheckmark),
                Layouts.container(notificationDotHourglass),
                Layouts.container(notificationDotText).padLeft(15f).padRight(15f).padBottom(3f));

        // Children draw in add order: the gauge sits behind the dot, the number and lock sit over
        // it, and the checkmark and arrow are shifted 250 to the left.
        add(Layouts.container(completionGauge).padTop(-5f));
        add(Layouts.container(dot));
        add(Layouts.container(worldNumberLabel).padBottom(10f));
        add(Layouts.container(lockIcon).padBottom(10f));
        add(Layouts.container(checkmark).padLeft(-250f));
        add(Layouts.container(arrow).padLeft(-250f).padTop(-6f));

        // Bobs the badge 12 units up and back, one second per cycle; this instance is later found,
        // removed and re-added by identity.
        bounceAction = forever(sequence(Actions.moveBy(0, 12, .5f, Interpolation.exp5Out), Actions.moveBy(0, -12, .5f, Interpolation.exp5In)));
        notificationDot.addAction(bounceAction);

        WorldRewardConditionsState rewardState = data.getRewardState().get();

        boolean isShownState = rewardState == WorldRewardConditionsState.PENDING_LEVEL_UP || rewardState == WorldRewardConditionsState.PENDING_REFRESH;
        notificationDot.setVisible(
                isShownState
        );

        lock();
    }

    /**
     * Rising values animate over 0.2 s. A falling value snaps into place by setting the animation
     * duration to zero for one set, so 80 to 30 jumps at once; 0.2 s is then restored.
     */
    void updateCompletionBar(int percentCompletion) {
        if (percentCompletion >= completionGauge.getValue()) {
            completionGauge.setValue(percentCompletion);
        } else {
            completionGauge.setAnimateDuration(0f);
            completionGauge.setValue(percentCompletion);
            completionGauge.setAnimateDuration(.2f);
        }
    }

    /**
     * Dims the dot to 0.34 alpha and hides the number, checkmark and arrow, leaving the lock icon
     * as the only marker.
     */
    private void lock() {
        lockIcon.setVisible(true);
        dot.getColor().a = .34f;

        worldNumberLabel.setVisible(false);
        checkmark.setVisible(false);
        arrow.setVisible(false);
    }

    /**
     * Restores full alpha and shows the number, but leaves the checkmark and arrow as they were.
     */
    void unlock() {
        dot.getColor().a = 1f;
        lockIcon.setVisible(false);
        worldNumberLabel.setVisible(true);
    }

    /**
     * Adds a green number and the checkmark on top of the unlocked look.
     */
    void complete() {
        unlock();

        worldNumberLabel.setColor(ColorUtils.genColor("5df568"));

        checkmark.setVisible(true);
    }

    void showArrow() {
        arrow.setVisible(true);
    }

    /**
     * Hides the arrow, bounces the checkmark in, and wiggles it -5, +10 and -5 degrees over 0.15 s
     * so it ends at its start angle. The stamp then runs viewRewards, applies complete(), and
     * calls onSelectCheckmarkDone 0.25 s later.
     */
    void completeAction(Runnable viewRewards, Runnable onSelectCheckmarkDone) {
        hideArrow();

        ActionBuilders.prepareBouncyGrow(checkmark);
        checkmark.setVisible(true);

        checkmark.addAction(sequence(ActionBuilders.bouncyGrow(3f, 2.5f),
                delay(.1f),
                Actions.rotateBy(-5f, .05f, Interpolation.pow2Out),
                Actions.rotateBy(10f, .05f, Interpolation.pow2),
                Actions.rotateBy(-5f, .05f, Interpolation.pow2In),
                stamp(() -> {
                    viewRewards.run();
                    complete();

                    checkmark.addAction(delay(.25f, run(onSelectCheckmarkDone)));
                })));
    }

    private void hideArrow() {
        arrow.setVisible(false);
    }

    private static TextureActor createArrow(HDSkin hdSkin) {
        TextureActor arrow = Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconArrowDown");
        arrow.rotateBy(90);
        arrow.setColor(ColorConstants.FONT_YELLOW_1);
        return arrow;
    }

    /**
     * The node must be on a stage: getStage()::addActor evaluates getStage() immediately and
     * throws if it is null. The break effect is placed at the lock icon's stage position. It
     * receives unlock and a callback that shows the arrow and then calls
     * onUnlockArrowShownCallback; the real lock icon is hidden right away.
     */
    void unlockAction(Runnable onUnlockArrowShownCallback) {
        UIS.breakLock(getStage()::addActor, lockIcon.localToStageCoordinates(new Vector2()), this::unlock,
                () -> {
                    showArrow();
                    onUnlockArrowShownCallback.run();
                }, .75f, 0f);
        lockIcon.setVisible(false);
    }

    /**
     * lock() clears the checkmark and arrow, unlock() restores the unlocked look, and the number
     * goes back to yellow, which undoes complete().
     */
    void revertCompletion() {
        lock();
        unlock();
        worldNumberLabel.setColor(ColorConstants.FONT_YELLOW_1);
    }

    void revertUnlock() {
        lock();
    }

    /**
     * rewardLevel is one past the stored level. IN_PROCESS shows a bouncing "!" on white.
     * Otherwise the bounce stops, and a grey hourglass shows while refreshes remain or more
     * conditions exist: stored level 1 with 3 conditions gives 2 < 3 and shows the hourglass,
     * while level 2 with no refreshes gives 3 < 3, false, and shows the green checkmark. Last, the
     * badge is hidden for a locked world, or at level 0 while IN_PROCESS.
     */
    void refreshNotificationDot() {
        WorldRewardConditionsState rewardState = data.getRewardState().get();
        int rewardLevel = data.getRewardLevel().get() + 1;
        int allConditionsSize = data.getAllConditions().size;

        if (rewardState == WorldRewardConditionsState.IN_PROCESS) {
            notificationDotHourglass.setVisible(false);
            notificationDotText.setText("!");
            notificationDotCheckmark.setVisible(false);
            notificationDotBkgGreen.setVisible(false);

            addBounceAction();

            notificationDot.setVisible(true);
            notificationDotBkg.setColor(Color.WHITE);
        } else {
            removeBounceAction();

            if (data.getRewardRefreshesLeft().get() > 0 || rewardLevel < allConditionsSize) {
                notificationDotHourglass.setVisible(true);
                notificationDotCheckmark.setVisible(false);
                notificationDotBkgGreen.setVisible(false);
                notificationDotText.setText("");

                notificationDot.setVisible(true);
                notificationDotBkg.setColor(Color.GRAY);
            } else {
                notificationDotBkgGreen.setVisible(true);
                notificationDotCheckmark.setVisible(true);
                notificationDotText.setText("");
                notificationDotHourglass.setVisible(false);

                notificationDot.setVisible(true);
            }
        }

        if (!data.isUnlocked() || (data.getRewardLevel().get() == 0 && rewardState == WorldRewardConditionsState.IN_PROCESS)) {
            notificationDot.setVisible(false);
        }
    }

    /**
     * The identity check keeps the same RepeatAction from being added twice.
     */
    private void addBounceAction() {
        if (!notificationDot.getActions().contains(bounceAction, true))
            notificationDot.addAction(bounceAction);
    }

    /**
     * Removes the bounce by identity, directly from the badge's actions array.
     */
    private void removeBounceAction() {
        Array<Action> actions = notificationDot.getActions();
        if (actions.contains(bounceAction, true))
            actions.removeValue(bounceAction, true);
    }

    void hideNotificationDot() {
        notificationDot.setVisible(false);
    }


}
