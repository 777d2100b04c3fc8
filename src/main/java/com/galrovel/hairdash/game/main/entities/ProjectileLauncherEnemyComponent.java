package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.free_projectiles.KnifeFactory;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * The Class ProjectileLauncherEnemyComponent.
 */
public class ProjectileLauncherEnemyComponent {

	/** The delay before falling down if target in bounds. */
	private static final float DELAY_BEFORE_FALLING_DOWN_IF_TARGET_IN_BOUNDS = 0.05f;

	/** The go up speed. */
	/* Standard knife characteristics */
	private static final float GOING_UP_SPEED = 0.1f;

	/** The rotate speed. */
	private static final float ROTATE_SPEED = 0.225f;

	/** The arrow y dest. */
	private static final int ARROW_Y_DEST = 120;

	/** The move down speed. */
	private static final float MOVE_DOWN_SPEED = 0.06f;

	/** The offset from middle arrow. */
	private static final int OFFSET_FROM_MIDDLE_ARROW = 46;

	/** The projectile factory. */
	private final ProjectileFactory projectileFactory;

	/** The projectile controller. */
	private final ProjectileLauncherEnemyController projectileController;

	/** The layer. */
	private final EntitiesLayer layer;

	/** The attack range. */
	private final int attackRange;

	/** The controller. */
	private final Enemy.EnemyController controller;

	/** The skin. */
	private final Skin skin;

	/** The enemy. */
	private Enemy enemy;

	/** The target. */
	private final Player target;

	/** The target position x. */
	private float targetPositionX;

	/**
	 * Instantiates a new projectile launcher enemy component.
	 *
	 * @param target
	 *            the target
	 * @param projectileController
	 *            the projectile controller
	 * @param layer
	 *            the layer
	 * @param projectileFactory
	 *            the projectile factory
	 * @param attackRange
	 *            the attack range
	 * @param skin
	 *            the skin
	 */
	ProjectileLauncherEnemyComponent(final Player target, final ProjectileLauncherEnemyController projectileController,
			final EntitiesLayer layer, final ProjectileFactory projectileFactory, final int attackRange,
			final Skin skin) {
		this.target = target;
		this.projectileController = projectileController;
		// The enemy controller is taken from the projectile controller once here and reused for
		// running, the attack flag and the container.
		controller = projectileController.getController();
		this.layer = layer;
		this.projectileFactory = projectileFactory;
		this.attackRange = attackRange;
		this.skin = skin;
	}

	/**
	 * Sets the enemy.
	 *
	 * @param enemy
	 *            the new enemy
	 */
	public void setEnemy(final Enemy enemy) {
		// Every update and every factory dereferences enemy, so this must be called before any of
		// them.
		this.enemy = enemy;
	}

	/**
	 * Update running.
	 *
	 * @param deltaTime
	 *            the delta time
	 */
	public void updateRunning(final float deltaTime) {
		// The range check is inclusive and horizontal only. With attackRange 200, enemy at x 500
		// and player at x 320, the distance 180 starts an attack; at x 280 (distance 220) the
		// enemy keeps running.
		if (Math.abs(enemy.getX() - target.getX()) <= attackRange) {
			controllerStartAttacking();
		} else {
			controller.runTowardsTarget(deltaTime);
		}
	}

