/*
 * Builds the scripted tutorial layers for three stage-one levels that introduce knife-throwing
 * enemies. Each builder creates an FTUEResizable, appends anonymous BaseFTUESequence subclasses in
 * the order they are to run, registers the layer with the TutorialStage service, and wraps it in
 * an FTUEController with the player input HUD and the pre-event ceremony turned off. The sequences
 * react to game callbacks (enemy in range, a knife's last chance, a hit, a kill) and move on
 * through nextSequence or skippedAfterOneClickOnScenario. The pauseEntities consumer is the switch
 * they all share to freeze the game while text is shown and to resume it afterwards.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Holds only static factory methods; the private constructor throws, so no instance can ever be
 * created.
 */
final class FTUEStages1LevelArchers {

   private FTUEStages1LevelArchers() {
      throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
   }

   /**
    * Four sequences: the thrower is introduced when it gets close, a dodge is forced on its first
    * knife, then a congratulation and a final reminder.
    */
   static FTUEController stage1Level3(Consumer<Boolean> pauseEntities) {
      FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);
      TextBox textBox = ftueLayer.textBox;

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         @Override
         public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyQuestChar, int nbEnemy) {
            // The sequence triggers only once nbEnemy * 4 is at most 620, which means nbEnemy is
            // 155 or less. For example, 156 gives 624 and the call returns, while 155 gives
            // exactly 620 and the intro runs.
            if (nbEnemy * 4 > 620) {
               return;
            }
            ftueLayer.showTools();
            pauseEntities.accept(true);
            textBox.setTextAndBounce("Meet the knife thrower! \n[GOLD]She attacks from afar.");
            // Works out to half the layer width plus 526. On a 1920-wide layer that is 960 + 526 =
            // 1486, and a 240 by 320 red box is drawn there at height 390.
            float xStart = ftueLayer.getWidth() / 2 + 576 - 100 - 120 + 170;
            float yStart = 390;
            ftueLayer.selectZone(xStart, yStart, 240, 320, Color.RED);
            skippedAfterOneClickOnScenario(true);
         }

         @Override
         void hide() {
            ftueLayer.hideInfo();
            pauseEntities.accept(false);
         }
      });

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         @Override
         public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
            ftueLayer.showInfo();
            ftueLayer.background.hide();
            pauseEntities.accept(true);
            textBox.setText("You need to move to dodge the knife.\n[GOLD]Move by attacking the enemy.");
            textBox.setXAnchor(20);

            BitmapFontWrap font = FontManager.getInstance().get("changa_bold_outline_140.fnt");
            ScalableLabel tapLabel = new ScalableLabel("TAP!", font, font.getSize())
                  .color(ColorConstants.FONT_YELLOW_1);
            Actor rightTransition = ftueLayer.rightZoneTransition();

            addActor(rightTransition);
            addActor(tapLabel);

            Layouts.center(tapLabel, rightTransition);

            ActionBuilders.prepareBouncyGrow(tapLabel);
            tapLabel.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1f));
         }

         @Override
         void hide() {
            pauseEntities.accept(false);
         }

         @Override
         public void onEnemyHit(Enemy enemy, boolean won) {
            ftueLayer.nextSequence();
            ftueLayer.hideSelectionAction();
         }
      });
      ftueLayer.addSequence(new BaseFTUESequence() {
         @Override
         public void show() {
            // The pause and the text run 0.1 s after show, through an action on the layer, rather
            // than at once.
            ftueLayer.addAction(Actions.delay(0.1f, Actions.run(() -> {
               pauseEntities.accept(true);
               textBox.setTextAndBounce("Congratulations! Try to finish the level.");
            })));
         }
      });
      ftueLayer.addSequence(new BaseFTUESequence() {
         @Override
         public void show() {
            textBox.setTextAndBounce("Remember to [GOLD]dodge the knives.");
         }

         @Override
         void hide() {
            ftueLayer.hideTools();
            pauseEntities.accept(false);
         }
      });

      ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);
      // The controller gets the layer's current-sequence adapter and the layer itself. The two
      // flags that follow turn off the input HUD and the pre-event ceremony.
      FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
      controller.setShowPlayerInputHUD(false);
      controller.setShowPreEventCeremony(false);
      return controller;
   }

   /**
    * Registers an empty layer with no sequences, so this level gets the same controller setup but
    * no scripted prompts.
    */
   static FTUEController stage1Level4(Consumer<Boolean> pauseEntities) {
      FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);
      ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);
      FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
      controller.setShowPlayerInputHUD(false);
      controller.setShowPreEventCeremony(false);
      return controller;
   }


   /**
    * Six sequences: a general warning, a barrel warning with a highlight, a knife challenge that
    * counts hits and kills, a congratulation, a wait for eight kills, and a final message.
    */
   static FTUEController stage1Level5(Consumer<Boolean> pauseEntities) {
      FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);
      TextBox textBox = ftueLayer.textBox;

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         @Override
         public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyQuestChar, int nbEnemy) {
            // The threshold here is 576, so the sequence fires once nbEnemy is 144 or less. For
            // example, 145 gives 580 and is skipped.
            if (nbEnemy * 4 > 576) {
               return;
            }
            ftueLayer.showTools();
            pauseEntities.accept(true);
            textBox.setTextAndBounce("Knive throwers are deadly when [GOLD]combined with other enemies.");
            skippedAfterOneClickOnScenario(true);
         }

         @Override
         void hide() {
            pauseEntities.accept(false);
         }
      });

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         @Override
         public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyQuestChar, int nbEnemy) {
            // The threshold here is 456, so this sequence waits for nbEnemy of 114 or less, a
            // stricter limit than the 144 used by the previous one.
            if (nbEnemy * 4 > 456) {
               return;
            }

            pauseEntities.accept(true);
            textBox.setTextAndBounce("Barrels don't recoil when you attack them.\n[GOLD]They are very dangerous combined with knife throwers.");
            // Works out to half the width plus 356 at height 400. That places the box 170 units
            // left of, and 10 units above, the box used in level 3.
            float xStart = ftueLayer.getWidth() / 2 + 576 - 100 - 120;
            float yStart = 360 + 40;
            ftueLayer.selectZone(xStart, yStart, 240, 320, Color.RED);
            skippedAfterOneClickOnScenario(true);
         }

         @Override
         void hide() {
            ftueLayer.hideInfo();
            ftueLayer.hideSelectionAction();
            pauseEntities.accept(false);
         }
      });

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         // Guards onKnifeLastChance; it is set to true before the pause is applied.
         private boolean shown;
         // The count shown on the label. It starts at 4, drops by one on each enemy hit and never
         // goes below 0.
         private int nbHit = 4;
         // Counts down kills of ARCHER or SHIELD enemies; the sequence advances when it reaches
         // zero.
         private int enemyKilled = 2;

         @Override
         public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
            // Only shown for the first knife.
            if (shown) {
               return;
            }
            ftueLayer.showTools();
            ftueLayer.background.hide();
            textBox.setText("Now is the time!\n[GOLD]Attack the barrel as fast as possible and defeat the knife thrower!");
            textBox.setXAnchor(20);


            shown = true;
            pauseEntities.accept(true);

            // This sequence does not override hide, so unpausing is left to the callback passed to
            // rightZoneTransition.
            Actor rightTransition = ftueLayer.rightZoneTransition(() -> pauseEntities.accept(false));

            Label nbHitLabel = UIS.boldOutlineText140(nbHit + "", Color.WHITE);

            // The action runs forever, once per act, and each time it re-reads nbHit and
            // re-centres the label. Decrements made in onEnemyHit therefore show up with no
            // explicit refresh.
            nbHitLabel.addAction(Actions.forever(Actions.run(() -> {
               nbHitLabel.setText(nbHit + "");
               Layouts.center(nbHitLabel, rightTransition);
            })));
            addActor(nbHitLabel);
            addActor(rightTransition);
         }


         @Override
         public void onEnemyHit(Enemy enemy, boolean won) {
            ftueLayer.textBox.hide();
            // Four hits show 3, 2, 1 and then 0; any hits after that leave it at 0.
            nbHit = Math.max(0, nbHit - 1);
         }

         @Override
         public void onEnemyKilled(Quest.EnemyMessage quest, float deathX) {
            // Enemies of any other type are ignored. With both counted kills the value goes from 2
            // to 1 to 0, and only the decrement that lands on exactly 0 clears the UI and
            // advances.
            if (quest != Quest.EnemyMessage.ARCHER && quest != Quest.EnemyMessage.SHIELD) {
               return;
            }
            this.enemyKilled--;
            if (this.enemyKilled == 0) {
               ftueLayer.hideSelectionAction();
               ftueLayer.hideInfo();
               ftueLayer.nextSequence();
            }
         }
      });

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         @Override
         void show() {
            pauseEntities.accept(true);
            ftueLayer.showTools();
            ftueLayer.background.hide();
            ftueLayer.setTextBoxToDefaultAnchor();
            textBox.setTextAndBounce("Congratulations!\nRemember, [GOLD]movement is key against knife throwers.");
            // Skipping by click is armed 0.3 s after the text appears, through an action on the
            // text box.
            textBox.addAction(Actions.delay(0.3f, Actions.run(() -> skippedAfterOneClickOnScenario(true))));
         }

         @Override
         void hide() {
            ftueLayer.hideInfo();
            pauseEntities.accept(false);
         }
      });

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         // Counts kills of every enemy type, unlike the earlier counter. The sequence advances
         // once the count reaches 8.
         private int counter;

         @Override
         void show() {
            ftueLayer.hideTools();
         }

         @Override
         public void onEnemyKilled(Quest.EnemyMessage quest, float deathX) {
            counter++;
            if (counter >= 8) {
               ftueLayer.nextSequence();
            }
         }
      });

      ftueLayer.addSequence(new BaseFTUESequence(false) {
         @Override
         void show() {
            ftueLayer.showTools();
            // The info panel stays hidden for one second while the tools are visible; the delayed
            // action then shows it, pauses the game and sets the text.
            ftueLayer.hideInfo();

            ftueLayer.addAction(Actions.delay(1, Actions.run(() -> {
               ftueLayer.showInfo();
               pauseEntities.accept(true);
               textBox.setTextAndBounce("This situation is tougher! Try to beat them!\nRemember to [GOLD]use enemies to move and dodge knives.");
               textBox.addAction(Actions.delay(0.3f, Actions.run(() -> skippedAfterOneClickOnScenario(true))));
            })));
         }

         @Override
         void hide() {
            ftueLayer.hideTools();
            pauseEntities.accept(false);
         }
      });

      ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);
      FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
      controller.setShowPlayerInputHUD(false);
      controller.setShowPreEventCeremony(false);
      return controller;
   }
}
