/*
 * Builds a full-screen intro card for an enemy: its translated name and subtitle sit between two
 * black bars, and all motion is done with scene2d actions. Nothing moves until show() hits
 * onShown. The title then slides in and hits labelAppear, which lets the subtitle follow. The
 * subtitle hits labelDisappearBarrier, which starts both three-second exit timers. Both exit
 * sequences end at labelDisappear; the bars' retraction, onComplete and the card's own removal
 * from its parent all wait on it.
 */
package com.galrovel.hairdash.game.main.entities.in_game_feedback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.badlogic.gdx.math.Interpolation.linear;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.DARK_BLUE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.ORANGE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.whiteSquare;

public class EnemyPresentationResizable extends NonOpaqueResizable {
    /**
     * Created with a count of 1 and hit only in show(). The entrance sequences of both labels and
     * both bars start with its lock(), so the card stays at its initial layout until it is shown.
     */
    private final CompletionBarrierAction onShown = new CompletionBarrierAction(1);

    public EnemyPresentationResizable(Enemy enemy, Skin skin, Runnable onComplete) {
        CompletionBarrierAction labelAppear = new CompletionBarrierAction(1);
        CompletionBarrierAction labelDisappearBarrier = new CompletionBarrierAction(1);
        // Its count is 2 because both labels' exit sequences place it as their last step. The
        // masks and the final self-removal wait on it.
        CompletionBarrierAction labelDisappear = new CompletionBarrierAction(2);

        String nameCaption = TranslationManager.getTranslationBundle().get(enemy.getMessageType().getEnemyName());
        // isSmallPresentationText picks the smaller type sizes: 140 instead of 250 for the title,
        // and 120 instead of 140 for the subtitle below.
        ShadowLabel titleLabel = UIS.shadow(enemy.getMessageType().isSmallPresentationText() ? UIS.extraBold140(nameCaption, YELLOW_TEXT_COLOR) : UIS.extraBoldText250(nameCaption, YELLOW_TEXT_COLOR), ORANGE_TEXT_COLOR);

        String subtitleCaption = TranslationManager.getTranslationBundle().get(enemy.getMessageType().getSubtitle());
        ShadowLabel subtitleLabel = UIS.shadow((enemy.getMessageType().isSmallPresentationText() ? UIS.boldText120(subtitleCaption, LIGHT_BLUE_TEXT_COLOR) : UIS.boldText140(subtitleCaption, LIGHT_BLUE_TEXT_COLOR)).setLineHeight(120f), DARK_BLUE_TEXT_COLOR);
        subtitleLabel.setWrap(true);
        // Wrapping needs a width: 1400 sets where subtitle lines break, and the line height is
        // fixed at 120 above.
        subtitleLabel.setWidth(1400);
        subtitleLabel.setAlignment(Align.topLeft);

        // Both bars are 220 tall, which matches the 220 offsets used below to push them fully out
        // of view.
        TextureActor topMask = whiteSquare(skin, 0, 220f, Color.BLACK);
        TextureActor bottomMask = whiteSquare(skin, 0, 220f, Color.BLACK);

        Table textTable = new Table();
        textTable.padLeft(50f).top().padTop(250);
        textTable.add(titleLabel).left().expandX().row();
        textTable.add(subtitleLabel).left().expandX();

        Stack stack = new Stack();
        stack.add(textTable);
        // The negative side padding lets each bar overhang the stack by 20 on both sides.
        stack.add(container(topMask).fillX().top().padLeft(-20f).padRight(-20f));
        stack.add(container(bottomMask).fillX().bottom().padLeft(-20f).padRight(-20f));

        Table table = new Table();
        table.add(stack).grow();
        table.setFillParent(true);

        addActor(table);

        // The labels start hidden so they don't show at their laid-out spots before their
        // sequences jump them off-screen and reach visible(true).
        titleLabel.setVisible(false);
        subtitleLabel.setVisible(false);
        // Title: it jumps 4000 left, waits 0.3 s, then slides back 4000 in 0.2 s to its layout
        // position and hits labelAppear. It then drifts 200 right over 10 s, and the drift keeps
        // running alongside the exit sequence below.
        titleLabel.addAction(sequence(
                onShown.lock(),
                Actions.moveBy(-4000, 0),
                delay(0.3f),
                visible(true),
                Actions.moveBy(4000, 0, 0.2f, linear),
                labelAppear,
                Actions.moveBy(200, 0, 10, linear)
        ));
        titleLabel.addAction(sequence(
                labelDisappearBarrier.lock(),
                delay(3),
                Actions.moveBy(4000, 0, 0.2f, Interpolation.linear),
                labelDisappear
        ));

        // Subtitle: it jumps 4000 right and waits for the title's arrival plus 0.3 s. It then
        // slides back only 3800, ending 200 right of its layout spot, and its 10 s drift of -200
        // cancels that offset.
        subtitleLabel.addAction(sequence(
                onShown.lock(),
                Actions.moveBy(4000, 0),
                labelAppear.lock(),
                delay(0.3f),
                visible(true),
                Actions.moveBy(-3800, 0, 0.2f, linear),
                labelDisappearBarrier,
                Actions.moveBy(-200, 0, 10, linear)
        ));
        // It leaves 3 s after labelDisappearBarrier, taking 0.1 s against the title's 0.2 s.
        subtitleLabel.addAction(sequence(
                labelDisappearBarrier.lock(),
                delay(3),
                Actions.moveBy(-4000, 0, 0.1f, linear),
                labelDisappear
        ));

        // The top bar jumps up 220 (fully out), then drops 200 in 0.1 s, ending 20 above its
        // laid-out place. The exit below lifts it 220 more, to 240 above.
        topMask.addAction(sequence(
                onShown.lock(),
                Actions.moveBy(0, 220),
                Actions.moveBy(0, -200, 0.1f)
        ));
        topMask.addAction(sequence(
                labelDisappear.lock(),
                delay(0.2f),
                Actions.moveBy(0, 220, 0.1f)
        ));

        // Mirrors the top bar: it jumps 220 down and rises 200, ending 20 below its laid-out
        // place.
        bottomMask.addAction(sequence(
                onShown.lock(),
                Actions.moveBy(0, -220),
                Actions.moveBy(0, 200, 0.1f)
        ));
        bottomMask.addAction(sequence(
                labelDisappear.lock(),
                delay(0.2f),
                Actions.moveBy(0, -220, 0.1f)
        ));


        // After both labels leave, onComplete runs at 0.2 s, as the bars start retracting. The
        // card is removed 0.1 s later, once the bars' 0.1 s slide has had time to finish.
        addAction(sequence(
                labelDisappear.lock(),
                delay(0.2f),
                Actions.run(onComplete),
                delay(0.1f),
                Actions.removeActor()
        ));
    }

    @Override
    public void show() {
        super.show();

        // It is hit after super.show(), so the entrance animations start only once the base show
        // logic has run.
        onShown.hit();
    }
}
