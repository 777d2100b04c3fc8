/*
 * Shows a full-screen dimmed overlay with a blue banner, a progress label and a pulsing tap
 * prompt, and returns a barrier that opens when the player taps. prepareAnimation must run first
 * to zero every alpha. playAnimation then reveals the pieces one after another, each step waiting
 * on a barrier the previous step hits, and only at the end installs the touch listener.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ChaptersLayoutChapterUnlockCTA extends NonOpaqueResizable {
    private final TextureActor background = Layouts.whiteSquare(UIS.hdSkin(), HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);
    private final CustomLabel label = UIS.boldText70(TranslationManager.getTranslationBundle().get("chapterProgressLabel"), HyperCasualStyle.WHITE_TEXT_COLOR);
    private final CustomLabel tapToContinue = UIS.boldText70(TranslationManager.getTranslationBundle().get("tapToContinuePrompt"), HyperCasualStyle.WHITE_TEXT_COLOR);

    public ChaptersLayoutChapterUnlockCTA() {
        Stack stack = new Stack();

        // The banner is a 500-high strip filling the width, stacked beneath the two labels.
        stack.add(Layouts.container(background).fillX().height(500));
        stack.add(Layouts.container(label));
        // The negative bottom padding pushes the prompt below the banner's lower edge.
        stack.add(Layouts.container(tapToContinue).bottom().padBottom(-100));

        Table table = new Table();
        table.setFillParent(true);
        // A 60% opaque black background on the table that fills the overlay dims everything behind
        // it.
        table.background(Layouts.tableBackground(new Color(0, 0, 0, 0.6f), ServiceProvider.get(Skin.class)));
        table.add(stack).grow();

        addActor(table);
    }

    void prepareAnimation() {
        // Zeroes the overlay and all three pieces, so nothing shows until playAnimation brings
        // them in.
        getColor().a = 0;
        background.getColor().a = 0;
        label.getColor().a = 0;
        tapToContinue.getColor().a = 0;
    }

    CompletionBarrierAction playAnimation(CompletionBarrierAction parent) {
        // A new Lock used only by this overlay's touch listener.
        Lock lock = new Lock();

        CompletionBarrierAction end = new CompletionBarrierAction(1);
        CompletionBarrierAction backgroundShown = new CompletionBarrierAction(1);
        CompletionBarrierAction labelSlid = new CompletionBarrierAction(1);
        CompletionBarrierAction overlayShown = new CompletionBarrierAction(1);

        addAction(Actions.sequence(
                parent.lock(),
                Actions.fadeIn(0.1f),
                overlayShown
        ));
        // Restores the banner to its style colour's alpha instantly, undoing the zero set in
        // prepareAnimation.
        background.addAction(Actions.sequence(
                overlayShown.lock(),
                Actions.alpha(HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR.a),
                backgroundShown
        ));
        label.addAction(Actions.sequence(
                backgroundShown.lock(),
                ActionBuilders.slide(label, -100, 0),
                labelSlid
        ));
        // Taps are accepted only after the label has slid in and half a second more has passed.
        // The prompt then pulses for as long as the overlay stays on stage: it jumps to 0.8 alpha,
        // holds half a second, then fades out over one second.
        tapToContinue.addAction(Actions.sequence(
                labelSlid.lock(),
                Actions.delay(.5f),
                Actions.run(() -> Layouts.addStrictLockTouchdownListener(this, lock, () -> {
                    // end is hit before removal, so the chain waiting on the tap continues.
                    end.hit();
                    remove();
                })),
                Actions.forever(Actions.sequence(
                    Actions.alpha(0.8f),
                    Actions.delay(.5f),
                    Actions.fadeOut(1f, Interpolation.pow2In)
        ))));

        return end;
    }
}
