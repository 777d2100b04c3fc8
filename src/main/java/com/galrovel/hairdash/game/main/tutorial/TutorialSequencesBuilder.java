/*
 * Builds the tutorial's steps, each an anonymous BaseFTUESequence subclass bound to one
 * FTUEResizable layer. Most steps override show() to change the layer (text box, anchors,
 * overlays, highlights, touchability) and then call ftueLayer.nextSequence() right away. Other
 * steps wait before advancing: for a delayed action, for a tap on a zone added with addActor, for
 * a game callback (pattern start, enemy in range, tank last chance, enemy hit), or for a named
 * event through TutorialsCallbacksManager. Pausing and resuming enemies goes through a
 * caller-supplied Consumer<Boolean>, where true pauses and false resumes. Every step passes false
 * to the BaseFTUESequence constructor.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.TankEnemy;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Holds static factories only; the private constructor throws, so even a reflective call cannot
 * create an instance.
 */
final class TutorialSequencesBuilder {
	private TutorialSequencesBuilder() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Shows text after delay seconds but does not call nextSequence itself.
	 */
	static BaseFTUESequence textSequence(final String text, final float delay,
	                                     final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			public void show() {
				ftueLayer.addAction(Actions.delay(delay, Actions.run(() -> {
					ftueLayer.textBox.setTextAndBounce(text);
					// 0.3 s after the text appears, control passes to the inherited
					// skippedAfterOneClickOnScenario(true), so advancing depends on that method
					// rather than on a timer.
					ftueLayer.textBox.addAction(Actions.delay(.3f, Actions.run(() -> skippedAfterOneClickOnScenario(true))));
				})));

			}
		};
	}

	/**
	 * Uses a default 0.1 s delay.
	 */
	static BaseFTUESequence textSequence(final String text, final FTUEResizable ftueLayer) {
		return textSequence(text, .1f, ftueLayer);
	}

	/**
	 * Advances as soon as the text is set, so the following step runs while the text is still on
	 * screen.
	 */
	static BaseFTUESequence textSequenceNoPause(final String text, final float delay,
	                                            final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			public void show() {
				ftueLayer.addAction(Actions.delay(delay, Actions.run(() -> {
					ftueLayer.textBox.setTextAndBounce(text);
					ftueLayer.nextSequence();
				})));

			}
		};
	}

	/**
	 * Pure wait: the action runs on the layer, so the delay only elapses while the layer is
	 * acting.
	 */
	static BaseFTUESequence delay(final float delay, final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			public void show() {
				ftueLayer.addAction(Actions.delay(delay, Actions.run(ftueLayer::nextSequence)));
			}
		};
	}

	static BaseFTUESequence textSequenceNoPause(final String text, final FTUEResizable ftueLayer) {
		return textSequenceNoPause(text, .1f, ftueLayer);
	}

	/**
	 * Leaves show() empty and advances on the first notifyPatternStarted callback; all its
	 * arguments are ignored.
	 */
	static BaseFTUESequence patternStart(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {

			@Override
			public void notifyPatternStarted(final String name, final VictoryCondition victoryCondition, final BiConsumer<RoadObjectManager, Actor> onPatternFinished,
			                                 final boolean isMandatory, final int currentTrial, final Difficulty difficulty) {
				ftueLayer.nextSequence();
			}
		};
	}

	/**
	 * Each in-range report is re-checked until one passes.
	 */
	static BaseFTUESequence enemyDistanceLock(final int steps, final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {

			@Override
			public void onEnemyInRange(final Enemy enemy, final Quest.EnemyMessage enemyMessage, final int distance) {
				System.out.println("DISTANCE LOCK");
				// Waits until distance * 4 <= steps; with steps 20, distance 6 gives 24 and keeps
				// waiting, while distance 5 gives 20 and advances.
				if (distance * 4 > steps) return;
				System.out.println("DISTANCE LOCK FINISHED");
				ftueLayer.nextSequence();
			}
		};
	}

	/**
	 * Advances on the first onTankAttackLastChance callback.
	 */
	static BaseFTUESequence enemyAttackLock(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			public void onTankAttackLastChance(final TankEnemy enemy) {
				System.out.println("ON TANK LAST ATTACK CHANCE");
				ftueLayer.nextSequence();
			}
		};
	}

	/**
	 * Treats anchor as a gap from the right edge.
	 */
	static BaseFTUESequence setXAnchorFromRight(final float anchor, final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// Widths are read at show time, so a resize before this step is honoured; for
				// example, layer 1000, box 300 and anchor 50 give x = 650.
				ftueLayer.textBox.setXAnchor(ftueLayer.getWidth() - ftueLayer.textBox.getWidth() - anchor);
				ftueLayer.nextSequence();
			}
		};
	}

	static BaseFTUESequence setXAnchor(final float anchor, final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.textBox.setXAnchor(anchor);
				ftueLayer.nextSequence();

			}
		};
	}

	static BaseFTUESequence setYAnchor(final float anchor, final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.textBox.setYAnchor(anchor);
				ftueLayer.nextSequence();

			}
		};
	}

	/**
	 * Returns the text box to the layer's default anchor, undoing earlier setXAnchor or setYAnchor
	 * steps.
	 */
	static BaseFTUESequence resetAnchor(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.setTextBoxToDefaultAnchor();
				ftueLayer.nextSequence();

			}
		};
	}

	static BaseFTUESequence showInfo(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.showInfo();
				ftueLayer.nextSequence();

			}
		};
	}

	/**
	 * Hides the layer's background actor.
	 */
	static BaseFTUESequence hideBlackBars(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.background.hide();
				ftueLayer.nextSequence();

			}
		};
	}

	static BaseFTUESequence showBlackOverlay(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.showBlackOverlay();
				ftueLayer.nextSequence();
			}
		};
	}

	static BaseFTUESequence hideBlackOverlay(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {

			@Override
			void show() {
				ftueLayer.hideBlackOverlay();
				ftueLayer.nextSequence();
			}
		};
	}

	/**
	 * With Touchable.disabled, the layer and its children stop receiving input until an
	 * enableLayer step runs.
	 */
	static BaseFTUESequence disableLayer(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {

			@Override
			void show() {
				ftueLayer.setTouchable(Touchable.disabled);
				ftueLayer.nextSequence();
			}
		};
	}

	static BaseFTUESequence enableLayer(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {

			@Override
			void show() {
				ftueLayer.setTouchable(Touchable.enabled);
				ftueLayer.nextSequence();
			}
		};
	}

	static BaseFTUESequence hideInfo(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.hideInfo();
				ftueLayer.nextSequence();

			}
		};
	}

	/**
	 * Waits delay seconds, pauses through pauseEntities.accept(true), then advances; pausing
	 * happens before the next step starts.
	 */
	static BaseFTUESequence pauseEnemies(final float delay, final Consumer<Boolean> pauseEntities,
	                                     final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.addAction(Actions.delay(delay, Actions.run(() -> {
					System.out.println("PAUSING");
					pauseEntities.accept(true);
					ftueLayer.nextSequence();
				})));
			}
		};
	}

	/**
	 * Uses no delay, although the pause still runs through a delay action.
	 */
	static BaseFTUESequence pauseEnemies(final Consumer<Boolean> pauseEntities,
	                                     final FTUEResizable ftueLayer) {
		return pauseEnemies(0f, pauseEntities, ftueLayer);
	}

	/**
	 * Resumes at once with accept(false).
	 */
	static BaseFTUESequence resumeEnemies(final Consumer<Boolean> pauseEntities,
	                                      final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				pauseEntities.accept(false);
				ftueLayer.nextSequence();
			}
		};
	}

	/**
	 * Draws a red highlight at x, y measured from the left and advances without waiting for input;
	 * the highlight stays until a hideSelection step.
	 */
	static BaseFTUESequence selectFromLeft(final int x, final int y, final float width,
	                                       final float height,
	                                       final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.selectZone(x, y, width, height, Color.RED);
				ftueLayer.nextSequence();

			}
		};
	}


	static BaseFTUESequence selectFromRight(final int x, final int y, final float width,
	                                        final float height,
	                                        final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// Mirrors x from the right edge: with layer 1000, zone 200 and x 40, the zone's
				// left side is at 760.
				ftueLayer.selectZone(ftueLayer.getWidth() - width - x, y, width, height, Color.RED);
				ftueLayer.nextSequence();

			}
		};
	}

	static BaseFTUESequence selectFromRightWithOffset(final int x, final int y, final float width,
	                                                  final float height,
	                                                  final Supplier<Float> offset,
	                                                  final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// offset is read at show time; with the numbers above and an offset of 30, the
				// left side moves to 730.
				ftueLayer.selectZone(ftueLayer.getWidth() - width - x - offset.get(), y, width, height, Color.RED);
				ftueLayer.nextSequence();

			}
		};
	}

	static BaseFTUESequence selectEnemy(final int x, final int y, final float width,
	                                    final float height,
	                                    final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// Places the zone 120 left of the layer's centre plus x, and centres it vertically
				// on 520 plus y; for example, layer 1000, x 0, height 100 and y 0 give a left of
				// 380 and a bottom of 470.
				ftueLayer.selectZone((ftueLayer.getWidth() / 2f) - 120f + x, 520f - (height / 2f) + y, width, height
							, Color.RED);
				ftueLayer.nextSequence();

			}
		};
	}

	static BaseFTUESequence hideSelection(final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.hideSelection();
				ftueLayer.nextSequence();

			}
		};
	}

	/**
	 * If run throws, the exception propagates and nextSequence is never reached.
	 */
	static BaseFTUESequence runnable(final Runnable run, final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				run.run();
				ftueLayer.nextSequence();
			}
		};
	}

	/**
	 * Unlike selectFromRight, this step advances only when the zone actor invokes
	 * ftueLayer::nextSequence.
	 */
	static BaseFTUESequence clickSelectFromRight(final int x, final int y, final int width, final int height,
	                                             final FTUEResizable ftueLayer, final Stage propagatedStage,
	                                             final boolean onlyTouchDown) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// The zone becomes this sequence's actor through addActor; onlyTouchDown and
				// propagatedStage are passed to zone unchanged.
				addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() - width - x, y, width, height, Color.RED,
						ftueLayer::nextSequence, onlyTouchDown));
			}
		};
	}

	/**
	 * Looks up HDUIStage when the step is built, not when it is shown, and passes onlyTouchDown as
	 * false.
	 */
	static BaseFTUESequence clickSelectFromRight(final int x, final int y, final int width, final int height,
	                                             final FTUEResizable ftueLayer) {
		return clickSelectFromRight(x, y, width, height, ftueLayer, ServiceProvider.get(HDUIStage.class), false);
	}

	/**
	 * Like selectFromRightWithOffset, but advances only on a tap on the zone. offset is read at
	 * show time.
	 */
	static BaseFTUESequence clickSelectFromRight(final int x, final int y, final int width, final int height,
	                                             final Supplier<Float> offset, final FTUEResizable ftueLayer) {
		// Fetched once when the step is built; only offset is deferred to show time.
		final Stage propagatedStage = ServiceProvider.get(HDUIStage.class);
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() - width - x - offset.get(), y, width,
						height, Color.RED, ftueLayer::nextSequence, false));
			}
		};
	}

	/**
	 * Uses x as given from the left; this is a tap zone, unlike selectFromLeft.
	 */
	static BaseFTUESequence clickSelectFromLeft(final int x, final int y, final int width, final int height,
	                                            final FTUEResizable ftueLayer, final Stage propagatedStage) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				addActor(ftueLayer.zone(propagatedStage, x, y, width, height, Color.RED, ftueLayer::nextSequence, false));
			}
		};
	}

	static BaseFTUESequence clickSelectFromLeft(final int x, final int y, final int width, final int height,
	                                            final FTUEResizable ftueLayer) {
		// Uses HDUIStage from ServiceProvider, resolved at build time.
		return clickSelectFromLeft(x, y, width, height, ftueLayer, ServiceProvider.get(HDUIStage.class));
	}

	/**
	 * Despite its name, this step waits for a tap on the zone.
	 */
	static BaseFTUESequence selectFromCenter(final int x, final int y, final float width, final float height,
	                                         final FTUEResizable ftueLayer, final Stage propagatedStage,
	                                         final boolean byResolution) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// Scales against a 1920-wide reference; a 960-wide layer gives 0.5.
				final float percentAdjust = ftueLayer.getWidth() / 1920f;

				// Only negative x is scaled, shrunk further by 0.95, while positive x stays in raw
				// units; with factor 0.5, x -200 becomes -95.
				final float posX = x < 0 && byResolution ? percentAdjust * x * .95f : x;
				final float realWidth = byResolution ? width * percentAdjust : width;
				// Measures x from the layer's centre; with a 960 layer, x -200 and width 300
				// (scaled to 150), the left side is 480 - 95 = 385.
				addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() / 2f + posX, y, realWidth, height, Color.RED, ftueLayer::nextSequence, false));
			}
		};
	}

	/**
	 * This overload is a tap zone, while the other selectFromRight overloads only highlight and
	 * advance.
	 */
	static BaseFTUESequence selectFromRight(final int x, final int y, final float width, final float height,
	                                        final FTUEResizable ftueLayer, final Stage propagatedStage,
	                                        final boolean byResolution) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				final float percentAdjust = ftueLayer.getWidth() / 1920f;

				final float posX = x < 0 && byResolution ? percentAdjust * x * .95f : x;
				final float realWidth = byResolution ? width * percentAdjust : width;
				// The right edge sits posX from the layer's edge; with a 960 layer, x 40 (unscaled
				// because positive) and width 300 scaled to 150, the left side is 960 - 40 - 150 =
				// 770.
				addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() - posX - realWidth, y, realWidth, height, Color.RED, ftueLayer::nextSequence, false));
			}
		};
	}

	static BaseFTUESequence waitForEvent(final String eventName, final FTUEResizable ftueLayer) {
		// The manager is resolved when the step is built, so it must already be registered with
		// ServiceProvider at that point.
		final TutorialsCallbacksManager instance = ServiceProvider.get(TutorialsCallbacksManager.class);
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				// Hides the whole layer while the game runs until the event fires.
				ftueLayer.setVisible(false);
				final Runnable observer = () -> {
					ftueLayer.setVisible(true);
					// Removing the observer before advancing means a second fire of the same name
					// does nothing.
					instance.removeEventObserver(eventName);
					ftueLayer.nextSequence();
				};
				// Replaces any observer already registered under eventName, since the manager
				// keeps one per name.
				instance.registerEventObserver(eventName, observer);
			}
		};
	}

	static BaseFTUESequence rightAttackZone(final Consumer<Boolean> pauseEntities,
	                                        final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.rightZoneTransition();
				final ShadowLabel tapLabel = UIS.shadow(UIS.boldText140(TranslationManager.getTranslationBundle().get("tapLabel"), HyperCasualStyle.YELLOW_TEXT_COLOR),
						HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

				// The returned actor becomes this step's tap target, and the label is centred on
				// it after both are added.
				final Actor selection = ftueLayer.rightZoneTransition();
				addActor(selection);
				addActor(tapLabel);

				Layouts.center(tapLabel, selection);

				// Prepares the label for the grow animation before the looping bounce-and-squeeze
				// action is attached.
				ActionBuilders.prepareBouncyGrow(tapLabel);
				tapLabel.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1.0f));
			}

			// Resumes enemies when the step is hidden, undoing a pause from an earlier
			// pauseEnemies step.
			@Override
			void hide() {
				pauseEntities.accept(false);
			}

			@Override
			public void onEnemyHit(final Enemy enemy, final boolean right) {
				ftueLayer.nextSequence();
			}
		};
	}

	static BaseFTUESequence leftAttackZone(final Consumer<Boolean> pauseEntities,
	                                       final FTUEResizable ftueLayer) {
		return new BaseFTUESequence(false) {
			@Override
			void show() {
				ftueLayer.rightZoneTransition();
				final ShadowLabel tapLabel = UIS.shadow(UIS.boldText140(TranslationManager.getTranslationBundle().get("tapLabel"), HyperCasualStyle.YELLOW_TEXT_COLOR),
						HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
				// Mirrors rightAttackZone, but the tap target comes from leftZoneTransition.
				final Actor selection = ftueLayer.leftZoneTransition();

				addActor(selection);
				addActor(tapLabel);

				Layouts.center(tapLabel, selection);

				ActionBuilders.prepareBouncyGrow(tapLabel);
				tapLabel.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(1.2f, 1.0f));
				System.out.println("SHOWING TAP");

			}

			@Override
			void hide() {
				System.out.println("HIDING TAP, resuming");
				pauseEntities.accept(false);

			}

			@Override
			public void onEnemyHit(final Enemy enemy, final boolean left) {
				System.out.println("NEXT SEQ tap");
				ftueLayer.nextSequence();
			}
		};
	}
}
