/*
 * Defines a swift enemy whose hit points come from the required hit directions flipped to the
 * opposite side, and whose controller hides the points display as soon as dying starts. The static
 * factory turns the direction list into HP entries and calls the constructor. The constructor
 * passes a fixed height, attack frame, small shadow and the swift audio controller to Enemy, then
 * links the controller back to the new enemy. A nested animation class registers each named
 * state's frames from one folder of the skin.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.SwiftEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

import java.util.List;

/**
 * The correct way to create an instance of this class is by using the static method
 */
public class SwiftHardEnemy extends Enemy {
	/**
	 * Frame index passed to Enemy; the ATTACKING animation registered below has 26 frames.
	 */
	private static final int ATTACK_FRAME = 14;
	private static final float HEIGHT = 54f;
	public static final float ATTACK_SPEED = 0.4f;

	public static SwiftHardEnemy createSwiftHardEnemy(Vector2 startingPoint, List<Direction> hitsDirection,
													  Player player, Skin skin, EntitiesContainer entitiesContainer,
													  Bonuses.BonusCreator bonusCreator,
													  EntitiesSpeedManager entitiesSpeedManager, EnemyAnimation animation,
													  int pointsGain, CameraShakeManager shakeManager,
													  Consumer<Actor> addFXActor,
													  int level) {
		Array<HPDirection> directions = createHP(hitsDirection);
		return new SwiftHardEnemy(startingPoint, directions, player, skin, entitiesContainer, entitiesSpeedManager, animation,
				shakeManager, bonusCreator, addFXActor, pointsGain, level);
	}

	/**
	 * Maps each hit direction to the opposite HP side and keeps the order: RIGHT becomes LEFT and
	 * every other value becomes RIGHT, so [RIGHT, LEFT, RIGHT] yields [LEFT, RIGHT, LEFT]. An
	 * empty list gives an empty Array.
	 */
	static Array<HPDirection> createHP(List<Direction> hitDirections) {
		Array<HPDirection> HPs = new Array<>(hitDirections.size());
		for (Direction hitDirection : hitDirections) {
			HPs.add(hitDirection == Direction.RIGHT ? HPDirection.LEFT : HPDirection.RIGHT);
		}
		return HPs;
	}


	SwiftHardEnemy(Vector2 startingPoint,
				   Array<HPDirection> hitsDirection,
				   Player player,
				   Skin skin,
				   EntitiesContainer entitiesContainer,
				   EntitiesSpeedManager entitiesSpeedManager,
				   EnemyAnimation animation,
				   CameraShakeManager shakeManager,
				   Bonuses.BonusCreator bonusCreator,
				   Consumer<Actor> addFXActor,
				   int pointsGain,
				   int level) {

		super(startingPoint, hitsDirection, HEIGHT,
				new SwiftHardController(entitiesContainer, player, shakeManager, level, pointsGain),
				animation,
				skin, entitiesSpeedManager,
				AudioControllers.getINSTANCE().get(SwiftEnemyAudioController.class),
				ATTACK_FRAME, Shadow.ShadowType.SMALL, addFXActor,
				1);
		// The controller is built inside the super call, before this object exists, so it is
		// linked here. It must be linked before anything reads enemy, such as startDying.
		controller.setEnemy(this);
		// Shifts the enemy up 7 units from the position the base constructor set.
		this.moveBy(0f, 7f);
	}

	static class SwiftHardController extends EnemyController {
		SwiftHardController(EntitiesContainer entitiesContainer, Player player,
							CameraShakeManager shakeManager, int level, int points) {
			// 28 fills the same constructor slot that TankController fills with its ATTACK_RANGE.
			super(entitiesContainer, player, shakeManager, 28f);
		}

		@Override
		void startDying() {
			// Hides the points layer first, then lets the base class carry out the rest of dying.
			enemy.getPointsLayer().setVisible(false);
			super.startDying();
		}
	}

	@Override
	public Quest.EnemyMessage getMessageType() {
		return Quest.EnemyMessage.HARD_SWIFT;
	}

	public static class SwiftHardAnimation extends EnemyAnimations {
		public SwiftHardAnimation(String folder, Skin skin, float scale) {
			super(skin);
			// The attack has 26 frames at 3*scale/26 each, so it lasts 3*scale in total; with
			// scale 0.4, each frame takes about 0.046 and the whole attack 1.2.
			register("ATTACKING", createAnimationCouple(3*scale/26f, skin::getRegion, 26, folder, "attack"));
			register("IDLE", createAnimationCouple(10f, skin::getRegion, 1, folder, "run", true));
			register("RUNNING", createAnimationCouple(0.07f, skin::getRegion, 6, folder, "run", true));
			register("RUN_BUFFER", createAnimationCouple(0.2f, skin::getRegion, 1, folder, "run", true));
			register("STAGGERED", createAnimationCouple(10f, skin::getRegion, 1, folder, "stagger"));
			register("SPAWNING", createAnimationCouple(10f, skin::getRegion, 1, folder, "arrival"));
			register("DYING", createAnimationCouple(10f, skin::getRegion, 1, folder, "stagger", true));
			register("LANDING", createAnimationCouple(0.02f, skin::getRegion, 11, folder, "land"));
			register("DASHING", createAnimationCouple(0.1f, skin::getRegion, 1, folder, "dash", true));
		}
	}
}
