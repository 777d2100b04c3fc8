/*
 * Builds the parrot-pop tutorial as one ordered chain of steps on a single FTUEResizable. It
 * registers that resizable with the TutorialStage service and returns an FTUEController that runs
 * it. The order of the addSequence calls is the order the player meets them. Each stage waits for
 * an enemy distance lock, pauses the enemies, shows text, and then waits for a left or right
 * attack before going on. The same attackProcessor is handed to every pause, resume and
 * attack-zone step, so they all share the one attack input.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

final class FTUEWorldTutorialParrotPop {

    /**
     * Throws even when reached through reflection, so the class is only ever used through its
     * static factory method.
     */
    private FTUEWorldTutorialParrotPop() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The order matters. The sequences are added first, then the resizable is registered with the
     * stage, and only then is the controller built from the sequence adapter the resizable reports
     * as current.
     */
    static FTUEController worldTutorialParrotPop(Consumer<Boolean> attackProcessor) {
        FTUEResizable resizable = new FTUEResizable(attackProcessor);

        firstSequence(resizable, attackProcessor);

        ServiceProvider.get(TutorialStage.class)
                .addResizable(resizable);

        FTUEController controller = new FTUEController(resizable.getCurrentSequenceAdapter(), resizable);

        // The controller comes back with the player input HUD switched off.
        controller.setShowPlayerInputHUD(false);
        return controller;
    }

    private static void firstSequence(FTUEResizable resizable, Consumer<Boolean> attackProcessor) {

        // The whole script waits on this distance lock before any intro text is shown; the number
        // is passed through to the builder as is.
        resizable.addSequence(TutorialSequencesBuilder.enemyDistanceLock(450, resizable));

        // Intro
        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        // Untimed pause that holds the enemies while the text steps below run, until the matching
        // resumeEnemies step.
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("Let's learn about [GOLD]Parrot Pops[]!",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("[GOLD]Parrot Pops[] are a great way to earn a lot more points with [GOLD]parrots[].",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("You pop a parrot by defeating it. You earn [GOLD]bonus points[] depending on the [GOLD]distance travelled by the parrot[].",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.resumeEnemies(attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.enemyDistanceLock(220, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(attackProcessor, resizable));
        // In this script, each textSequenceNoPause is followed directly by an attack-zone step,
        // while each textSequence is followed by more text, a resume or a hide.
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("Attack the parrot!", resizable));
        // The script does not move past this step until the right attack zone step is done, so the
        // text above stays tied to that attack.
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));

        // Small wait
        resizable.addSequence(TutorialSequencesBuilder.hideSelection(resizable));
        // Timed pause after the selection is hidden, so the earlier attack plays out before the
        // next message appears.
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.5f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));

        // Uses the overload with an extra float argument, which every text step in this script
        // that directly follows a timed pause or an attack-zone step uses.
        resizable.addSequence(TutorialSequencesBuilder.textSequence("You just earned [GOLD]5 points[] for that!", 0f,
                resizable));

        resizable.addSequence(TutorialSequencesBuilder.textSequence("You can use [GOLD]other enemies[] to [GOLD]run away from parrots[] and get [GOLD]more[] points from them!",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.resumeEnemies(attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.enemyDistanceLock(400, resizable));

        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("Attack left to run away!", resizable));
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));

        // Four more left attacks follow, five in all counting the one at step 65, each separated
        // by a shorter pause (0.05, 0.05, 0.03, 0.02, 0.01). The parrot keeps flying through this
        // run before the message that it is ripe.
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.05f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.05f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.03f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.02f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.01f, attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("The parrot is now fat and ripe with points! \n[GOLD]Defeat it!",
                0f, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));

        // Small wait
        resizable.addSequence(TutorialSequencesBuilder.hideSelection(resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.6f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));

        resizable.addSequence(TutorialSequencesBuilder.textSequence("Wow, you got [GOLD]15 points[] for this one, incredible!!",
                0f, resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("Parrots become [GOLD]more aggressive[] the longer they fly, so this is a high risk, high reward strategy.",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.resumeEnemies(attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.enemyDistanceLock(350, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        // Each selectEnemy comes before the text that refers to it: the first goes with the barrel
        // message, the one at step 104 with the swordsman message.
        resizable.addSequence(TutorialSequencesBuilder.selectEnemy(700, 80, 250, 300, resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("Sometimes you can't outrun parrots. Here, [GOLD]the barrel will block you[]!",
                resizable));

        resizable.addSequence(TutorialSequencesBuilder.selectEnemy(330, 80, 300, 300, resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("Instead, use this swordsman to block the parrot!",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));

        // One right attack, then after a 0.2 pause the barrel message. Four more right attacks
        // follow (steps 115 to 122), with 0.07 pauses between them.
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.2f, attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("You're safe from the parrot! Now defeat the barrel.",
                0f, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));

        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("The parrot is still stuck and [GOLD]growing bigger[]! Now defeat the tank!",
                0f, resizable));

        // Same pattern for the tank: four right attacks with 0.07 pauses, then a longer 0.2 pause
        // before the pop message.
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.07f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.rightAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.2f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("The parrot is ready to get [GOLD]POPPED!![] Defeat the swordsman to unblock it!",
                0f, resizable));
        // Two left attacks split by a 0.01 pause and a warning; the second one is the attack the
        // text asks for on the parrot.
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.01f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequenceNoPause("Be careful, that parrot is super agressive now! \n[GOLD]Attack it fast before it kills you!",
                0f, resizable));
        resizable.addSequence(TutorialSequencesBuilder.leftAttackZone(attackProcessor, resizable));

        // Small wait
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideSelection(resizable));
        resizable.addSequence(TutorialSequencesBuilder.pauseEnemies(0.5f, attackProcessor, resizable));
        resizable.addSequence(TutorialSequencesBuilder.showInfo(resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("That's a whooping [GOLD]14 points[], awesome!!",
                0f, resizable));

        resizable.addSequence(TutorialSequencesBuilder.textSequence("Final situation! We won't guide you through this one.",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("Try to earn the [GOLD]maximum amount of points!",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.textSequence("Hint: go as fast as possible!\n[GOLD]Tap when you're ready.",
                resizable));
        resizable.addSequence(TutorialSequencesBuilder.hideInfo(resizable));
        // The last step resumes the enemies with no further distance lock or attack zone, so the
        // final situation runs without guidance.
        resizable.addSequence(TutorialSequencesBuilder.resumeEnemies(attackProcessor, resizable));
    }
}
