/*
 * Builds the slap-chain tutorial as a fixed, linear script of steps registered on one
 * FTUEResizable layer, which is then added to the TutorialStage and wrapped in an FTUEController.
 * Steps run in the order they are added and move on in three ways: some wait for onEnemyInRange to
 * report a close enough enemy, several text steps schedule skippedAfterOneClickOnScenario, and the
 * "TAP!" steps call nextSequence from onEnemyHit. Every step captures the same layer, its TextBox
 * and the pauseEntities callback. Because of that, a pause set in one step can last until a later
 * step's hide releases it.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

/**
 * Holds only static factory code. Nothing here keeps state between calls, so each call to
 * worldTutorialSlapChain builds a new layer with its own set of steps.
 */
final class FTUEWorldTutorialSlapChain {

    /**
     * Throwing rather than leaving the body empty means that even a reflective call to this
     * private constructor fails instead of producing an instance.
     */
    private FTUEWorldTutorialSlapChain() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Builds the layer, fills it with the tutorial script, registers it with the TutorialStage and
     * returns a controller configured for this scenario. The pauseEntities callback is passed both
     * to the layer and to every step; true freezes the game entities while a message or prompt is
     * shown, and false lets them move again.
     */
    static FTUEController worldTutorialSlapChain(Consumer<Boolean> pauseEntities) {
        final FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);

        // Runs before the layer is registered and before the controller is built, so both receive
        // a layer whose full list of steps already exists.
        firstSequence(ftueLayer, pauseEntities);

        // The TutorialStage is fetched from the ServiceProvider, so it has to be registered there
        // before this factory is called.
        ServiceProvider.get(TutorialStage.class)
                       .addResizable(ftueLayer);

