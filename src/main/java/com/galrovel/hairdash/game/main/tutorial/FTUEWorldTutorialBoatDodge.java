/*
 * Scripts the boat-dodge tutorial as one long, linear list of small steps built by the
 * TutorialSequencesBuilder helpers. The steps wait for an enemy condition, pause, explain,
 * highlight, resume and wait for a tank attack, then force a left-side attack to dodge it. That
 * cycle repeats with shorter prompts and then with no text at all, before the player finishes the
 * right tank and gets a final challenge. The pauseEntities consumer is passed to every pause,
 * resume and attack-zone step. Unlike the level builders, the controller here only disables the
 * input HUD and leaves the pre-event ceremony flag untouched.
 */
package com.galrovel.hairdash.game.main.tutorial;

import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.enemyAttackLock;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.enemyDistanceLock;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.hideInfo;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.hideSelection;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.leftAttackZone;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.pauseEnemies;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.resumeEnemies;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.rightAttackZone;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.selectEnemy;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.showInfo;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.textSequence;
import static com.galrovel.hairdash.game.main.tutorial.TutorialSequencesBuilder.textSequenceNoPause;

import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Holds only static members; the private constructor throws, so the class is never instantiated.
 */
final class FTUEWorldTutorialBoatDodge {

   private FTUEWorldTutorialBoatDodge() {
      throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
   }

   /**
    * Fills a fresh layer through firstSequence, then registers it and builds its controller in the
    * same way as the level builders.
    */
   static FTUEController worldTutorialBoatDodge(Consumer<Boolean> pauseEntities) {
      FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);

