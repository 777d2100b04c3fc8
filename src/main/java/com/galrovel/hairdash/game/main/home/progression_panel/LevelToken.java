/*
 * A single progression token built from four stacked layers: playing frame, completed disc, skull
 * and level number. The state methods toggle which layers show and their colours.
 * currentLevelFeedback blinks the disc. completionAction drops the number in and bounces the
 * token, then hits a barrier so callers can chain on it.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class LevelToken extends Container<Stack> {
  private final TextureActor skull;
  private final TextureActor completed;
  private final TextureActor playing;
  private final Label        levelNumber;

  LevelToken(int level) {
    HDSkin skin = UIS.hdSkin();
    skull = Layouts.actor(skin, "Hd/UI/Icons/hypercasual_skull_with_shadow");
    completed = Layouts.actor(skin, "Hd/UI/Icons/hypercasual_progression_token_simple");
    playing = Layouts.actor(skin, "Hd/UI/Icons/hypercasual_progression_token_playing");
    levelNumber = UIS.fixedBoldText40(level + "", HyperCasualStyle.DARK_BLUE_TEXT_INSIDE_YELLOW_COLOR);
    setActor(layoutActor());
    // Every token starts in the uncompleted look until the group changes it.
    unComplete();
  }

  void complete() {
    // Clearing actions stops any blinking from currentLevelFeedback before a fixed colour is set.
    completed.clearActions();
    notPlaying();
    completedBackground();
  }

  void unComplete() {
    completed.clearActions();
    notPlaying();
    unCompletedBackground();
  }

  /**
   * The boss look hides the disc and number and shows the skull at 0.3 alpha.
   */
  void unCompleteBoss() {
    notPlaying();
    completed.setVisible(false);
    skull.setVisible(true);
    skull.getColor().a = 0.3f;
  }

  private void notPlaying() {
    skull.setVisible(false);
    playing.setVisible(false);
    levelNumber.setVisible(false);
  }

  private void completedBackground() {
    completed.setVisible(true);
    completed.setColor(HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
  }

  private void unCompletedBackground() {
    completed.setVisible(true);
    // An uncompleted token shows a faint white disc at 0.3 alpha.
    completed.color(HyperCasualStyle.WHITE_TEXT_COLOR).alphaChannel(0.3f);
  }

  private Stack layoutActor() {
    levelNumber.setAlignment(Align.center);
    Stack stack = new Stack();
    stack.add(Layouts.container(playing));
    stack.add(Layouts.container(completed));
    stack.add(Layouts.container(skull).padBottom(0));
    // The number's container takes the playing frame's size so the text centres over it; the -5
    // bottom padding nudges it slightly.
    stack.add(Layouts.container(levelNumber).size(playing.getWidth(), playing.getHeight())
                     .padBottom(-5));
    return stack;
  }

  /**
   * Alpha changes with no duration are instant, so the disc blinks 0.3 s hidden then 0.3 s at 0.6
   * alpha, repeating.
   */
  void currentLevelFeedback() {
    skull.setVisible(false);
    playing.setVisible(true);
    levelNumber.setVisible(true);
    completed.clearActions();
    completed.setVisible(true);
    completed.setColor(HyperCasualStyle.WHITE_TEXT_COLOR);
    completed.addAction(
        forever(
            sequence(
                alpha(0f),
                delay(0.3f),
                alpha(0.6f),
                delay(0.3f)
            )
        )
    );
  }

  CompletionBarrierAction completionAction(CompletionBarrierAction startBarrier,
                                           boolean playSound) {
    CompletionBarrierAction endBarrier = new CompletionBarrierAction(1);

    // Switches to the current look first so the playing frame and number are visible when the
    // number animates in.
    currentLevelFeedback();
    CompletionBarrierAction levelNumberActionEnd = new CompletionBarrierAction(1);
    // The number starts 100 units above and transparent. After the start barrier it drops in over
    // 0.1 s with exp5Out easing while fading in.
    levelNumber.moveBy(0, 100);
    levelNumber.getColor().a = 0;
    levelNumber.addAction(sequence(
        startBarrier.lock(),
        parallel(
            run(() -> {
              // The sound runs only for the completed-level animation; the staggered boss
              // transition passes false.
              if (playSound) {
                GUIClicksAudioController.playOnEvent("HOME_WORLD_COMPLETED");
              }
            }),
            Actions.moveBy(0, -100, 0.1f, Interpolation.exp5Out),
            fadeIn(0.1f)
        ),
        levelNumberActionEnd
    ));

    // After the number lands, the whole token dips 20 units in 0.05 s and rises back over 0.2 s,
    // so endBarrier is reached about 0.35 s after the start barrier.
    addAction(sequence(
        levelNumberActionEnd.lock(),
        Actions.moveBy(0, -20, 0.05f),
        Actions.moveBy(0, 20, 0.2f),
        endBarrier
    ));

    return endBarrier;
  }
}