        // The current sequence adapter is read only after firstSequence has added every step. The
        // controller also receives the layer itself, so it can reach the layer and not only the
        // adapter.
        FTUEController result = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
        // The player-input HUD is turned off for this scenario, so the only tap guidance is the
        // "TAP!" labels and zones that the steps below draw.
        result.setShowPlayerInputHUD(false);
        // The slap chain is set to reset with each pattern. This keeps the separate lessons in
        // this script (the three-hit chain, the broken chain and the complex case) from carrying
        // chain state into one another.
        result.setSlapChainResetEachPattern(true);
        return result;
    }

    /**
     * Adds all 29 steps in play order. The order is the script: moving, inserting or removing a
     * step changes which prompt answers which enemy and which hit. Several steps also depend on
     * the pause state or text anchor left by the step before them.
     */
    private static void firstSequence(FTUEResizable ftueLayer,
                                      Consumer<Boolean> pauseEntities) {
        // A single TextBox is reused by every step. Its text and its X anchor persist from step to
        // step until a step changes them again.
        final TextBox textBox = ftueLayer.textBox;
        // Opening step. It shows nothing until an enemy comes close, then pauses the game and
        // introduces slap chains. It does not override hide, so no code here resumes the entities
        // when it ends. The resume comes from the hide of the first "TAP!" step two steps later.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage quest,
                                       int distanceInSeconds) {
                // distanceInSeconds is an int, so the step fires only at 105 or less: 105 * 4 =
                // 420 passes, while 106 * 4 = 424 returns early. Each call above the threshold is
                // simply ignored, and the step waits for a later, closer report.
                if (distanceInSeconds * 4 > 420) {
                    return;
                }

                // The tools are shown and the entities paused before the text appears. The player
                // therefore reads the message with the enemy frozen at its trigger distance.
                ftueLayer.showTools();
                pauseEntities.accept(true);
                textBox.setTextAndBounce("In this scenario, you will learn \nabout [GOLD]Slap chains[]!");
                // The action is attached to the textBox, so its 0.3 s delay counts from when the
                // text is set. That keeps an immediate click from skipping a message that has only
                // just appeared.
                textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));

            }
        });



        // A text-only step. It has no enemy hook and no skip call of its own, so how it advances
        // is left to the base sequence and the controller. The entities stay paused from the
        // opening step.
        ftueLayer.addSequence(createSimpleTextSequence(ftueLayer, textBox, "[GOLD]Slap chains[] are a great way to earn a lot more points with [GOLD]swordsmen[WHITE]."));

        // First hit step of the three-swordsman chain. It shows instructions plus a "TAP!" label
        // over the right zone. Any hit on an enemy moves the script to the next step.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                // The UI is built 0.1 s after show through a libGDX delay action on the layer.
                // Those actions only advance while the layer is acting on the stage.
                ftueLayer.addAction(delay(0.1f, run(() -> {

                    textBox.setTextAndBounce("Every [GOLD]consecutive attack[] that defeats a swordsman increases the Slap chain. \n[GOLD]Try it out!");

                    // The font is fetched by file name from the FontManager on every show. The
                    // same font name is used by each "TAP!" step in this file.
                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    // The label is sized to the font's own size and coloured yellow. Its scale is
                    // then driven by the bounce actions below.
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    // rightZoneTransition supplies the actor that marks the right tap zone. It is
                    // added to this step before the label, and then the label is centred on it.
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    // Centring runs after both actors are added and after the zone actor has been
                    // created. The label therefore takes its position from the zone's bounds.
                    Layouts.center(label, area);
                    // prepareBouncyGrow runs before the grow-and-squeeze action is attached, so
                    // the label starts that action from the prepared state. The arguments 1.2f and
                    // 1f are passed the same way in every "TAP!" step here.
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));

            }

            // Hiding the info panel and resuming the entities here also releases the pause left by
            // the opening step, since no step in between sets pauseEntities to false.
            @Override
            void hide() {
                ftueLayer.hideInfo();
                pauseEntities.accept(false);
            }

            // defeatedEnemy is ignored. Any hit, whether it defeats the enemy or not, advances the
            // script and hides the selection action. This is the same in every hit step of this
            // file.
            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });

        // Second hit of the chain. Unlike the first, it does not change the text, so the previous
        // instruction stays on screen.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    // The pause is applied inside the delayed action. The entities therefore keep
                    // moving for the 0.1 s between show and the label appearing, then freeze until
                    // this step's hide.
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }


        });

        // Third hit of the chain. It repeats the second step exactly, so the first chain lesson
        // needs three hits in total before the result message.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }

        });

        // Result message after the three hits. It shows the info panel, pauses the game and
        // schedules the skip 0.3 s after the text. Its hide hides the panel and resumes the
        // entities, so the next enemy can approach.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    ftueLayer.showInfo();
                    pauseEntities.accept(true);
                    textBox.setTextAndBounce("Awesome! You got [GOLD]30 points[] for this [GOLD]uninterrupted[] slap chain!");
                    textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));
                })));
            }

            @Override
            void hide() {
                ftueLayer.hideInfo();
                pauseEntities.accept(false);
            }

        });

        // Introduces the broken-chain lesson when an enemy reaches 105 seconds or less (the same
        // 420 threshold as the opening). It shows the info panel but does not hide it. That is
        // left to a later step.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage quest,
                                       int distanceInSeconds) {
                if (distanceInSeconds * 4 > 420) {
                    return;
                }

                ftueLayer.showInfo();
                pauseEntities.accept(true);
                textBox.setTextAndBounce("Let's see what [GOLD]interrupting the chain[] means.");
                textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }
        });

        // Fires closer than the previous range step. 50 * 4 = 200 passes, while 51 * 4 = 204
        // returns. It highlights a zone in red while the text explains that this swordsman will
        // not be defeated. It has no hide override, so no code here resumes the entities when it
        // ends.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage quest,
                                       int distanceInSeconds) {
                if (distanceInSeconds * 4 > 200) {
                    return;
                }

                pauseEntities.accept(true);

                textBox.setTextAndBounce("This swordsman won’t be defeated when you attack him, [GOLD]which will break the ongoing slap chain.");

                // These values place the red zone. Its X is half the layer width plus 576, minus
                // 100 and 120, plus 170, which is half the width plus 526. With a 1920-wide layer
                // that gives 960 + 526 = 1486. The zone is 240 wide, 320 tall and sits at Y 390.
                float width = 240;
                float offsetX = -100;
                float neededOffsetForAttackButton = 120;

                // The X follows the layer's width, so it is computed when the enemy comes in range
                // rather than once. A resize after this point does not move an already-selected
                // zone.
                float topAttackButtonX = (ftueLayer.getWidth() / 2f) +
                                         576 + offsetX -
                                         neededOffsetForAttackButton + 170;

                float attackButtonY = 390;

                // The selection stays up until a later hit step calls hideSelectionAction. The
                // next step's hit clears it.
                ftueLayer.selectZone(topAttackButtonX,
                                     attackButtonY, width, 320, Color.RED);
                // The skip uses the same 0.3 s delay on the textBox as the other text steps. The
                // red zone and the paused entities stay as they are while the player reads.
                textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));
            }
        });

        // Prompts the attack on the right. Show never calls pauseEntities, so the game stays
        // paused from the range step before it. The first pause release in this part comes from
        // this step's hide.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    textBox.setTextAndBounce("Let's give it a try, attack right!");

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                // Besides resuming the entities, this hides the layer's background, which the
                // other hit steps leave alone.
                ftueLayer.background.hide();
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }

        });

        // Moves the text box to X 20 before setting the text. That anchor stays in force through
        // the following steps until it is moved to the right edge and later reset to the default.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    textBox.setXAnchor(20);
                    textBox.setTextAndBounce("First slap!");
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });

        // The step where the chain breaks. It is still advanced by any hit, because onEnemyHit
        // ignores whether the enemy was defeated.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    textBox.setTextAndBounce("No slap on this one, [GOLD]the chain has been broken!!");
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });



        // The only hit step in the broken-chain lesson that uses the left zone. Apart from that it
        // follows the same delayed build and pause as the right-side steps.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {

                ftueLayer.addAction(delay(0.1f,
                                          run(() -> {

                                              textBox.setTextAndBounce("Back to first slap again!");
                                              pauseEntities.accept(true);
                                              BitmapFontWrap font = FontManager.getInstance()
                                                                               .get("changa_bold_outline_140.fnt");
                                              ScalableLabel label = new ScalableLabel("TAP!", font, font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                                              Actor area = ftueLayer.leftZoneTransition();
                                              addActor(area);
                                              addActor(label);
                                              Layouts.center(label, area);
                                              ActionBuilders.prepareBouncyGrow(label);
                                              label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f,
                                                                                                          1f));

                                          })));

            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();

            }


        });

        // Summary of the broken chain. The info panel is shown again and the text box is anchored
        // to the right edge with a 20 margin.
        ftueLayer.addSequence(new BaseFTUESequence(false) {

            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {

                    ftueLayer.showInfo();
                    pauseEntities.accept(true);
                    // The X is the layer width minus the text box width minus 20. With a 1920
                    // layer and a 600-wide box that is 1920 - 600 - 20 = 1300. This reads the box
                    // width before the new text is set, so the width comes from the box's current
                    // size.
                    textBox.setXAnchor(ftueLayer.getWidth() - textBox.getWidth() - 20);
                    textBox.setTextAndBounce("Second slap on this one, overall you only earned [GOLD]20 points[] on these enemies.");
                    textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));

                })));
            }

            @Override
            void hide() {
                ftueLayer.hideInfo();
                pauseEntities.accept(false);
            }
        });

        // Waits 0.8 s instead of 0.1 s before showing this explanation. The default anchor is
        // restored here because the two previous steps moved the box to X 20 and then to the right
        // edge.
        ftueLayer.addSequence(new BaseFTUESequence(false) {

            @Override
            public void show() {
                ftueLayer.addAction(delay(0.8F, run(() -> {

                    ftueLayer.showInfo();
                    pauseEntities.accept(true);
                    ftueLayer.setTextBoxToDefaultAnchor();
                    textBox.setTextAndBounce("During a slap chain, any attack you make that [GOLD]doesn't defeat a swordsman[] will [GOLD]break the chain[] (even on other enemies)");
                    textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));

                })));
            }

            @Override
            void hide() {
                ftueLayer.hideInfo();
                pauseEntities.accept(false);


            }


        });

        // Opens the complex lesson when an enemy reaches 50 seconds or less (the 200 threshold).
        // It shows the tools and pauses, but it has no hide override. The following tank step
        // therefore starts with the entities still paused.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage quest,
                                       int distanceInSeconds) {
                if (distanceInSeconds * 4 > 200) {
                    return;
                }

                ftueLayer.showTools();
                pauseEntities.accept(true);
                textBox.setTextAndBounce("This is a more complex situation. Let's look at how to earn the most points!!");
                textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));
            }
        });




        // The tank step does not pause in show, because the range step before it already did. Its
        // text and the right "TAP!" prompt appear after 0.1 s, and any hit advances the script.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f,
                                          run(() -> {


                                              textBox.setTextAndBounce("First, we need to [GOLD]defeat that tank[], otherwise he'll break your slap chain!");

                                              BitmapFontWrap font = FontManager.getInstance()
                                                                               .get("changa_bold_outline_140.fnt");
                                              ScalableLabel label = new ScalableLabel("TAP!", font, font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                                              Actor area = ftueLayer.rightZoneTransition();
                                              addActor(area);
                                              addActor(label);
                                              Layouts.center(label, area);
                                              ActionBuilders.prepareBouncyGrow(label);
                                              label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f,
                                                                                                          1f));
                                          })));

            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }

        });

        // First of three identical right-side hit steps. Each pauses after 0.1 s, resumes in hide,
        // and advances on any hit.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }


        });

        // Second of the three identical right-side hit steps after the tank.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });

        // Third of the three identical right-side hit steps after the tank. It is followed by the
        // explanation step.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });


        // Explains bringing the swordsmen's health down together. The skip is scheduled 0.3 s
        // after the text.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {

                    ftueLayer.showInfo();
                    pauseEntities.accept(true);
                    textBox.setTextAndBounce("Good! A common tactic when you only have swordsmen is to try and [GOLD]bring their health down all at once.");
                    textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));
                })));


            }

            // hide is overridden with an empty body. This step does not hide the info panel or
            // resume the entities, so both carry into the next step. That step's hide is the one
            // that resumes play.
            @Override
            void hide() {

            }


        });

        // Shows the "attack the one with the most health" hint with a right prompt. It never
        // pauses in show, relying on the pause kept by the previous step's empty hide, and it
        // resumes the entities in its own hide.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {

                ftueLayer.addAction(delay(0.1f, run(() -> {
                    textBox.setTextAndBounce("This means [GOLD]we need to attack the one which has the most health points[]!");
                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));


            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }

        });

        // Starts the health-lowering hits on the left zone. This step and the next are the
        // left-side part of this sequence of hits.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);
                    textBox.setTextAndBounce("[GOLD]Lower their health points to 1[] and you'll be able to make a slap chain!");
                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.leftZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }

        });

        // Second left-side hit. It keeps the previous text because it does not set any.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.leftZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });

        // Last instruction text before the final hits. Its hide hides the info panel, which has
        // stayed visible since the explanation step left it shown.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);
                    textBox.setTextAndBounce("FINISH THEM!!");
                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {

                ftueLayer.hideInfo();
                pauseEntities.accept(false);

            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }

        });

        // First of two plain right-side hit steps that finish off the swordsmen.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });

        // Final hit of the complex lesson. Its hit moves the script to the congratulation step.
        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f, run(() -> {
                    pauseEntities.accept(true);

                    BitmapFontWrap font = FontManager.getInstance()
                                                     .get("changa_bold_outline_140.fnt");
                    ScalableLabel label = new ScalableLabel("TAP!",
                                                            font,
                                                            font.getSize()).color(ColorConstants.FONT_YELLOW_1);
                    Actor area = ftueLayer.rightZoneTransition();
                    addActor(area);
                    addActor(label);
                    Layouts.center(label, area);
                    ActionBuilders.prepareBouncyGrow(label);
                    label.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
                })));
            }

            @Override
            void hide() {
                pauseEntities.accept(false);
            }

            @Override
            public void onEnemyHit(Enemy enemy, boolean defeatedEnemy) {
                ftueLayer.nextSequence();
                ftueLayer.hideSelectionAction();
            }
        });

        // Congratulation after a 0.8 s delay. It shows the info panel, pauses and schedules the
        // skip. It has no hide override, so no code here resumes the entities before the next text
        // step.
        ftueLayer.addSequence(new BaseFTUESequence(false) {

            @Override
            public void show() {

                ftueLayer.addAction(delay(0.8F, run(() -> {

                    ftueLayer.showInfo();
                    pauseEntities.accept(true);
                    textBox.setTextAndBounce("Great job!");
                    textBox.addAction(delay(0.3f, run(() -> skippedAfterOneClickOnScenario(true))));

                })));
            }


        });

        // Second use of the text-only helper. Like the first, it adds no enemy hook and no pause
        // change.
        ftueLayer.addSequence(createSimpleTextSequence(ftueLayer,
                                                       textBox,
                                                       "You can [GOLD]more than double your score[] and get [GOLD]awesome rewards[] by solving these little puzzles!"));

        // Final step, built with the no-argument constructor like the helper's steps, while every
        // other step passes false. It has no onEnemyHit, onEnemyInRange or skip call, so nothing
        // here advances it. Its hide is the point where the info panel is hidden and the entities
        // finally resume.
        ftueLayer.addSequence(new BaseFTUESequence() {
            @Override
            public void show() {
                ftueLayer.addAction(delay(0.1f,
                                          run(() -> {
                                              textBox.setTextAndBounce("Last situation! Try to earn the [GOLD]maximum amount of points[].\nYou're on your own!");
                                          })));
            }

            @Override
            void hide() {
                ftueLayer.hideInfo();
                pauseEntities.accept(false);
            }
        });
    }

    /**
     * Factory for steps that only show text. It captures the layer, the text box and the string,
     * and sets the text 0.1 s after show. It leaves hide, the pause state and advancing to the
     * base sequence.
     */
    private static BaseFTUESequence createSimpleTextSequence(final FTUEResizable ftueLayer,
                                                             final TextBox textBox, final String text) {
        return new BaseFTUESequence() {
            @Override
            public void show() {
                // The delay action is attached to the layer, not to the text box. It therefore
                // runs only while the layer is acting, the same way as the other steps' delayed
                // UI.
                ftueLayer.addAction(delay(0.1f, run(() -> textBox.setTextAndBounce(text))));
            }
        };
    }
}
