/*
 * Level half of the home progression panel: the token row drawn over a padded background sized to
 * it. Animation requests are passed straight to the token group.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class LevelProgressionPanel extends Container<Stack> {
  private final HyperCasualPanelBackground background;

  private final LevelProgressionTokensGroup levelTokens;

  LevelProgressionPanel(int numberOfLevel, int levelCompletedCount) {
    this.levelTokens = new LevelProgressionTokensGroup(numberOfLevel, levelCompletedCount);
    this.background = new HyperCasualPanelBackground();
    setActor(layoutActor());
  }

  /**
   * Returns the token group's barrier unchanged, so callers wait on the token animation itself.
   */
  CompletionBarrierAction lastLevelCompletedAnimation(CompletionBarrierAction startBarrier) {
    return levelTokens.lastLevelCompletedAnimation(startBarrier);
  }

  CompletionBarrierAction transitionToBossAnimation(CompletionBarrierAction startBarrier) {
    return levelTokens.transitionToBossAnimation(startBarrier);
  }

  private Stack layoutActor() {
    Stack stack = new Stack();
    // The background size is taken once, from the tokens' size at construction.
    stack.add(background.wrapSize(levelTokens));
    stack.add(Layouts.container(levelTokens));
    return stack;
  }

}
