/*
 * Defines an enemy whose hit points all face one side and whose animation speeds up after each
 * missed attack. A miss increments missNB and reports the count to the player. The view actor
 * reads missNB and adds extra time to its delta while attacking or running. The controller fires a
 * last-chance hook into the effects layer on attack frame 9 and uses a tank-specific camera shake.
 * Construction runs from the factory, to a constructor that builds the controller, to one that
 * builds the view actor and links the controller to the enemy.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.TankEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

/**
 * The correct way to create an instance of this class is by using the static method
 * */
public class TankEnemy extends Enemy {
	static final int ATTACK_FRAME = 14;
	static final int RANGE_TO_BE_HIT = 15;
	public static final float ATTACK_SPEED =  0.25f;
	static final float HEIGHT = 84f;
	static final int SHADOW_X_OFFSET = -15;
	private int missNB;

	/**
	 * Builds hp entries that all sit on the same side. Unlike SwiftHardEnemy, the direction is not
	 * flipped: RIGHT with hp 3 gives [RIGHT, RIGHT, RIGHT], and any other direction gives LEFT
	 * entries. hp 0 yields an empty Array; hp must not be negative, since Array allocates that
	 * capacity up front.
	 */
	public static TankEnemy createTankEnemy(Vector2 startingPoint, Direction hitsDirection, int hp, Player player,
											Skin skin, EntitiesContainer entitiesContainer,
											EntitiesSpeedManager entitiesSpeedManager, EntitiesLayer enemiesLayer,
											EnemyAnimation animation, Bonuses.BonusCreator bonusCreator,
											CameraShakeManager shakeManager, Consumer<Actor> addFXActor, int pointsGain,
											int level) {
		Array<HPDirection> directions = new Array<>(hp);
		HPDirection dir = hitsDirection == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT;
		for (int i = 0; i < hp; i++) {
			directions.add(dir);
		}
		return new TankEnemy(startingPoint, directions, player, skin, entitiesContainer, entitiesSpeedManager, enemiesLayer,
				bonusCreator, animation, shakeManager, addFXActor, pointsGain, level, 1);
	}


	TankEnemy(Vector2 startingPoint, Array<HPDirection> hitsDirection, Player player, Skin skin,
			  EntitiesContainer entitiesContainer, EntitiesSpeedManager entitiesSpeedManager, EntitiesLayer fxLayer,
			  Bonuses.BonusCreator bonusCreator, EnemyAnimation animation,
			  CameraShakeManager shakeManager, Consumer<Actor> addFxActor, int pointsGain,
			  int level, int levelChange) {
		// levelChange goes into the last slot of the next constructor, which passes it on to
		// Enemy; the factory always supplies 1.
		this(startingPoint, hitsDirection, skin,
				new TankController(entitiesContainer, player, shakeManager, level, pointsGain, fxLayer),
				entitiesSpeedManager,
				fxLayer, animation, addFxActor, levelChange);
	}

	TankEnemy(Vector2 startingPoint, Array<HPDirection> hitsDirection, Skin skin, EnemyController controller,
				  EntitiesSpeedManager entitiesSpeedManager, EntitiesLayer fxLayer, EnemyAnimation animation,
				  Consumer<Actor> addFxActor, int level) {
		super(startingPoint, hitsDirection, HEIGHT,
				controller,
				enemy -> TankEnemyViewActor.createTankEnemyViewActor(animation, enemy, fxLayer, skin, addFxActor),
				skin,
				entitiesSpeedManager,
				AudioControllers.getINSTANCE().get(TankEnemyAudioController.class),
				ATTACK_FRAME,
				Shadow.ShadowType.BIG,
				level);
		shadow.setxOffset(0);
		controller.setEnemy(this);
	}

	@Override
	protected void onAttackMissed(Player player) {
		// Pre-increment, so the first miss reports 1; the count is never reset here, and it also
		// drives the view actor's speed-up.
		player.onTankMissedHisAttack(this, ++missNB);
	}

	@Override
	public Quest.EnemyMessage getMessageType() {
		return Quest.EnemyMessage.TANK;
	}

