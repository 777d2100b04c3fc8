/*
 * A container whose only child is an empty actor, so it draws just its nine-patch background.
 * wrapSize sizes it to another actor plus fixed padding, letting it sit behind that actor in a
 * stack.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class HyperCasualPanelBackground extends Container<Actor> {
  private static final int DEFAULT_PAD = 46;

  public HyperCasualPanelBackground() {
    super(new Actor());
    background(
        UIS.backgroundPatch("Hd/UI/Common/hypercasual_level_hud_background",
            HyperCasualStyle.BLACK_BACKGROUND_36)
    );
  }

  public WidgetGroup wrapSize(Actor insideActor) {
    float width = insideActor.getWidth();
    float height = insideActor.getHeight();
    // Layout actors are validated first so their minimum size reflects current content; any other
    // actor uses its present width and height.
    if (insideActor instanceof Layout) {
      Layout layout = (Layout) insideActor;
      layout.validate();
      width = layout.getMinWidth();
      height = layout.getMinHeight();
    }
    return wrapSize(width, height);
  }

  private WidgetGroup wrapSize(float width, float height) {
    // Pads each side total by 46. Example: content 200x60 gives a background of 246x106. It
    // returns itself so it can be added directly.
    this.size(width + DEFAULT_PAD, height + DEFAULT_PAD);
    return this;
  }
}
