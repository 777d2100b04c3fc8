/*
 * Shows the translated "finalBattleLabel" text with a shadow beside a skull icon. From
 * construction on, both the inner label and the skull blink between yellow and white without end.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.WHITE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_TEXT_COLOR;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class BossProgressionText extends Container<Stack> {
  private final Label        innerBossLabel;
  private final TextureActor bossHead;
  private final ShadowLabel  bossLabel;

  BossProgressionText() {
    innerBossLabel = UIS.fixedBoldText50(
        TranslationManager.getTranslationBundle().get("finalBattleLabel"),
        HyperCasualStyle.WHITE_TEXT_COLOR
    );
    bossHead = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/hypercasual_skull_with_shadow");
    // The shadow wraps innerBossLabel, so colour actions go on the inner label rather than on this
    // wrapper.
    bossLabel = UIS.shadow(innerBossLabel);
    setActor(layoutActor());
    // Runs after layout is set, so the blinking starts as soon as the text exists.
    currentLevelFeedback();
  }

  private Stack layoutActor() {
    Stack stack = new Stack();
    stack.add(Layouts.horizontalGroup(22, bossLabel, bossHead));
    return stack;
  }

  private void currentLevelFeedback() {
    applyYellowFeedback(innerBossLabel);
    applyYellowFeedback(bossHead);
  }

  private void applyYellowFeedback(Actor actor) {
    // Clearing first keeps a repeated call from stacking a second blinking loop on the same actor.
    actor.clearActions();
    actor.setVisible(true);
    // Colour changes with no duration apply instantly, so each cycle is 0.2 s yellow then 0.2 s
    // white, 0.4 s in all.
    actor.addAction(
        forever(
            sequence(
                color(YELLOW_TEXT_COLOR),
                delay(0.2f),
                color(WHITE_TEXT_COLOR),
                delay(0.2f)
            )
        )
    );
  }
}