      FTUEWorldTutorialBoatDodge.firstSequence(ftueLayer, pauseEntities);

      ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);
      FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
      controller.setShowPlayerInputHUD(false);
      return controller;
   }

   /**
    * Steps run in the order they are added, so each show, hide, pause and resume pair below
    * depends on where it sits in the list.
    */
   private static void firstSequence(FTUEResizable ftue, Consumer<Boolean> pauseEntities) {
      // A distance lock with the value 420 heads the list, so no other step runs until it is
      // passed.
      ftue.addSequence(enemyDistanceLock(420, ftue));

      ftue.addSequence(showInfo(ftue));
      ftue.addSequence(pauseEnemies(pauseEntities, ftue));

      ftue.addSequence(textSequence("Let's learn about [GOLD]Boat Dodge chains[]!", ftue));
      ftue.addSequence(textSequence("[GOLD]Boat Dodge chains[] are a great way to earn a lot more points with [GOLD]tanks[].", ftue));
      ftue.addSequence(textSequence("[GOLD]Bait a tank into attacking[] and then [GOLD]dodge his attack[] to perform a Boat Dodge.", ftue));
      ftue.addSequence(textSequence("[GOLD]Consecutive dodges[] against the same tank [GOLD]increases your boat dodge chain[].", ftue));

      // The highlight is drawn before the text about this tank, and hideSelection clears it once
      // the explanation is done.
      ftue.addSequence(selectEnemy(-650, 100, 450, 400, ftue));
      ftue.addSequence(textSequence("This tank has a lot of health! Let's [GOLD]wait for the other tank to attack[] and use him to [GOLD]dodge[].", ftue));

      ftue.addSequence(hideInfo(ftue));
      ftue.addSequence(hideSelection(ftue));
      // Enemies resume, then enemyAttackLock holds the script until a tank attacks, and the game
      // is paused again right after that.
      ftue.addSequence(resumeEnemies(pauseEntities, ftue));
      ftue.addSequence(enemyAttackLock(ftue));

      ftue.addSequence(pauseEnemies(pauseEntities, ftue));
      ftue.addSequence(showInfo(ftue));
      // The prompt is shown without its own pause, and leftAttackZone then takes over the attack
      // on the left tank.
      ftue.addSequence(textSequenceNoPause("The right tank is attacking, [GOLD]quickly dodge[] by attacking the left tank!", 0, ftue));
      ftue.addSequence(leftAttackZone(pauseEntities, ftue));

      ftue.addSequence(hideInfo(ftue));
      ftue.addSequence(hideSelection(ftue));
      // Two timed pauseEnemies steps follow each forced dodge. The first value is 0.1 here, 0.07
      // in the second round and 0.1 again after the three silent rounds.
      ftue.addSequence(pauseEnemies(0.1f, pauseEntities, ftue));
      ftue.addSequence(pauseEnemies(1, pauseEntities, ftue));

      ftue.addSequence(showInfo(ftue));
      ftue.addSequence(textSequence("Awesome! You performed a [GOLD]boat dodge[] and got [GOLD]3 points[]!", 0, ftue));
      ftue.addSequence(textSequence("Let's wait for the right tank to attack again.", ftue));

      ftue.addSequence(hideInfo(ftue));
      ftue.addSequence(resumeEnemies(pauseEntities, ftue));
      ftue.addSequence(enemyAttackLock(ftue));

      ftue.addSequence(pauseEnemies(pauseEntities, ftue));
      ftue.addSequence(showInfo(ftue));
      ftue.addSequence(textSequenceNoPause("[GOLD]Dodge left!!", 0, ftue));

      ftue.addSequence(leftAttackZone(pauseEntities, ftue));
      ftue.addSequence(hideInfo(ftue));
      ftue.addSequence(hideSelection(ftue));
      ftue.addSequence(pauseEnemies(0.07f, pauseEntities, ftue));
      ftue.addSequence(pauseEnemies(1, pauseEntities, ftue));

      ftue.addSequence(showInfo(ftue));
      ftue.addSequence(textSequence("This time you got [GOLD]6 points[]! Consecutive dodges earn more points, let’s continue!", 0, ftue));
      ftue.addSequence(hideInfo(ftue));

      // Three silent rounds follow: wait for an attack, pause, force a left attack. No text, no
      // info panel and no resumeEnemies come between them.
      ftue.addSequence(resumeEnemies(pauseEntities, ftue));
      ftue.addSequence(enemyAttackLock(ftue));
      ftue.addSequence(pauseEnemies(pauseEntities, ftue));
      ftue.addSequence(leftAttackZone(pauseEntities, ftue));
      ftue.addSequence(enemyAttackLock(ftue));
      ftue.addSequence(pauseEnemies(pauseEntities, ftue));
      ftue.addSequence(leftAttackZone(pauseEntities, ftue));
      ftue.addSequence(enemyAttackLock(ftue));
      ftue.addSequence(pauseEnemies(pauseEntities, ftue));
      ftue.addSequence(leftAttackZone(pauseEntities, ftue));

      // Only the selection is cleared here, because the info panel was already hidden before the
      // silent rounds.
      ftue.addSequence(hideSelection(ftue));
      ftue.addSequence(pauseEnemies(0.1f, pauseEntities, ftue));

      ftue.addSequence(showInfo(ftue));
      ftue.addSequence(textSequence("[GOLD]50 points[] in total, it’s insane!", 0, ftue));
      ftue.addSequence(textSequence("This is a high risk, high reward strategy because tanks become [GOLD]angry[] and [GOLD]faster[] as you dodge them.", ftue));


      ftue.addSequence(textSequenceNoPause("Finish the tank on the right now", ftue));
      // This time the attack zone is on the right, to finish the tank that has been attacking.
      ftue.addSequence(rightAttackZone(pauseEntities, ftue));
      ftue.addSequence(hideInfo(ftue));
      ftue.addSequence(hideSelection(ftue));
      ftue.addSequence(pauseEnemies(0.3f, pauseEntities, ftue));

      ftue.addSequence(showInfo(ftue));
      ftue.addSequence(textSequence("Okay, final situation! Try to earn the [GOLD]maximum amount of points[] in the next situation.", 0, ftue));
      ftue.addSequence(hideInfo(ftue));
      // The script ends by resuming enemies and leaving the player to play the final situation
      // freely.
      ftue.addSequence(resumeEnemies(pauseEntities, ftue));
   }
}
