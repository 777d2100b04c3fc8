/*
 * Stage intro overlay that drops in a "stage N" header and, unless this is the first stage, rolls
 * the number up from N-1 to N. It then stamps a "go" label with a shake of the whole overlay,
 * calls onComplete and removes itself. The steps are chained through one-shot barriers: a sequence
 * waits at a barrier's lock() until another sequence hits it, either with hit() or by running the
 * barrier as a step. show() releases the header, the header releases the go stamp, the stamp
 * releases onComplete and the header's exit, and the end of the go hold releases the overlay's
 * removal.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class StageStartHUD extends NonOpaqueResizable {

    /**
     * A field rather than a local because show(), called from outside after construction, must hit
     * it to start the header animation.
     */
    private final CompletionBarrierAction onShowBarrier = new CompletionBarrierAction(1);

    StageStartHUD(int stageCount, boolean first, Runnable onComplete) {
        CompletionBarrierAction spawnBeginBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction spawnGoBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction onEndBarrier = new CompletionBarrierAction(1);

        ShadowLabel stage = UIS.shadow(UIS.boldText140(TranslationManager.getTranslationBundle().get("stageLabel"), HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), HyperCasualStyle.DARK_BLUE_TEXT_COLOR);

        ShadowLabel previousStageCount = UIS.shadow(UIS.boldText140(String.valueOf(stageCount - 1), HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), HyperCasualStyle.DARK_BLUE_TEXT_COLOR);
        ShadowLabel currentStageCount = UIS.shadow(UIS.boldText140(String.valueOf(stageCount),HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), HyperCasualStyle.DARK_BLUE_TEXT_COLOR);

        // Inside createStageGroup the spawnGo parameter receives spawnBeginBarrier and onEnd
        // receives spawnGoBarrier, so the header starts the go stamp and then waits for it before
        // sliding out.
        Actor stageGroup = createStageGroup(stage, Layouts.container(previousStageCount), Layouts.container(currentStageCount), onShowBarrier, spawnBeginBarrier, first, spawnGoBarrier);
        Actor go = createGo(spawnBeginBarrier, spawnGoBarrier, onEndBarrier, () -> addAction(ActionBuilders.shake()));

        Table center = new Table();
        center.setFillParent(true);
        center.top().padTop(70);
        center.defaults().top();
        center.add(stageGroup).row();
        center.add(go).row();

        addActor(center);

        // onComplete runs as soon as the go stamp has landed, while the go label is still on
        // screen; the overlay is removed only 0.1 s after the go hold ends.
        addAction(Actions.sequence(
                spawnGoBarrier.lock(),
                Actions.run(onComplete),
                onEndBarrier.lock(),
                Actions.delay(0.1f),
                Actions.removeActor()
        ));
    }

    public static Actor createGo(CompletionBarrierAction spawnBegin, CompletionBarrierAction spawnGo, CompletionBarrierAction onEnd, Runnable runnable) {
        ShadowLabel go = UIS.shadow(UIS.extraBoldText250(TranslationManager.getTranslationBundle().get("goHeader"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

        BaseGroup container = new BaseGroup(0, 0, go.getWidth(), go.getHeight(), Touchable.disabled, true);
        container.addActor(go);
        container.setTransform(true);

        // The go label waits for the header, pauses 0.3 s, then stamps in. The stamp callback
        // shakes the overlay and hits spawnGo, and the following lock makes the 0.8 s hold start
        // only once that callback has run.
        ActionBuilders.prepareStamp(container, 2);
        container.addAction(Actions.sequence(
                spawnBegin.lock(),
                Actions.delay(0.3f),
                ActionBuilders.stamp(() -> {
                    runnable.run();
                    spawnGo.hit();
                }),
                spawnGo.lock(),
                Actions.delay(0.8f),
                onEnd,
                Actions.fadeOut(0.1f)
        ));

        return container;
    }

    private Actor createStageGroup(ShadowLabel stage, Actor previousStageCount, Actor currentStageCount, CompletionBarrierAction show, CompletionBarrierAction spawnGo, boolean first, CompletionBarrierAction onEnd) {
        Stack stageCount = new Stack();
        stageCount.add(Layouts.container(previousStageCount));
        stageCount.add(Layouts.container(currentStageCount));

        HorizontalGroup stageGroup = new HorizontalGroup();
        stageGroup.space(15);
        stageGroup.addActor(stage);
        stageGroup.addActor(stageCount);

        // Only one number is visible at first: the new one on the first stage, otherwise the
        // previous one, which the roll later swaps out.
        if(first)
            previousStageCount.getColor().a = 0;
        else
            currentStageCount.getColor().a = 0;

        stageGroup.setVisible(false);

        stageGroup.addAction(Actions.sequence(
                show.lock(),
                Actions.run(() -> {
                    // The header stays invisible until it has been moved 400 up, so it never shows
                    // at its laid-out spot before sliding down into it over 0.1 s.
                    stageGroup.moveBy(0, 400);
                    stageGroup.setVisible(true);
                }),
                Actions.moveBy(0, -400, 0.1f, Interpolation.pow2Out),
                Actions.delay(0.15f),
                Actions.run(() -> {
                    if(first)
                        return;

                    // The new number starts 50 below and both numbers rise 50 over 0.1 s, so for
                    // stage 3 the "2" lifts out fading while the "3" rises into place fading in.
                    currentStageCount.moveBy(0, -50);
                    previousStageCount.addAction(Actions.parallel(Actions.moveBy(0, 50, 0.1f), Actions.fadeOut(0.1f)));
                    currentStageCount.addAction(Actions.parallel(Actions.moveBy(0, 50, 0.1f), Actions.fadeIn(0.1f)));
                }),
                Actions.delay(0.1f),
                spawnGo,
                onEnd.lock(),
                Actions.moveBy(0, 400, 0.1f, Interpolation.pow2In)
        ));

        return stageGroup;
    }

    @Override
    public void show() {
        super.show();

        onShowBarrier.hit();
    }
}
