/*
 * Home-screen progression panel that stacks a row of level tokens and a boss panel in the same
 * area. It stays hidden until showTransitionAnimation picks a case. A completed level with boss
 * focus slides levels out and the boss in. A completed level without boss focus drops the boss
 * part and animates the last token. Any other case simply fades in one part. Each animation waits
 * on the caller's start barrier and returns an end barrier, so callers can chain further steps.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.Utility.nullRunnable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

public class HomeProgressionPanel extends Container<Stack> {
  private final LevelProgressionPanel levelsPart;
  private final int                   totalLevelCompleted;
  private final int                   numberOfBaseLevel;
  private final boolean               isLastFakeWorld;
  private final BossProgressionPanel  bossPart;

  public HomeProgressionPanel(int currentWorldInTotalWorld, int totalLevelCompleted) {
    this.totalLevelCompleted = totalLevelCompleted;
    // Example: world 5 gives 4 base levels.
    this.numberOfBaseLevel = currentWorldInTotalWorld - 1;
    // True only for world 1, which never focuses the boss part.
    this.isLastFakeWorld = currentWorldInTotalWorld == 1;
    // Both branches pass the same token count, currentWorldInTotalWorld; for world 5 that is 5
    // tokens.
    this.levelsPart = isLastFakeWorld 
        ? new LevelProgressionPanel(currentWorldInTotalWorld, totalLevelCompleted) 
        : new LevelProgressionPanel(numberOfBaseLevel + 1, totalLevelCompleted);
    this.bossPart = new BossProgressionPanel();
    setActor(layoutActor());
    setVisible(false);
  }

  public CompletionBarrierAction showTransitionAnimation(WorldGameOverMessage worldGameOverMessage,
                                                         CompletionBarrierAction startBarrier,
                                                         Runnable onLevelAnimationEnd) {
    setVisible(true);
    // A null message is handled like a level that was not completed.
    if (worldGameOverMessage != null && worldGameOverMessage.isLevelCompleted()) {
      if (mustFocusBossPart()) {
        return transitionToBossPartAnimation(startBarrier, onLevelAnimationEnd);
      } else {
        return completedLevelAnimation(startBarrier, onLevelAnimationEnd);
      }
    } else {
      if (mustFocusBossPart()) {
        return focusOneProgressionPart(levelsPart, bossPart, startBarrier, onLevelAnimationEnd);
      } else {
        return focusOneProgressionPart(bossPart, levelsPart, startBarrier, onLevelAnimationEnd);
      }
    }
  }

  /**
   * Removes the boss part and fades in the levels. The last completed token animates once that
   * fade ends, then onLevelAnimationEnd runs. The focus step gets a no-op callback so the caller's
   * callback runs once, at the very end.
   */
  private CompletionBarrierAction completedLevelAnimation(CompletionBarrierAction startBarrier,
                                                          Runnable onLevelAnimationEnd) {
    CompletionBarrierAction endBarrier = new CompletionBarrierAction(1);
    CompletionBarrierAction focusOneProgressionPartEnd = focusOneProgressionPart(
        bossPart,
        levelsPart,
        startBarrier,
        nullRunnable()
    );
    CompletionBarrierAction levelCompletedEnd = levelsPart.lastLevelCompletedAnimation(
        focusOneProgressionPartEnd
    );
    // The sequence runs on this panel: it waits for the token animation, calls back, then reaches
    // endBarrier, which completes it.
    addAction(sequence(levelCompletedEnd.lock(), run(onLevelAnimationEnd), endBarrier));
    return endBarrier;
  }

  CompletionBarrierAction transitionToBossPartAnimation(CompletionBarrierAction startBarrier,
                                                        Runnable onLevelEnd) {
    // Two expected hits, because both the levels sequence and the boss sequence end on this
    // barrier.
    CompletionBarrierAction endBarrier = new CompletionBarrierAction(2);
    float bossPartWidth = bossPart.getMinWidth();
    // The boss starts transparent and one boss-width to the right, so its later move of the same
    // width brings it back to its laid-out place.
    bossPart.getColor().a = 0;
    bossPart.moveBy(bossPartWidth, 0);
    CompletionBarrierAction completeLastLevelActionFinished =
        levelsPart.transitionToBossAnimation(startBarrier);

    // The sound plays 0.3 s after the start barrier, separate from the token animations.
    addAction(sequence(
        startBarrier.lock(),
        delay(0.3f),
        run(() -> GUIClicksAudioController.playOnEvent("HOME_FINAL_BATTLE"))
    ));
    // Once the tokens report done, the levels hold for 1 s, then fade out and slide left by the
    // boss width.
    levelsPart.addAction(sequence(
        completeLastLevelActionFinished.lock(),
        delay(1f),
        parallel(
            fadeOut(0.1f),
            Actions.moveBy(-bossPartWidth, 0, 0.2f)
        ),
        endBarrier
    ));
    // onLevelEnd sits inside the parallel, so it fires as the boss begins fading in. The parallel
    // lasts 0.4 s and is followed by another 0.4 s delay, so this sequence hits the barrier about
    // 0.8 s after the fade starts.
    bossPart.addAction(sequence(
        completeLastLevelActionFinished.lock(),
        delay(1f),
        parallel(
            fadeIn(0.4f),
            Actions.moveBy(-bossPartWidth, 0, 0.2f),
            run(onLevelEnd)
        ),
        delay(0.4f),
        endBarrier
    ));
    return endBarrier;
  }

  private boolean mustFocusBossPart() {
    // Example: world 5 with 4 completed gives 4 <= 4, so the boss is focused; with 3 completed the
    // levels are focused.
    return !isLastFakeWorld && numberOfBaseLevel <= totalLevelCompleted;
  }

  private CompletionBarrierAction focusOneProgressionPart(Actor fadeOutActor,
                                                          Actor fadeInActor,
                                                          CompletionBarrierAction startBarrier,
                                                          Runnable onCompleteOneProgression) {
    // The hidden part leaves the stack. Validating now lays out the remaining child before its
    // 100-unit offset is applied, so a pending layout cannot reset that offset later.
    fadeOutActor.remove();
    invalidate();
    validate();
    CompletionBarrierAction endBarrier = new CompletionBarrierAction(1);
    fadeInActor.getColor().a = 0;
    // The part starts 100 units up and transparent, slides down over 0.3 s while fading in over
    // 0.5 s, then runs the callback and hits the barrier.
    fadeInActor.moveBy(0, 100);
    fadeInActor.addAction(sequence(
        startBarrier.lock(),
        parallel(
            fadeIn(0.5f),
            Actions.moveBy(0, -100, 0.3f)
        ),
        run(onCompleteOneProgression),
        endBarrier
    ));
    return endBarrier;
  }

  /**
   * Levels are added first and the boss second, so the boss draws on top when both are present.
   */
  private Stack layoutActor() {
    Stack stack = new Stack();
    stack.add(levelsPart);
    stack.add(bossPart);
    return stack;
  }

}
