/*
 * Shows a failed run's score as score over goal, with a rotated yellow accolade stacked on top, as
 * a two-stage LayoutComponent. startAnimation slides the score in after the previous barrier while
 * the accolade is still transparent. startAnimation2 then stamps the accolade and, once the stamp
 * reports its hit, waits on the parent shake. prepareAnimation is meant to run before either
 * stage.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.WHITE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText100;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText40;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

class ScoreNotReachedTitle extends Container<Stack> implements LayoutComponent {

	private final Container<Actor> accolade;
	private final Consumer<CompletionBarrierAction> shakeParent;

	ScoreNotReachedTitle(int score, int goalScore, String negativeAccolade, Consumer<CompletionBarrierAction> shakeParent) {
		super(new Stack());
		// Example: score 820 and goalScore 1000 give the text 820/1000.
		ShadowLabel scoreLabel = shadow(boldText100(score + "/" + goalScore, WHITE_TEXT_COLOR));
		accolade = container(boldText40(negativeAccolade, YELLOW_TEXT_COLOR));
		// Transform is turned on so the -15 degree rotation around the center shows up when drawn.
		accolade.setTransform(true);
		accolade.setOrigin(Align.center);
		accolade.setRotation(-15);
		Stack stack = getActor();
		stack.add(scoreLabel);
		stack.add(ScoreReachedTitle.layoutAccolade(accolade));
		this.shakeParent = shakeParent;
	}

	@Override
	public void prepareAnimation() {
		setVisible(false);
		accolade.getColor().a = 0;
	}

	@Override
	public CompletionBarrierAction startAnimation(CompletionBarrierAction prevBarrier) {
		CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
		// The whole title is made transparent before the slide, and the accolade keeps the alpha
		// of 0 set in prepareAnimation.
		getColor().a = 0;
		ActionBuilders.prepareStamp(accolade, 1.5f);

		addAction(sequence(
				prevBarrier.lock(),
				visible(true),
				ActionBuilders.slide(this, 0, 20),
				localBarrier
		));
		return localBarrier;
	}

	@Override
	public CompletionBarrierAction startAnimation2(CompletionBarrierAction prevBarrier) {
		CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
		// stampBarrier exists up front so the outer sequence can lock on it before the inner
		// sequence is built.
		CompletionBarrierAction stampBarrier = new CompletionBarrierAction(1);

		addAction(
				sequence(
					prevBarrier.lock(),
					run(() -> {
						CompletionBarrierAction hit = new CompletionBarrierAction(1);
						accolade.addAction(ActionBuilders.stamp(hit::hit));
						addAction(sequence(
							hit.lock(),
									CustomActions.waitFor(shakeParent),
							stampBarrier
							));
					}),
					stampBarrier.lock(),
					localBarrier
				)
		);
		return localBarrier;
	}

	@Override
	public Actor asActor() {
		return this;
	}
}
