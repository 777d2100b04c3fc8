/*
 * Builds the stage 1, level 1 tutorial as three chapters of sequences appended to one layer: first
 * enemy, enemies with several hit points, and a closing exercise. Sequences mostly advance on game
 * callbacks (pattern started, enemy in range, hit, killed) and call pauseEntities with true while
 * a message explains something and false when the player must act. State passes between sequences
 * through floatBundle and through flags held in each anonymous sequence. Several in-range handlers
 * first turn the row into an abscissa (row * 4) and ignore enemies beyond 576.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HollowActor;
import com.galrovel.hairdash.utilities.scene2d.HollowRectangleActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

final class FTUEStage1Level1
{

	private FTUEStage1Level1()
	{

		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	static FTUEController stage1Level1(Consumer<Boolean> pauseEntities)
	{
		final FTUEResizable ftueLayer = new FTUEResizable(pauseEntities);
		// The call order of these three builders sets the order of the sequences, since each one
		// appends to the same layer.
		firstStandards(ftueLayer, pauseEntities);
		firstMultipleHPs(pauseEntities, ftueLayer);
		congratulations(pauseEntities, ftueLayer);

		ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);

		FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
		controller.setShowPlayerInputHUD(false);
		controller.setShowPreEventCeremony(false);
		return controller;
	}

	private static void firstStandards(FTUEResizable ftueLayer, Consumer<Boolean> pauseEntities)
	{
		HollowActor selection = ftueLayer.selection;
		TextBox textBox = ftueLayer.textBox;
		I18NBundle bundle = TranslationManager.getTranslationBundle();
		// Carries "enemyFirstX" from the first-enemy sequence to the HP sequence that follows it.
		ObjectMap<String, Float> floatBundle = ftueLayer.floatBundle;
		ftueLayer.addSequence(new BaseFTUESequence(false) {

			@Override
			void show()
			{
				ftueLayer.showLayer();
			}

			@Override
			public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition,
			                                 BiConsumer<RoadObjectManager, Actor> moveEnemyTaskGenerator, boolean easyMode, int rowsBetweenEnemies,
			                                 Difficulty difficulty)
			{
				// The tutorial starts when the first pattern starts: tools appear, entities pause
				// and the welcome text shows.
				ftueLayer.showTools();
				pauseEntities.accept(true);
				textBox.setTextAndBounce(bundle.get("tutoWelcomeLabel"));
				skippedAfterOneClickOnScenario(true);
			}
		});
		ftueLayer.addSequence(new BaseFTUESequence() {

			@Override
			void hide()
			{
				// Leaving the danger message hides the tools and resumes entities so the first
				// enemy can approach.
				ftueLayer.hideTools();
				pauseEntities.accept(false);
			}

			@Override
			public void show()
			{
				textBox.setTextAndBounce(bundle.get("tutoDangerLabel"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence(false) {

			@Override
			public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int row)
			{
				// Rows above 144 map past 576 and are ignored; for example row 150 gives 600 and
				// returns, while row 144 gives exactly 576 and proceeds.
				if (row * 4 > 576)
				{
					// Not yet a real enemy in game
					return;
				}
				ftueLayer.showTools();
				pauseEntities.accept(true);
				textBox.setTextAndBounce(bundle.get("tutoFirstEnemyLabel"));
				float enemyWidth = 240f;
				// The frame is centred on a 240-wide enemy at 576 + 50 right of centre; for a
				// width of 1920 this is 960 + 626 - 120 = 1466, with the frame at y 400 and 320
				// high.
				float enemyStartX = ftueLayer.getWidth() / 2 + 576 + 50 - enemyWidth / 2;
				floatBundle.put("enemyFirstX", enemyStartX);
				float selectionHeight = 320;
				ftueLayer.selectZone(enemyStartX, 360 + 40, enemyWidth, selectionHeight, Color.RED);
				skippedAfterOneClickOnScenario(true);
			}
		});
		ftueLayer.addSequence(new BaseFTUESequence() {

			@Override
			public void show()
			{
				pauseEntities.accept(true);
				// Depends on the previous sequence having put "enemyFirstX"; unboxing the Float
				// from get fails if it is absent.
				float startX = floatBundle.get("enemyFirstX");
				textBox.setTextAndBounce(bundle.get("tutoRedHPLabel"));
				selection.clearActions();
				selection.setColor(Color.RED);
				// Same x as the enemy frame but only 60 high at y 400, narrowing the red frame to
				// the enemy's HP band.
				ftueLayer.selectZone(startX, 360 + 40, 240, 60, Color.RED);
			}

		});

		ftueLayer.addSequence(new BaseFTUESequence(false) {

			@Override
			public void show()
			{
				textBox.setTextAndBounce(bundle.get("tutoHowToAttackLabel"));
				ftueLayer.background.hide();

				// The right-zone transition resumes entities through its callback, and the
				// returned actor belongs to this sequence.
				Actor actor = ftueLayer.rightZoneTransition(() -> pauseEntities.accept(false));
				addActor(actor);
			}

			@Override
			public void onEnemyHit(Enemy enemy, boolean missed)
			{
				// Any hit, missed or not, advances the tutorial, and the selection is hidden after
				// the switch.
				ftueLayer.nextSequence();
				ftueLayer.hideSelectionAction();
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {

			@Override
			public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float score)
			{
				textBox.setTextAndBounce(bundle.get("tutoGratificationLabel"));
				pauseEntities.accept(true);
				ftueLayer.background.hide();
			}
		});
	}

	private static void firstMultipleHPs(Consumer<Boolean> pauseEntities, FTUEResizable ftueLayer)
	{
		HollowActor selection = ftueLayer.selection;
		TextBox textBox = ftueLayer.textBox;
		I18NBundle bundle = TranslationManager.getTranslationBundle();
		ftueLayer.addSequence(new BaseFTUESequence(false) {

			// Ensures the multiple-HP message fires only once even if further enemies enter range.
			private boolean triggered;

			@Override
			public void show()
			{

				textBox.hide();
				pauseEntities.accept(false);
			}

			@Override
			public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int row)
			{
				int abscissa = row * 4;
				if (abscissa > 576)
				{
					return;
				}
				if (triggered)
				{
					return;
				}
				// Only an enemy in the ATTACKING state triggers the explanation; others are
				// skipped without setting triggered.
				if (enemy.getState() != Enemy.EnemyState.ATTACKING)
				{
					return;
				}
				triggered = true;
				textBox.setTextAndBounce(bundle.get("tutoMultipleHP"));
				pauseEntities.accept(true);
				// Frames a 200 by 200 box at y 300 around the enemy; with abscissa 400 its x is
				// half the width plus 344.
				float enemyStartX = getWidth() / 2 + abscissa + 64 - 120;
				selection.clearActions();
				ftueLayer.selectZone(enemyStartX, 300, 200, 200, Color.RED);

				skippedAfterOneClickOnScenario(true);
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence(false) {

			// Remaining hits before advancing; shown on screen by the label below.
			private int nbHit = 3;

			@Override
			public void show()
			{
				textBox.setTextAndBounce(bundle.get("tutoAttackMultipleHPLabel"));
				Actor clickZone = ftueLayer.rightZoneTransition();
				pauseEntities.accept(false);
				ShadowLabel label = UIS.shadow(UIS.boldText140(nbHit + "", Color.WHITE));
				// This forever action rewrites and recentres the label every frame, so it follows
				// nbHit and the click zone without explicit updates.
				label.addAction(Actions.forever(Actions.run(() -> {

					label.setText(nbHit + "");
					Layouts.center(label, clickZone);
				})));
				addActor(label);
				addActor(clickZone);
			}

			@Override
			public void onEnemyHit(Enemy enemy, boolean missed)
			{
				// Clamping at zero keeps the counter from going negative; with a start of 3 the
				// third hit hides the selection and text and advances.
				nbHit = Math.max(0, nbHit - 1);
				if (nbHit == 0)
				{
					ftueLayer.hideSelectionAction();
					textBox.hide();
					ftueLayer.nextSequence();
				}
			}
		});
		ftueLayer.addSequence(new BaseFTUESequence(false) {

			// Same one-shot guard as in the right-side sequence, with its own hit counter for the
			// left zone.
			private boolean oneTime;
			private int nbHit = 3;

			@Override
			public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int row)
			{
				if (row * 4 > 576)
				{
					return;
				}
				if (oneTime)
				{
					return;
				}
				if (enemy.getState() != Enemy.EnemyState.ATTACKING)
				{
					return;
				}
				oneTime = true;
				textBox.setTextAndBounce(bundle.get("tutoAttackLeftMultipleHPLabel"));
				Actor clickZone = ftueLayer.leftZoneTransition();
				pauseEntities.accept(false);
				ShadowLabel label = UIS.shadow(UIS.boldText140(nbHit + "", Color.WHITE));
				label.addAction(Actions.forever(Actions.run(() -> {

					label.setText(nbHit + "");
					Layouts.center(label, clickZone);
				})));
				addActor(label);
				addActor(clickZone);
			}

			@Override
			public void onEnemyHit(Enemy enemy, boolean missed)
			{
				nbHit = Math.max(0, nbHit - 1);
				if (nbHit == 0)
				{
					ftueLayer.nextSequence();
					ftueLayer.hideSelectionAction();
				}
			}
		});
		ftueLayer.addSequence(new BaseFTUESequence() {

			@Override
			void hide()
			{
				// Leaving the well-done message resumes entities.
				pauseEntities.accept(false);
			}

			@Override
			public void show()
			{
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("wellDoneTutorialLabel"));
				pauseEntities.accept(true);
			}
		});
	}

	private static void congratulations(Consumer<Boolean> pauseEntities, FTUEResizable ftueLayer)
	{
		TextBox textBox = ftueLayer.textBox;
		I18NBundle bundle = TranslationManager.getTranslationBundle();
		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void hide()
			{
				// Clears this sequence's pending actions when it is left.
				clearActions();
			}

			@Override
			public void show()
			{
				// Makes the layer visible again for the readiness message.
				ftueLayer.setVisible(true);
				textBox.setTextAndBounce(bundle.get("tutoReadinessLabel"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void hide()
			{
				pauseEntities.accept(false);
			}

			@Override
			public void show()
			{
				textBox.setTextAndBounce(bundle.get("tutoObjectiveLabel"));
			}
		});
		ftueLayer.addSequence(new BaseFTUESequence(false) {

			// hit counts hits during the final exercise; rightSelection is created lazily and
			// doubles as a done-once flag for setup.
			private int hit;
			private HollowRectangleActor rightSelection;

			@Override
			public void show()
			{

				textBox.hide();
				ftueLayer.background.hide();
			}

			@Override
			public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int row)
			{
				int abscissa = row * 4;
				if (abscissa > 576)
				{
					return;
				}
				// Setup runs on the first in-range enemy only; later calls find rightSelection set
				// and do nothing.
				if (rightSelection == null)
				{
					rightSelection = new HollowRectangleActor(8f, ServiceProvider.get(Skin.class));
					ftueLayer.selectRightZone(rightSelection);
					ftueLayer.addActor(rightSelection);
					Actor clickZone = ftueLayer.leftZoneTransition();
					addActor(clickZone);
					// A second click zone with no action sits just right of the current selection,
					// at rightSelection's y and with the selection's width and height.
					Actor rightClickZone = ftueLayer
							.createDirectClickZone(ftueLayer.selection.getRight(), rightSelection.getY(), ftueLayer.selection.getWidth(),
									ftueLayer.selection.getHeight(), Utility.nullRunnable());
					addActor(rightClickZone);
				}
			}

			@Override
			public void onEnemyHit(Enemy enemy, boolean missed)
			{
				hit++;
				// Exactly the second hit fades the right frame out over one second and removes it,
				// then advances after 0.4 seconds; later hits do not match and change nothing.
				if (hit == 2)
				{
					ftueLayer.hideSelectionAction();
					rightSelection.clearActions();
					rightSelection.addAction(Actions.sequence(Actions.fadeOut(1), Actions.removeActor()));
					addAction(Actions.delay(0.4f, Actions.run(ftueLayer::nextSequence)));
				}
			}
		});
	}
}
