/*
 * Builds a seven-step tutorial layer about enemies that give gold after a special move, registers
 * it on the TutorialStage and returns a controller for it with the player input HUD and pre-event
 * ceremony hidden. The first step waits for a pattern to start, then pauses entities and shows
 * text. Two click-through text steps follow, then play resumes until five kills, after which timed
 * steps add short delays around a pausing hint. Steps advance either by a click, once a step
 * allows it, or by calling ftueLayer.nextSequence directly.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

final class FTUEStages1Level7SwiftGold {

    private FTUEStages1Level7SwiftGold() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The same pause consumer goes to the layer and to the steps, so pausing and resuming from any
     * step acts on the same entities.
     */
    static FTUEController stage1Level7SwiftGold(Consumer<Boolean> pauseEntities) {
        FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);
        firstSwifts(ftueLayer, pauseEntities);
        ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);
        FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
        controller.setShowPlayerInputHUD(false);
        controller.setShowPreEventCeremony(false);
        return controller;
    }

    private static void firstSwifts(FTUEResizable ftueLayer, Consumer<Boolean> pauseEntities) {
        final TextBox textBox = ftueLayer.textBox;
        // This step is built with false and calls skippedAfterOneClickOnScenario(true) only once a
        // pattern starts, so a click before the enemies appear does not move past it.
        ftueLayer.addSequence(new BaseFTUESequence(false) {

            @Override
            void show() {
                ftueLayer.showLayer();
            }

            @Override
            public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition, BiConsumer<RoadObjectManager, Actor> nextRoadElement, boolean startAtBeginning, int patternLength, Difficulty difficulty) {
                ftueLayer.showTools();
                pauseEntities.accept(true);
                textBox.setTextAndBounce("Some pirates give gold after a [GOLD]special movement");
                skippedAfterOneClickOnScenario(true);
            }
        });


        ftueLayer.addSequence(new BaseFTUESequence() {
            @Override
            public void show() {
                textBox.setTextAndBounce("Let's try one of these [GOLD]special move");
            }
        });

        ftueLayer.addSequence(new BaseFTUESequence() {
            @Override
            public void show() {
                textBox.setTextAndBounce("[GOLD]SLAP TIME");
            }
        });

        ftueLayer.addSequence(new BaseFTUESequence() {

            // Counts kills down from 5; the fifth kill brings it to 0 and advances, and later
            // kills take it below zero, so this step calls nextSequence only once.
            private int killedNB = 5;

            @Override
            public void show() {
                // Unpauses entities and hides the tools so the player can actually make the kills
                // being counted.
                pauseEntities.accept(false);
                ftueLayer.hideTools();
            }

            @Override
            public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float dmg) {
                killedNB--;
                if (killedNB == 0) ftueLayer.nextSequence();
            }

        });

        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            void show() {
                // Advances on its own after 0.4 seconds, with no click needed.
                addAction(Actions.delay(.4f, Actions.run(ftueLayer::nextSequence)));
            }
        });


        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            public void show() {
                ftueLayer.showTools();
                pauseEntities.accept(true);
                textBox.setTextAndBounce("You can loose the slap combo. Try to [GOLD]Slap them in a row!");
                // Makes the step skippable only after 0.5 seconds, so a click landing just as the
                // hint appears does not dismiss it.
                addAction(Actions.delay(.5f, Actions.run(() -> {
                    skippedAfterOneClickOnScenario(true);
                })));
            }

            // Leaving the hint resumes entities and hides the tools, undoing what show did.
            @Override
            void hide() {
                pauseEntities.accept(false);
                ftueLayer.hideTools();
            }
        });

        ftueLayer.addSequence(new BaseFTUESequence(false) {
            @Override
            void show() {
                // The last step also advances on its own after 0.4 seconds.
                addAction(Actions.delay(.4f, Actions.run(ftueLayer::nextSequence)));
            }
        });

    }

}