	/**
	 * Update attacking.
	 */
	public void updateAttacking() {
		// Runs on every attacking update, before the spawn check and regardless of its outcome.
		enemy.controller.moveBackToMinimalDistanceIfNeeded();
		// Spawning waits for the animation's attack frame; the hasAttacked flag keeps it to one
		// spawn per attack even if that frame spans several updates.
		if (enemy.viewActor.getCurrentFrameNumber() == enemy.getAttackFrame() && !controller.hasAttacked) {
			controller.hasAttacked = true;
			final float spawnX;
			if (enemy.getDir() == Direction.LEFT) {
				// dir.v scales a 15-unit forward offset; facing left subtracts a further 20, any
				// other direction 4, so each direction has its own spawn point.
				spawnX = enemy.getX() + enemy.dir.v * 15 - 20;
			} else {
				spawnX = enemy.getX() + enemy.dir.v * 15 - 4;
			}
			// Knives leave 24 units below the enemy's top.
			final float spawnY = enemy.getTop() - 24;
			// Copies the value captured in controllerStartAttacking, so this spawn uses the
			// position from the start of the attack.
			final float targetPositionX = this.targetPositionX;
			AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class).fire();
			projectileFactory.spawnProjectile(this, spawnX, spawnY, targetPositionX, layer);

		}
		// Checked after the spawn step, so an update that reaches both the attack frame and the
		// animation's end still fires before running again.
		if (enemy.viewActor.isAnimationFinished()) {
			controller.startRunning();
		}
	}

	/**
	 * Controller start attacking.
	 */
	private void controllerStartAttacking() {
		projectileController.startProjectileAttack();
		// The target's x is captured once, when the attack starts, so knives aim where the player
		// stood then, not where the player is when the attack frame fires.
		targetPositionX = target.getX();
	}

	/**
	 * Normal knife.
	 *
	 * @return the projectile factory
	 */
	static ProjectileFactory normalKnife() {
		// Builds a single knife with the standard constants, the same values createNormalKnife
		// uses.
		return (component, spawnX, spawnY, targetX, layer) -> {
			KnifeProjectile knife = createKnife(
					spawnX, spawnY, targetX, component.target, component.enemy, layer.entitiesLayerCallbacks,
					component.controller, component.skin, component.enemy.speedManager, GOING_UP_SPEED, ROTATE_SPEED,
					DELAY_BEFORE_FALLING_DOWN_IF_TARGET_IN_BOUNDS, MOVE_DOWN_SPEED);
			knifeSetup(component, layer, knife);

		};
	}

	/**
	 * Knife setup.
	 *
	 * @param component
	 *            the component
	 * @param layer
	 *            the layer
	 * @param knife
	 *            the knife
	 */
	private static void knifeSetup(final ProjectileLauncherEnemyComponent component, final EntitiesLayer layer,
			final KnifeProjectile knife) {
		// The knife goes to the layer together with its smoke, line and sign, and is also
		// registered as a free projectile with the enemy controller's container.
		layer.addLinesLayer(knife.getSmoke());
		layer.addLinesLayer(knife.getLine());
		layer.addProjectile(knife);
		layer.addLinesLayer(knife.getSign());
		component.controller.container.addFreeProjectile(knife);
	}

	/**
	 * Fast knife.
	 *
	 * @return the projectile factory
	 */
	static ProjectileFactory fastKnife() {
		return (component, spawnX, spawnY, targetX, layer) -> {
			KnifeProjectile fastKnife = createFastKnife(spawnX, spawnY, targetX, layer.entitiesLayerCallbacks,
					component);
			knifeSetup(component, layer, fastKnife);

		};
	}

	/**
	 * Creates the fast knife.
	 *
	 * @param spawnX
	 *            the spawn x
	 * @param spawnY
	 *            the spawn y
	 * @param targetX
	 *            the target x
	 * @param callbacks
	 *            the callbacks
	 * @param component
	 *            the component
	 * @return the knife projectile
	 */
	private static KnifeProjectile createFastKnife(final float spawnX, final float spawnY, final float targetX,
			final EntitiesLayerCallbacks callbacks, final ProjectileLauncherEnemyComponent component) {
		// Halves the normal knife's going-up, fall-delay and move-down values and passes 0.15f for
		// rotation instead of ROTATE_SPEED: going up 0.1 becomes 0.05, delay 0.05 becomes 0.025,
		// move down 0.06 becomes 0.03.
		return createKnife(spawnX, spawnY, targetX, component.target, component.enemy, callbacks, component.controller,
				component.skin, component.enemy.speedManager, GOING_UP_SPEED / 2,
				0.15f, DELAY_BEFORE_FALLING_DOWN_IF_TARGET_IN_BOUNDS / 2,
				MOVE_DOWN_SPEED / 2);
	}

	/**
	 * Creates the normal knife.
	 *
	 * @param spawnX
	 *            the spawn x
	 * @param spawnY
	 *            the spawn y
	 * @param targetX
	 *            the target x
	 * @param callbacks
	 *            the callbacks
	 * @param component
	 *            the component
	 * @return the knife projectile
	 */
	private static KnifeProjectile createNormalKnife(final float spawnX, final float spawnY, final float targetX,
			final EntitiesLayerCallbacks callbacks, final ProjectileLauncherEnemyComponent component) {
		return createKnife(spawnX, spawnY, targetX, component.target, component.enemy, callbacks, component.controller,
				component.skin, component.enemy.speedManager, GOING_UP_SPEED, ROTATE_SPEED,
				DELAY_BEFORE_FALLING_DOWN_IF_TARGET_IN_BOUNDS, MOVE_DOWN_SPEED);
	}

	/**
	 * Triple knife setup.
	 *
	 * @param leftKnife
	 *            the left knife
	 * @param rightKnife
	 *            the right knife
	 * @param middleKnife
	 *            the middle knife
	 * @param component
	 *            the component
	 * @param layer
	 *            the layer
	 */
	private static void tripleKnifeSetup(final KnifeProjectile leftKnife, final KnifeProjectile rightKnife,
			final KnifeProjectile middleKnife, final ProjectileLauncherEnemyComponent component,
			final EntitiesLayer layer) {
		final EntitiesContainer container = component.controller.container;
		layer.addLinesLayer(leftKnife.getLine());
		layer.addLinesLayer(rightKnife.getLine());
		// Only the middle knife's smoke is added, and through addProjectileFX rather than the
		// lines layer used by knifeSetup.
		layer.addProjectileFX(middleKnife.getSmoke());
		layer.addLinesLayer(middleKnife.getLine());
		layer.addProjectile(leftKnife);
		layer.addProjectile(rightKnife);
		layer.addProjectile(middleKnife);
		layer.addLinesLayer(rightKnife.getSign());
		layer.addLinesLayer(leftKnife.getSign());
		layer.addLinesLayer(middleKnife.getSign());
		// Each of the three knives is registered with the container on its own.
		container.addFreeProjectile(leftKnife);
		container.addFreeProjectile(rightKnife);
		container.addFreeProjectile(middleKnife);
	}

	/**
	 * Triple knife.
	 *
	 * @return the projectile factory
	 */
	static ProjectileFactory tripleKnife() {
		return (component, spawnX, spawnY, targetX, layer) -> {
			// Left and right knives aim 46 units either side of the captured target, all from the
			// same spawn point: with targetX 300 they head toward 254, 300 and 346.
			KnifeProjectile leftKnife = createNormalKnife(spawnX, spawnY, targetX - OFFSET_FROM_MIDDLE_ARROW,
					layer.entitiesLayerCallbacks, component);
			KnifeProjectile rightKnife = createNormalKnife(spawnX, spawnY, targetX + OFFSET_FROM_MIDDLE_ARROW,
					layer.entitiesLayerCallbacks, component);
			KnifeProjectile middleKnife = createNormalKnife(spawnX, spawnY, targetX, layer.entitiesLayerCallbacks,
					component);
			tripleKnifeSetup(leftKnife, rightKnife, middleKnife, component, layer);
		};
	}

	/**
	 * Triple knife fast.
	 *
	 * @return the projectile factory
	 */
	static ProjectileFactory tripleKnifeFast() {
		return (component, spawnX, spawnY, targetX, layer) -> {
			KnifeProjectile leftKnife = createFastKnife(spawnX, spawnY, targetX - OFFSET_FROM_MIDDLE_ARROW,
					layer.entitiesLayerCallbacks, component);
			KnifeProjectile rightKnife = createFastKnife(spawnX, spawnY, targetX + OFFSET_FROM_MIDDLE_ARROW,
					layer.entitiesLayerCallbacks, component);
			KnifeProjectile middleKnife = createFastKnife(spawnX, spawnY, targetX, layer.entitiesLayerCallbacks,
					component);
			tripleKnifeSetup(leftKnife, rightKnife, middleKnife, component, layer);
		};
	}

	/**
	 * Creates the knife.
	 *
	 * @param spawnX
	 *            the spawn x
	 * @param spawnY
	 *            the spawn y
	 * @param targetX
	 *            the target x
	 * @param player
	 *            the player
	 * @param enemy
	 *            the enemy
	 * @param callbacks
	 *            the callbacks
	 * @param controller
	 *            the controller
	 * @param skin
	 *            the skin
	 * @param manager
	 *            the manager
	 * @param goingUpSpeed
	 *            the going up speed
	 * @param rotateSpeed
	 *            the rotate speed
	 * @param delayBeforeFallingDown
	 *            the delay before falling down
	 * @param moveDownSpeed
	 *            the move down speed
	 * @return the knife projectile
	 */
	private static KnifeProjectile createKnife(final float spawnX, final float spawnY, final float targetX,
			final Player player, final Enemy enemy, final EntitiesLayerCallbacks callbacks,
			final Enemy.EnemyController controller, final Skin skin, final EntitiesSpeedManager manager,
			final float goingUpSpeed, final float rotateSpeed, final float delayBeforeFallingDown,
			final float moveDownSpeed) {
		// Every knife heads toward the same fixed y destination, ARROW_Y_DEST (120); only x varies
		// per shot. The last-chance callback notifies the speed manager before the player. Damage
		// comes from the controller's own enemy.
		return KnifeFactory.createArcherKnife(spawnX, spawnY, targetX, ARROW_Y_DEST, player, enemy.getDir(),
				enemy.observers, manager, () -> CameraShakeWrappers.arrowShake(controller.shakeManager), projectile -> {
					manager.onKnifeLastChance();
					player.onKnifeLastChance(projectile);
				}, controller.container, skin, callbacks, goingUpSpeed, rotateSpeed, delayBeforeFallingDown, moveDownSpeed,
				controller.enemy.damages);
	}

	/**
	 * The Interface ProjectileFactory.
	 */
	interface ProjectileFactory {

		/**
		 * Spawn projectile.
		 *
		 * @param component
		 *            the component
		 * @param spawnX
		 *            the spawn x
		 * @param spawnY
		 *            the spawn y
		 * @param targetPositionX
		 *            the target position x
		 * @param layer
		 *            the layer
		 */
		void spawnProjectile(ProjectileLauncherEnemyComponent component, float spawnX, float spawnY,
				float targetPositionX, EntitiesLayer layer);
	}

	/**
	 * The Interface ProjectileLauncherEnemyController.
	 */
	interface ProjectileLauncherEnemyController {

		/**
		 * Gets the controller.
		 *
		 * @return the controller
		 */
		Enemy.EnemyController getController();

		/**
		 * Start projectile attack.
		 */
		void startProjectileAttack();
	}

	/**
	 * The Class KnifeProjectile.
	 */
	public static abstract class KnifeProjectile extends TextureActor
			implements EntitiesContainer.FreeProjectile, FlyingProjectile {

		/**
		 * Instantiates a new knife projectile.
		 *
		 * @param region
		 *            the region
		 */
		public KnifeProjectile(final TextureRegion region) {
			super(region);
		}

		/**
		 * Gets the line.
		 *
		 * @return the line
		 */
		public abstract Actor getLine();

		/**
		 * Gets the sign.
		 *
		 * @return the sign
		 */
		public abstract Actor getSign();

		/**
		 * Gets the smoke.
		 *
		 * @return the smoke
		 */
		public abstract Actor getSmoke();

		/**
		 * In ground.
		 */
		public abstract void inGround();

		/**
		 * Line appear.
		 */
		public abstract void lineAppear();

		/**
		 * Sets the state.
		 *
		 * @param state
		 *            the new state
		 */
		public abstract void setState(KnifeState state);

		/* (non-Javadoc)
		 * @see com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile#stagger()
		 */
		@Override
		public void stagger() {

		}

	}

	/**
	 * The Enum KnifeState.
	 */
	public enum KnifeState {

		/** The attacking up. */
		ATTACKING_UP,
		/** The waiting in the sky. */
		WAITING_IN_THE_SKY,
		/** The attacking down. */
		ATTACKING_DOWN,
		/** The armless. */
		ARMLESS,
		/** The dying. */
		DYING
	}

}
