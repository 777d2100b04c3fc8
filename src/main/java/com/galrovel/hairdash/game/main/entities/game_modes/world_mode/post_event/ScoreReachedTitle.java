/*
 * Builds the post-run score title, which is a score counter next to a "/max" label with a tilted
 * accolade text layered on top, and plays it in two phases. prepareAnimation hides the title and
 * makes the accolade transparent. startAnimation waits on the caller's barrier, stamps the title
 * in, counts the score up and waits for the parent shake; the barrier it returns is reached only
 * after the count ends. startAnimation2 then stamps the accolade, plays rank and applause sounds
 * and waits for another shake, so the shakeParent callback is used by both phases.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.IncrementalCounterShadowHD;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class ScoreReachedTitle extends Container<Stack> implements LayoutComponent {
    /**
     * accoladeIndex picks the inner array and one of its strings is chosen at random, so index 0
     * yields either of two phrases. Array.get throws for an index outside 0..2.
     */
    private static final Array<Array<String>> ACCOLADES = Array.with(
            Array.with("WOW!", "NICE JOB"),
            Array.with("AWESOME"),
            Array.with("INCREDIBLE")
    );

    private final boolean showAccolade = true;
    private final IncrementalCounterShadowHD scoreLabel;
    private final Container<Actor> accolade;
    /**
     * Handed to CustomActions.waitFor twice: once after the score count starts, and once after the
     * accolade stamp.
     */
    private final Consumer<CompletionBarrierAction> shakeParent;

    ScoreReachedTitle(final int score, final int maxScore,
                      final int accoladeIndex,
                      final Consumer<CompletionBarrierAction> shakeParent) {
        super(new Stack());

        // The counter's callback receives a count and raises the GAME_OVER_POINT event, so the
        // counting is heard as it runs.
        scoreLabel = new IncrementalCounterShadowHD(
                FontManager.getFnt("COMSPOT_BLACK_100"),
                "", "",
                Color.WHITE, Color.WHITE,
                count -> AudioControllers.getINSTANCE().get(GUIClicksAudioController.class)
                        .onEvent("GAME_OVER_POINT")
        );
        // Counts from 0 to score over 0.5 seconds. Counting begins only when start() is called in
        // startAnimation, not here.
        scoreLabel.setStartValue(0).setEndValue(score).setDuration(0.5f);

        final ShadowLabel maxScoreLabel = UIS.shadow(UIS.boldText100('/' + String.valueOf(maxScore), HyperCasualStyle.WHITE_TEXT_COLOR));

        // Transform must be enabled for the -15 degree rotation to be drawn. The origin is centred
        // so the label tilts about its middle.
        accolade = Layouts.container(UIS.boldText40(ACCOLADES.get(accoladeIndex).random(), HyperCasualStyle.YELLOW_TEXT_COLOR));
        accolade.setTransform(true);
        accolade.setOrigin(Align.center);
        accolade.setRotation(-15f);

        // The negative bottom pad lets the score counter extend below the row it shares with the
        // "/max" label.
        final HorizontalGroup group = Layouts.horizontalGroup(10,
                Layouts.container(scoreLabel).padBottom(-45f),
                maxScoreLabel);

        // The Stack draws later children on top, so the accolade is layered over the score row.
        final Stack actor = getActor();
        actor.add(Layouts.container(group));
        actor.add(layoutAccolade(accolade));

        this.shakeParent = shakeParent;
    }

    /**
     * Shared with SurvivedTitle. It anchors the actor to the top right, and the negative pads push
     * it 100 px past the right edge and 20 px above the top.
     */
    static Container<Actor> layoutAccolade(Actor accolade) {
        return Layouts.container(accolade)
                .top().right()
                .padRight(-100f)
                .padTop(-20f);
    }

    @Override
    public void prepareAnimation() {
        setVisible(false);
        // The accolade is zero alpha here, so it does not show when startAnimation makes the title
        // visible.
        accolade.getColor().a = 0f;
    }

    @Override
    public CompletionBarrierAction startAnimation(CompletionBarrierAction lockEnd) {
        // result is returned to the caller, and scoreCounted is hit by the counter's completion
        // callback.
        final CompletionBarrierAction result = new CompletionBarrierAction(1);
        final CompletionBarrierAction scoreCounted = new CompletionBarrierAction(1);
        // Both actors are prepared now, although the accolade is stamped only later in
        // startAnimation2.
        ActionBuilders.prepareStamp(this, 2f);
        ActionBuilders.prepareStamp(accolade, 1.5f);

        // The sequence runs in this order: wait for lockEnd, show, stamp, start counting, then
        // wait for the shake. It then blocks on scoreCounted, so result is reached only once the
        // shake has returned and the count has finished, whichever is later.
        addAction(Actions.sequence(
                lockEnd.lock(), Actions.visible(true),
                ActionBuilders.stamp(),
                Actions.run(() -> scoreLabel.start(scoreCounted::hit)),
                CustomActions.waitFor(shakeParent), scoreCounted.lock(),
                result
        ));
        return result;
    }

    @Override
    public CompletionBarrierAction startAnimation2(CompletionBarrierAction lockEnd) {
        final CompletionBarrierAction result = new CompletionBarrierAction(1);
        final CompletionBarrierAction done = new CompletionBarrierAction(1);

        // The inner sequence is created inside a run action, so the accolade stamp begins only
        // after lockEnd releases.
        addAction(Actions.sequence(
                lockEnd.lock(),
                Actions.run(() -> {
                    final CompletionBarrierAction accoladeDone = new CompletionBarrierAction(1);
                    // The stamp's completion hits accoladeDone, which lets the inner sequence move
                    // on to the sounds.
                    accolade.addAction(ActionBuilders.stamp(accoladeDone::hit));
                    addAction(Actions.sequence(
                            accoladeDone.lock(),
                            Actions.run(() -> GUIClicksAudioController.playOnEvent("GAME_OVER_RANK")),
                            Actions.run(() -> GUIClicksAudioController.playOnEvent("GAME_OVER_APPLAUSE")),
                            CustomActions.waitFor(shakeParent),
                            done
                    ));
                }),
                done.lock(),
                result
        ));

        return result;
    }

    @Override
    public Actor asActor() {
        return this;
    }
}
