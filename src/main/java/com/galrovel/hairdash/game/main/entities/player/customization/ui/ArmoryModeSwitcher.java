/*
 * Toggle button that switches the armory between sets and customization modes. It stacks an
 * icon-and-label group for each mode and makes only one visible, the mode a tap would switch to. A
 * tap under the shared lock runs one of the two runnables from ArmoryLayout, chosen by
 * showingSets. ArmoryLayout then calls switchToSets or switchToCustomize to flip the flag and the
 * visibility, and slides the button back in.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.slide;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText40;

public class ArmoryModeSwitcher extends Stack {
    private final Stack setsStack, customizeStack;

    /**
     * True while sets are shown. The constructor ends with switchToCustomize, so it starts false
     * with the sets group visible.
     */
    private boolean showingSets = true;

    ArmoryModeSwitcher(Runnable toSetsAction, Runnable toCustomizationAction, Lock lock, HDSkin skin) {
        final TextureActor suitIcon = actor(skin, "Hd/UI/Icons/suit_icon").setAlpha(0.6f);
        final CustomLabel setsLabel = semiBoldText40(TranslationManager.getTranslationBundle().get("armorSetsButton"), Color.WHITE).alpha(0.6f);
        this.setsStack = new Stack(
            container(suitIcon).bottom().padBottom(60).right().padRight(20),
            container(setsLabel).bottom().right()
        );

        final TextureActor editIcon = actor(skin, "Hd/UI/Icons/edit_icon").setAlpha(0.6f);
        final CustomLabel customizeLabel = semiBoldText40(TranslationManager.getTranslationBundle().get("customizeButton"), Color.WHITE).alpha(0.6f);
        this.customizeStack = new Stack(
                container(editIcon).bottom().padBottom(60).right(),
                container(customizeLabel).bottom().right()
        );

        add(setsStack);
        add(customizeStack);

        // The tap does not flip showingSets itself; the flag stays the same until the owner calls
        // switchToSets or switchToCustomize.
        Layouts.addStrictLockTouchdownListener(this, lock, () -> {
            if(showingSets) toCustomizationAction.run();
            else toSetsAction.run();
        });
        switchToCustomize();
    }

    void hideAction() {
        // Slides right to x = SUBPANEL_WIDTH - 180, which is 300, over 0.1 s.
        addAction(sequence(moveTo(ArmoryConstants.SUBPANEL_WIDTH - 180, getY(), 0.1f, Interpolation.pow2Out)));
    }

    void showActionFromSwitch() {
        addAction(sequence(moveTo(0, getY(), 0.1f, Interpolation.pow2Out)));
    }

    void switchToSets() {
        showingSets = true;

        setsStack.setVisible(false);
        customizeStack.setVisible(true);
    }

    void switchToCustomize() {
        showingSets = false;

        setsStack.setVisible(true);
        customizeStack.setVisible(false);
    }

    public void hide() {
        getColor().a = 0;
    }

    /**
     * Waits for the given barrier, pauses 0.05 s and runs slide(this, 0, -50). It then reaches its
     * own one-count barrier, which is returned so callers can chain their actions after this
     * slide.
     */
    public CompletionBarrierAction showAction(CompletionBarrierAction completionBarrierAction) {
        CompletionBarrierAction completionBarrier = new CompletionBarrierAction(1);

        addAction(sequence(completionBarrierAction.lock(), delay(0.05f), slide(this, 0, -50), completionBarrier));

        return completionBarrier;
    }
}
