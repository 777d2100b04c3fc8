/*
 * Pause overlay with a blinking "paused" title and a column of resume, retry and home buttons
 * pinned to the right edge. The three button listeners share one Lock, and any tap is refused
 * while it is locked. show slides the buttons in and starts the title's color loop. Resume and
 * retry go through disappear, which slides everything out, runs the chosen callback, then removes
 * the HUD from its parent once a barrier sees every animation finish. Home runs its callback at
 * once, with no exit animation, and hide just hides the HUD.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.pause;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class RogueModePauseHUD extends BaseGroup {

	private final Runnable resumeHit;
	private final ScalableLabel pausedLabel;
	private final BaseGroup homeButton;
	private final BaseGroup resumeButton;
	private final BaseGroup retryButton;
	private final Group mainGroup;

	public RogueModePauseHUD(Runnable homeHit, Runnable resumeHit, PatternPoolsSequencer.PatternPoolConfiguration.GameMode gameMode, Runnable onRetryHit, Lock localLock, Skin skin) {
		super(0, 0, 480, 320, Touchable.enabled, false);

		this.resumeHit = resumeHit;

		BitmapFontWrap font = FontManager.getInstance().get("COMSPOT_ULTRA_140");

		pausedLabel = new ScalableLabel(font, 4);
		pausedLabel.setText(TranslationManager.getTranslationBundle().get("pausedLabel"));
		pausedLabel.setColor(ColorConstants.FONT_YELLOW_1);

		// All three buttons use the same background region, so their groups are the same size,
		// which the column arithmetic below relies on.
		TextureRegion buttonTextureRegion = skin.getRegion("UI/PauseUI/button");

		TextureActor homeIcon = new TextureActor(skin.getRegion("UI/PauseUI/home_icon"));
		TextureActor homeBackground = new TextureActor(buttonTextureRegion);
		homeButton = new BaseGroup(0, 0, homeBackground.getWidth(), homeBackground.getHeight(), Touchable.enabled, false);
		homeButton.addActor(homeIcon);
		Layouts.center(homeIcon, homeButton);

		TextureActor resumeIcon = new TextureActor(skin.getRegion("UI/PauseUI/play_icon"));
		TextureActor resumeBackground = new TextureActor(buttonTextureRegion);
		resumeButton = new BaseGroup(0, 0, resumeBackground.getWidth(), resumeBackground.getHeight(), Touchable.enabled, false);
		resumeButton.addActor(resumeIcon);
		Layouts.center(resumeIcon, resumeButton);

		TextureActor retryIcon = new TextureActor(skin.getRegion("UI/PauseUI/retry_icon"));
		TextureActor retryBackground = new TextureActor(buttonTextureRegion);
		retryButton = new BaseGroup(0, 0, retryBackground.getWidth(), retryBackground.getHeight(), Touchable.enabled, false);
		retryButton.addActor(retryIcon);
		Layouts.center(retryIcon, retryButton);

		homeButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The first tap takes the shared lock, so later taps on any of the three buttons
				// are refused while it stays locked. Returning false leaves the touch unhandled.
				if (localLock.isLocked()) return false;
				localLock.lock();
				// Press feedback dips the button 4 units and back over 0.2s in all, running
				// alongside the callback rather than before it.
				homeButton.addAction(Actions.sequence(Actions.moveBy(0, -4, .1f), Actions.moveBy(0, 4, .1f)));
				homeHit.run();
				return true;
			}
		});

		resumeButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(localLock.isLocked()) return false;
				localLock.lock();
				resumeButton.addAction(Actions.sequence(Actions.moveBy(0, -4, .1f), Actions.moveBy(0, 4, .1f)));
				resumeAction();
				return true;
			}
		});

		retryButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(localLock.isLocked()) return true;
				localLock.lock();
				retryButton.addAction(Actions.sequence(Actions.moveBy(0, -4, .1f), Actions.moveBy(0, 4, .1f)));
				// Unlike home, onRetryHit waits for the slide-out and runs from the home button's
				// exit sequence.
				disappear(() -> {
					setTouchable(Touchable.disabled);
					onRetryHit.run();
				});
				return true;
			}
		});

		// The column holds three button slots and two 5-unit gaps. With a 50-unit button its
		// height is 160, resume sits at y 110, retry at 55, and home stays at 0.
		mainGroup = new BaseGroup(0, 0, homeBackground.getWidth(), homeBackground.getHeight() * 3 + 10, Touchable.enabled, false);
		resumeButton.setY(mainGroup.getHeight() - resumeButton.getHeight());
		retryButton.setY(mainGroup.getHeight() - resumeButton.getHeight() - 5 - retryButton.getHeight());
		mainGroup.addActor(resumeButton);
		// Retry is attached only in world modes, otherwise its slot stays empty. disappear uses
		// hasParent to tell the two cases apart.
		if(gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD
				|| gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL) {
			mainGroup.addActor(retryButton);
		}
		mainGroup.addActor(homeButton);
		addActor(mainGroup);
		addActor(pausedLabel);
		setVisible(false);

	}

	/**
	 * Neither checks nor takes the lock.
	 */
	public void resumeAction() {
		disappear(() -> onResumePlayButtonHit(resumeHit));
	}

	private void onResumePlayButtonHit(Runnable onResumeHit) {
		setTouchable(Touchable.disabled);
		onResumeHit.run();
	}

	/**
	 * The HUD spans the whole world, and the column hugs the right edge, inset by a quarter of the
	 * notch size. For example, width 800, column 60 and notch 40 give x = 730. The title is
	 * centered horizontally at a fixed y of 200.
	 */
	public void resize(float newWorldWidth, float newWorldHeight) {
		this.setBounds(0, 0, newWorldWidth, newWorldHeight);
		float sideSafeSpaceSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
		mainGroup.setX(newWorldWidth - mainGroup.getWidth() - sideSafeSpaceSize / 4f);
		Layouts.centerYInParent(mainGroup, this);
		Layouts.centerXInParent(pausedLabel, this);
		pausedLabel.setY(100f + 100f);
	}

	public void show() {
		setTouchable(Touchable.enabled);
		setVisible(true);


		appearAction(resumeButton, 0f);
		appearAction(retryButton, 0.1F);
		appearAction(homeButton, 0.2F);

		// Alpha is reset so the fade-in starts from transparent. The color loop then swings
		// between cyan and yellow, 1.6s per cycle, until disappear clears the label's actions.
		pausedLabel.getColor().a = 0;
		pausedLabel.addAction(Actions.sequence(
			Actions.fadeIn(0.1F),
			Actions.forever(
				Actions.sequence(
					Actions.color(new Color(.1F, .9F, .9F, 1.0F), 0.6F),
					Actions.delay(0.2f),
					Actions.color(ColorConstants.FONT_YELLOW_1, 0.6F),
					Actions.delay(0.2f)
			))
		));
	}

	/**
	 * Places the actor its own width right of its slot, then slides it back over 0.1s after the delay. Taps
	 * are refused until it has arrived.
	 */
	private void appearAction(Actor actor, float delay) {
		float actorWidth = actor.getWidth();
		actor.setX(actorWidth);
		// Clearing drops any slide still running, so the move always starts from the reset
		// position.
		actor.clearActions();
		actor.setTouchable(Touchable.disabled);
		actor.addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.moveBy(-actorWidth, 0, .1f, Interpolation.fade),
				Actions.touchable(Touchable.enabled)
		));
	}

	/**
	 * The callback runs inside the home button's sequence, before that sequence reaches the
	 * barrier, so it fires before the HUD is removed.
	 */
	private void disappear(Runnable onCompleteAction) {
		setTouchable(Touchable.disabled);

		// The count matches the sequences that reach the barrier: resume, home and the label, plus
		// retry only when it is attached. An actor without a parent is never acted on, so its
		// sequence would never arrive.
		CompletionBarrierAction barrier = CustomActions.barrierAction(retryButton.hasParent() ? 4 : 3);
		disappearAction(resumeButton, barrier);
		// Only the home button, always shown and the last to leave, runs the callback, so it runs
		// once whether or not the retry button is shown.
		disappearAction(retryButton, 0.1f, 0, () -> {}, barrier);
		disappearAction(homeButton, .2f, 0, onCompleteAction, barrier);

		// The endless color loop from show would keep setting the label's full color, alpha
		// included, and undo the fade-out.
		pausedLabel.clearActions();
		pausedLabel.addAction(Actions.sequence(
			Actions.fadeOut(0.2F),
			barrier
		));
		// Removal from the parent waits on the barrier, so a later show needs the HUD attached
		// again.
		addAction(Actions.sequence(
				barrier.lock(),
				Actions.removeActor())
		);
	}

	private void disappearAction(Actor actor, CompletionBarrierAction barrier) {
		disappearAction(actor, 0f, 0, () -> {}, barrier);
	}

	/**
	 * The button slides right by its width plus 20, so a 60-wide button ends 80 units right of its
	 * slot. movingDelay adds a pause after the slide, before onCompleteAction runs and the barrier
	 * is reached.
	 */
	private void disappearAction(Actor actor, float delay, float movingDelay, Runnable onCompleteAction, CompletionBarrierAction barrier) {
		float actorWidth = actor.getWidth();
		actorWidth += 20f;
		actor.clearActions();
		actor.setTouchable(Touchable.disabled);
		actor.addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.moveBy(actorWidth, 0, .1f, Interpolation.circleIn),
				Actions.delay(movingDelay),
				Actions.run(onCompleteAction),
				barrier
		));
	}

	/**
	 * This takes effect at once, with no animation, and the HUD stays attached.
	 */
	public void hide() {
		setTouchable(Touchable.disabled);
		setVisible(false);
	}
}