	@Override
	public boolean doesFlashDuringAttack() {
		return false;
	}

	@Override
	public int getRangeToBeHit() {
		return RANGE_TO_BE_HIT;
	}

	public static class TankAnimation extends EnemyAnimations {
		public TankAnimation(String folder, Skin skin, float scale) {
			super(folder, skin);
			// Only ATTACKING and LANDING are registered here; the attack is 21 frames at
			// 3*scale/21 each, so it lasts 3*scale in all.
			register("ATTACKING", createAnimationCouple(3*scale/21f, skin::getRegion, 21, folder, "attack"));
			register("LANDING", createAnimationCouple(0.04f, skin::getRegion, 7, folder, "land"));
		}
	}


	static class TankController extends EnemyController {
		private static final int ATTACK_RANGE = 52;
		private final Runnable onTankLastChanceAttack;

		TankController(EntitiesContainer entitiesContainer, Player player,
				CameraShakeManager shakeManager, int level,
							   int pointsGain, EntitiesLayer fxLayer) {
			super(entitiesContainer, player, shakeManager, ATTACK_RANGE);
			// The cast happens when the hook runs, so setEnemy must already have linked a
			// TankEnemy.
			this.onTankLastChanceAttack = () -> fxLayer.onTankAttackLastChance(((TankEnemy) enemy));
		}

		@Override
		void updateAttacking(float delta) {
			super.updateAttacking(delta);
			// The hook runs on every update in which frame 9 is showing, so if that frame spans
			// several updates it fires several times.
			if (enemy.viewActor.getCurrentFrameNumber() == 9) {
				onTankLastChanceAttack.run();
			}
		}

		@Override
		protected void createHitShake() {
			CameraShakeWrappers.tankEnemyLandsHitShake(shakeManager);
		}
	}

	public static class TankEnemyViewActor extends EnemyViewActor {
		private final TankEnemy tankEnemy;
		boolean acceleratedState;

		static EnemyViewActor createTankEnemyViewActor(EnemyAnimation animation, Enemy enemy, EntitiesLayer fxLayer, Skin skin, Consumer<Actor> addFxActor) {
			// Sizes the actor from the first IDLE frame's original dimensions, so IDLE must be
			// registered and its regions must be atlas regions, or the cast fails.
			TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) animation.get("IDLE").getAnimation1().getKeyFrame(0);
			TextureRegion shadow = skin.getRegion("Entities/Shadows/shadow_big");
			return new TankEnemyViewActor(0,0, region.originalWidth, region.originalHeight, animation, shadow, fxLayer::addFX, skin, enemy, addFxActor);
		}

		public TankEnemyViewActor(float x, float y, float width, float height, EnemyAnimation animation, TextureRegion shadowRegion, Consumer<Actor> animationSpecificFXAdder, Skin skin, Enemy enemy, Consumer<Actor> addFxActor) {
			super(x, y + 7f, width, height, animation, enemy, addFxActor);
			tankEnemy = ((TankEnemy) enemy);

		}

		@Override
		public void changeAnimation(EnemyState state) {
			// Set before super.changeAnimation so that the very next act already uses the right
			// delta; only ATTACKING and RUNNING are sped up.
			this.acceleratedState = state == EnemyState.ATTACKING || state == EnemyState.RUNNING;
			super.changeAnimation(state);
		}

		@Override
		public void act(float delta) {
			// The base act receives the inflated delta, so its animations advance faster than real
			// time.
			super.act(computeDeltaSpeed(delta));
		}

		@Override
		void startAttacking() {
			super.startAttacking();
		}

		private float computeDeltaSpeed(float delta) {
			if (!acceleratedState) {
				return delta;
			} else {
				// The extra time is missNB*delta/4, capped at 0.05 per call. With delta 0.016 and
				// two misses it adds 0.008, giving 0.024, which is 1.5 times the speed. With
				// twenty misses, 0.08 is capped to 0.05.
				return delta + Math.min((tankEnemy.missNB*delta/4f), 0.05f);
			}
		}

	}
}
