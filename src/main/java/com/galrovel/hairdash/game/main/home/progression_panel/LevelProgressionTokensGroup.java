/*
 * Builds a centred row of numbered level tokens. Tokens before levelCompletedCount show as
 * completed, and the one at that index shows as current. When there is more than one token, the
 * last becomes a faint boss skull. The animation methods return barriers that let the panel wait
 * for token animations.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class LevelProgressionTokensGroup extends Container<Stack> {
  private final LevelToken[]      tokens;
  private final LevelToken        lastCompletedLevel;
  private final HorizontalGroup   horizontalGroup;

  public LevelProgressionTokensGroup(int numberOfLevel, int levelCompletedCount) {
    this.tokens = createLevelTokens(numberOfLevel, levelCompletedCount);
    // Requires levelCompletedCount < numberOfLevel. Example: 5 tokens with 4 completed picks index
    // 4, the last token.
    this.lastCompletedLevel = tokens[levelCompletedCount];
    // Applied after creation, so the boss look overrides any completed or current state set on the
    // last token.
    if (numberOfLevel > 1) {
      tokens[tokens.length - 1].unCompleteBoss();
    }

    this.horizontalGroup = Layouts.horizontalGroup(18, tokens);
    setActor(layoutActor());
  }

  CompletionBarrierAction lastLevelCompletedAnimation(CompletionBarrierAction startBarrier) {
    return lastCompletedLevel.completionAction(startBarrier, true);
  }

  @SuppressWarnings("Convert2Lambda")
  CompletionBarrierAction transitionToBossAnimation(CompletionBarrierAction startBarrier) {
    // Expects tokens.length hits: one taken right away plus one per loop sequence over the
    // tokens.length - 1 non-boss tokens.
    CompletionBarrierAction endBarrier = new CompletionBarrierAction(tokens.length);
    endBarrier.hit();
    // The boss token is skipped. Starts are staggered 0.1 s apart; with 5 tokens, at 0, 0.1, 0.2
    // and 0.3 s.
    for (int i = 0; i < tokens.length - 1; i++) {
      LevelToken token = tokens[i];
      addAction(sequence(
          startBarrier.lock(),
          delay(0.1f * i),
          run(new Runnable() {
            @Override
            public void run() {
              // Plays without sound and ignores the token's own barrier, so endBarrier counts
              // tokens whose animation has started, not finished.
              token.completionAction(CompletionBarrierAction.NULL_BARRIER, false);
            }
          }),
          endBarrier
      ));
    }
    return endBarrier;
  }

  /**
   * The index passed in is the completed count, so the first uncompleted token is the one marked
   * as current.
   */
  private LevelToken[] createLevelTokens(int numberOfLevel, int currentLevelInd) {
    LevelToken[] progressionTokenList = new LevelToken[numberOfLevel];
    for (int levelInd = 0; levelInd < numberOfLevel; levelInd++) {
      LevelToken levelToken = new LevelToken(levelInd + 1);

      if (levelInd < currentLevelInd) {
        levelToken.complete();
      }
      if (levelInd == currentLevelInd) {
        levelToken.currentLevelFeedback();
      }
      progressionTokenList[levelInd] = levelToken;
    }
    return progressionTokenList;
  }

  private Stack layoutActor() {
    Stack stack = new Stack();
    stack.add(Layouts.container(horizontalGroup.center()));
    return stack;
  }

}
