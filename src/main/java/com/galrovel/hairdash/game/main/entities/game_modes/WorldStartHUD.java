/*
 * Plays the opening overlay of a level: an optional banner with the player's last best score, then
 * a level or final-battle caption with a stamped Go heading, and finally runs the caller's
 * runnable and removes itself. Three barriers chain these steps. show() hits onShowBarrier, which
 * starts the banner, or starts the Go part when there is no banner. The banner's end hits
 * beforeGoStart, which starts the Go part. The stamp step hits startEnd, which lets the root
 * sequence run the callback. Nothing animates until show() is called.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.audio_controllers.lords.LordAudioController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class WorldStartHUD extends NonOpaqueResizable {

    /**
     * Hit only in show(); the first stage of whichever animation runs first waits on it.
     */
    private final CompletionBarrierAction onShowBarrier = new CompletionBarrierAction(1);

    WorldStartHUD(Runnable runnable, boolean showScorePreEvent, int playerLastBestScore, int level, boolean finalBattle) {
        CompletionBarrierAction beforeGoStart = new CompletionBarrierAction(1);
        CompletionBarrierAction startEnd = new CompletionBarrierAction(1);

        Actor message;

        if (showScorePreEvent) {
            message = createScorePreEventMessage(onShowBarrier, beforeGoStart, playerLastBestScore);
        } else {
            message = new Actor();
        }

        // With the banner, Go waits for the banner to finish; without it, Go starts straight from
        // show(). The stamp callback shakes this whole HUD.
        Actor labelWindow = createGo(showScorePreEvent ? beforeGoStart : onShowBarrier, startEnd, () -> addAction(ActionBuilders.hdShake()), level, finalBattle);
        Table goContainer = new Table();
        goContainer.top().padTop(150f);
        goContainer.defaults().top();
        goContainer.add(labelWindow).growX().row();

        Stack stack = new Stack();
        stack.add(message);
        stack.add(goContainer);

        Table full = new Table();
        full.setFillParent(true);
        full.add(stack).grow();
        addActor(full);

        // Timeline after startEnd: 0.4 s, then the runnable, then 0.4 s more before removal, 0.8 s
        // in all. This outlasts the 0.6 s the Go group needs after the same point to finish
        // fading.
        addAction(Actions.sequence(
                //wait for score pre event
                beforeGoStart.lock(),
                Actions.delay(0.8f),
                //wait for go label
                startEnd.lock(),
                Actions.delay(0.4f),
                Actions.run(runnable),
                Actions.delay(0.3f),
                //wait for stamp
                Actions.delay(0.1f),
                Actions.removeActor()
        ));

        // Without a banner nothing else hits beforeGoStart, so it is hit here to let the root
        // sequence past its first step.
        if (!showScorePreEvent) {
            //dirty but prevent code duplication
            beforeGoStart.hit();
        }
    }

    /**
     * Builds the score banner: a tinted background with two rows that cross the screen in opposite
     * directions, the second one 0.75 s later. It stays transparent until startAction is hit, and
     * it hits endAction before removing itself.
     */
    private static Actor createScorePreEventMessage(CompletionBarrierAction startAction, CompletionBarrierAction endAction, int lastBestScore) {
        TextureActor background = new TextureActor(ServiceProvider.get(Skin.class).getRegion("UI/Transitions/white_background"));
        background.setColor(HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);

        ShadowLabel score = UIS.shadow(UIS.boldText140(String.valueOf(lastBestScore), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
        ShadowLabel textPart1 = UIS.shadow(UIS.boldText140(TranslationManager.getTranslationBundle().get("reachLabel") + " ", HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), HyperCasualStyle.DARK_BLUE_TEXT_COLOR);
        Actor skillpoint = Layouts.scaleSize(Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/hypercasual_skill_points"), 2f);
        ShadowLabel textPart2 = UIS.shadow(UIS.boldText140(TranslationManager.getTranslationBundle().get("withLabel") + " ", HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), HyperCasualStyle.DARK_BLUE_TEXT_COLOR);
        ShadowLabel chains = UIS.shadow(UIS.boldText140(TranslationManager.getTranslationBundle().get("slapChainsLabel"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

        HorizontalGroup secondRowContainer = Layouts.horizontalGroup(10, textPart1, score, Layouts.container(skillpoint).padLeft(30f));
        HorizontalGroup firstRowContainer = Layouts.horizontalGroup(0, textPart2, chains);

        VerticalGroup verticalGroup = Layouts.verticalGroup(20, secondRowContainer, firstRowContainer);

        Stack stack = new Stack();
        stack.add(background);
        stack.add(Layouts.container(verticalGroup).padTop(-300f));

        secondRowContainer.getColor().a = 0f;
        firstRowContainer.setVisible(false);
        stack.getColor().a = 0f;

        // After the 0.1 s fade-in and 0.1 s pause, the stack waits 3.3 s, longer than the 2.9 s
        // the rows take to slide, then fades out in 0.1 s and hits endAction.
        stack.addAction(Actions.sequence(
                startAction.lock(),
                Actions.fadeIn(0.1f),
                Actions.delay(0.1f),
                Actions.run(() -> {
                    // Jumps 4000 left, shows, rushes 3800 right in 0.2 s, drifts 200 in 2.5 s,
                    // then exits 4000 right in 0.2 s. That takes 2.9 s and ends 4000 right of the
                    // resting position.
                    secondRowContainer.addAction(Actions.sequence(
                            Actions.moveBy(-4000f, 0),
                            Actions.fadeIn(0f),
                            Actions.moveBy(3800f, 0, 0.2f, Interpolation.linear),
                            Actions.moveBy(200f, 0, 2.5f, Interpolation.linear),
                            Actions.moveBy(4000f, 0, 0.2f, Interpolation.linear)
                    ));

                    // Mirrors the row above from the right, delayed 0.75 s with the drift cut to
                    // 1.75 s, so it also finishes 2.9 s after this run.
                    firstRowContainer.addAction(Actions.sequence(
                            Actions.moveBy(4000f, 0),
                            Actions.delay(0.75f),
                            Actions.visible(true),
                            Actions.moveBy(-3800f, 0, 0.2f, Interpolation.linear),
                            Actions.moveBy(-200f, 0, 2.5f - 0.75f, Interpolation.linear),
                            Actions.moveBy(-4000f, 0, 0.2f, Interpolation.linear)
                    ));

                }),
                Actions.delay(2.8f),
                Actions.delay(0.5f),
                Actions.fadeOut(0.1f),
                endAction,
                Actions.removeActor()
        ));

        return stack;
    }

    /**
     * Builds the caption and Go group, which stays transparent until startAction is hit.
     * stampStartAction sits in its sequence just after the stamp is started, and onStampStart runs
     * from the stamp's own callback.
     */
    private static Actor createGo(CompletionBarrierAction startAction, CompletionBarrierAction stampStartAction, Runnable onStampStart, int level, boolean finalBattle) {

        TextureActor levelIndicatorBackground = Layouts.whiteSquare(UIS.hdSkin(), HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);

        I18NBundle bundle = TranslationManager.getTranslationBundle();
        // The final-battle caption replaces the numbered label, which is filled from level through
        // the bundle's levelNumber pattern.
        Container levelLabel = Layouts.container(UIS.shadow(UIS.boldText140(finalBattle ? bundle.get("finalBattleLabel") : bundle.format("levelNumber", level), HyperCasualStyle.WHITE_TEXT_COLOR)));

        Stack levelIndicator = new Stack(
                Layouts.container(levelIndicatorBackground).fillX().height(300f),
                Layouts.container(levelLabel)
        );

        ShadowLabel go = UIS.shadow(UIS.extraBoldText250(TranslationManager.getTranslationBundle().get("goHeader"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.ORANGE_TEXT_COLOR);
        BaseGroup wrappedGo = new BaseGroup(0, 0, go.getWidth(), go.getHeight(), Touchable.disabled, true);
        wrappedGo.addActor(go);
        VerticalGroup vs = Layouts.verticalGroup(10,
                levelIndicator,
                Layouts.container(wrappedGo));
        vs.grow();

        levelIndicatorBackground.getColor().a = 0f;
        levelLabel.getColor().a = 0f;

        // Transform is enabled so that scale and rotation set by the stamp actions are applied to
        // the wrapped label when drawn.
        wrappedGo.setTransform(true);
        ActionBuilders.prepareStamp(wrappedGo, 2.0f);

        vs.addAction(Actions.sequence(
                startAction.lock(),
                Actions.delay(0.1f),
                Actions.run(() -> {
                    // Fades the backdrop up to the alpha carried by its style colour, not to full
                    // opacity.
                    levelIndicatorBackground.addAction(Actions.alpha(HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR.a, 0.1f));
                    levelLabel.addAction(Actions.sequence(
                            Actions.delay(0.1f),
                            Actions.parallel(
                                    Actions.run(HyperCasualActions.wooshSound()),
                                    ActionBuilders.slide(levelLabel, -100, 0)
                            )
                    ));
                }),
                Actions.delay(0.8f),
                Actions.run(() -> {
                    // The stamp callback plays the final-battle landing sound or the plain stamp
                    // sounds, then runs onStampStart, which the constructor uses for the shake.
                    wrappedGo.addAction(ActionBuilders.stamp(() -> {
                        if (finalBattle) {
                            AudioControllers.getINSTANCE().get(LordAudioController.class).startLandingOnStage();
                        } else {
                            HyperCasualActions.simpleStampSounds().run();
                        }
                        onStampStart.run();
                    }));
                }),
                stampStartAction,
                Actions.delay(0.3f),
                Actions.run(() -> levelIndicator.addAction(Actions.fadeOut(0.1f))),
                Actions.delay(0.2f),
                Actions.fadeOut(0.1f)
        ));

        return vs;
    }

    /**
     * Hitting the barrier after super.show() starts the whole chain; without this call nothing
     * begins.
     */
    @Override
    public void show() {
        super.show();
        onShowBarrier.hit();
    }
}
