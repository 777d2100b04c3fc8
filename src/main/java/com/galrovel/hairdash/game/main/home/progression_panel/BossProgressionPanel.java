/*
 * Boss half of the home progression panel: a stack that draws a padded background, sized to the
 * boss text, under that same text.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class BossProgressionPanel extends Container<Stack> {
  private final HyperCasualPanelBackground background = new HyperCasualPanelBackground();
  private final BossProgressionText       progressionText;

  BossProgressionPanel() {
    progressionText = new BossProgressionText();
    setActor(layoutActor());
  }

  private Stack layoutActor() {
    Stack stack = new Stack();
    // The background is measured from the text here, once, and added first so it draws beneath the
    // text container.
    stack.add(background.wrapSize(progressionText));
    stack.add(Layouts.container(progressionText));
    return stack;
  }
}
