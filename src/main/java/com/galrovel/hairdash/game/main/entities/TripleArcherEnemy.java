/*
 * Defines a one-hit archer enemy that launches the tripleKnife projectile volley from range. The
 * factory turns the hit direction into a single HP entry and picks the tripleKnife projectile
 * factory. The constructor builds a controller whose projectile launcher is created by a lambda
 * that receives the controller itself. A nested animation class sets a separate duration for each
 * of the seven attack frames.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;

/**
 * The correct way to create an instance of this class is by using the static method
 * */
public class TripleArcherEnemy extends Enemy {
	private static final float HEIGHT = 59;
	public static final float ATTACK_SPEED = 0.24f;
    private static final int ARCHER_ATTACK_RANGE = 100;

	public static TripleArcherEnemy createTripleArcherEnemy(Vector2 startingPoint, Direction hitDirection,
															Player player, Skin skin, EntitiesContainer entitiesContainer,
															EntitiesSpeedManager entitiesSpeedManager,
															EnemyAnimation animation, int pointsPerKill,
															EntitiesLayer entitiesLayer, Consumer<Actor> addFXActor,
															int level) {
        // Exactly one HP entry, on the same side as the hit direction: RIGHT stays RIGHT, and any
        // other value becomes LEFT.
        Array<HPDirection> hps = new Array<>(1);
        hps.add(hitDirection == Direction.RIGHT
                ? HPDirection.RIGHT
                : HPDirection.LEFT);
		return new TripleArcherEnemy(startingPoint, hps, player, skin, entitiesContainer,
				entitiesLayer, entitiesSpeedManager, animation, addFXActor, pointsPerKill, level,
                ProjectileLauncherEnemyComponent.tripleKnife());
	}

	TripleArcherEnemy(Vector2 startingPoint, Array<HPDirection> hitDirection, Player player, Skin skin,
					  EntitiesContainer entitiesContainer, EntitiesLayer entitiesLayer,
					  EntitiesSpeedManager entitiesSpeedManager, EnemyAnimation animation,
					  Consumer<Actor> addFXActor, int pointsPerKill, int level,
                      ProjectileLauncherEnemyComponent.ProjectileFactory projectileFactory) {
		// Attack frame 1 is passed to Enemy with no final level argument, unlike SwiftHardEnemy
		// and TankEnemy; level reaches the controller instead.
		super(startingPoint, hitDirection, HEIGHT,
				new TripleArcherEnemyController(entitiesContainer, player, entitiesLayer, skin, level, projectileFactory, pointsPerKill),
				animation,
				skin, entitiesSpeedManager,
				AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class),
				1, Shadow.ShadowType.SMALL, addFXActor);
        controller.setEnemy(this);
		this.moveBy(0f, 7f);
	}

	@Override
	public Quest.EnemyMessage getMessageType() {
		return Quest.EnemyMessage.TRIPLE_ARCHER;
	}

	@Override
	public boolean doesFlashDuringAttack() {
		return false;
	}

	private static class TripleArcherEnemyController extends ArcherEnemy.ArcherEnemyController {

		TripleArcherEnemyController(
		        EntitiesContainer entitiesContainer, Player player, EntitiesLayer entitiesLayer,
                Skin skin, int level, ProjectileLauncherEnemyComponent.ProjectileFactory projectileFactory, int pointsPerKill) {
			// The controller and the launcher both use 100 * 1.6 = 160 as their range, and the
			// launcher's int cast is exactly 160. The lambda receives the controller so the
			// launcher can be built around it.
			super(entitiesContainer, player, ARCHER_ATTACK_RANGE * 1.6f, entitiesLayer,
                    (controller) -> new ProjectileLauncherEnemyComponent(player, controller, entitiesLayer,
                            projectileFactory, (int) (ARCHER_ATTACK_RANGE * 1.6f), skin), level, pointsPerKill);
		}
	}

	public static class TripleArcherAnimation extends EnemyAnimations {
		public TripleArcherAnimation(String folder, Skin skin, float scale) {
			super(folder, skin);
			float firstFramesCount = 1;
			// With one first frame, firstFrameDuration equals scale, and the remaining 2*scale is
			// split over five frames, giving 0.4*scale each.
			float firstFrameDuration = scale * firstFramesCount / 1f;
			float otherFrameDuration = (scale * 3f - firstFramesCount * firstFrameDuration) / 5;
			// Two frames use firstFrameDuration and five use otherFrameDuration, so the attack
			// lasts 2*scale + 5*0.4*scale = 4*scale. With scale 0.25 that is 0.25, 0.25, then five
			// frames of 0.1, for a total of 1.0.
			register("ATTACKING", createAnimationCouple(
					new float[]{firstFrameDuration, firstFrameDuration, otherFrameDuration, otherFrameDuration,
							otherFrameDuration, otherFrameDuration, otherFrameDuration},
					skin::getRegion, 7, folder, "attack"));
			register("LANDING", createAnimationCouple(0.04f, skin::getRegion, 15, folder, "land"));
		}
	}
}
