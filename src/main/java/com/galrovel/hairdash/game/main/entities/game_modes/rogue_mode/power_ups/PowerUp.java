/*
 * Defines rogue-mode power-ups. The base class is passive and simply completes the stage barrier;
 * the static factories build concrete power-ups as anonymous subclasses. Active power-ups keep a
 * quantity and an EMPTY/CHARGED/ACTIVE state and mirror both onto a view. They start EMPTY and
 * become CHARGED only when setView is called. After that, dying-next-frame and knife-last-chance
 * events reach activateChargedPowerUp only while the state is CHARGED. Each use calls
 * decreaseCount, which reads view without a null check, so setView must come first.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloud;
import com.galrovel.hairdash.game.main.entities.free_projectiles.ArcherKnife;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.BoundsUtils;
import com.galrovel.hairdash.utilities.security.RunnableBarrier;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Data
public abstract class PowerUp {

	private final int xpValue;

	private final String typeID;

	private final Actor icon;

	// Passes itself to the consumer for easy access, like quantity
	@Getter public Runnable onPowerUpLoaded = Utility.nullRunnable();
	@Getter public Consumer<ActivePowerUp> onPowerUpActivated = Utility.nullConsumer();

	PowerUp(int xpValue, String typeID, Actor icon) {
		this.xpValue = xpValue;
		this.typeID = typeID;
		this.icon = icon;
	}

	public boolean isConsumedConsumable() {
		return false;
	}

	/**
	 * The default completes the barrier immediately. An override has to call barrier.completed()
	 * itself, as skyCleaner does.
	 */
	public void applyBeforeStage(RunnableBarrier barrier, final Player player) {
		barrier.completed();
	}

	public Actor computeIcon() {
		return icon;
	}

	public boolean isPassive() {
		return true;
	}

	@Override
	public String toString() {
		return typeID;
	}

	public void onBeforeStageEnds(Player player) { }

	public interface PowerUpDataObserver {

		/**
		 * A power up may take effect in the dying next frame event.
		 *
		 * @return true if the power up was activated on this event.
		 */
		boolean onPlayerDyingNextFrame(Player player, Actor collision, Direction collisionDirection, BiConsumer<Direction, Actor> onCollision, BiConsumer<Direction, Actor> onDie);

		/**
		 * @param projectile knife that is going to die if not killed by this power up
		 */
		void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile);
	}

	public static PowerUp skyCleaner(int xpValue, String typeID, final RogueModeController.RogueData rogueData, EntitiesLayer layer, Runnable onSkyCleanerUsed, final BiConsumer<Integer, BoundsUtils.Bounds> goldSpawner, Actor icon) {
		return new PowerUp(xpValue, typeID, icon) {

			// Becomes true after the first applyBeforeStage and is reported through
			// isConsumedConsumable.
			private boolean isConsumedConsumable;

			@Override
			public boolean isConsumedConsumable() {
				return isConsumedConsumable;
			}

			@Override
			public void applyBeforeStage(RunnableBarrier barrier, final Player player) {
				onSkyCleanerUsed.run();
				layer.skyCleaner(new Consumer<FlyingProjectile>() {
					// The running total of gold for the projectiles cleared by one skyCleaner
					// call. A new consumer is built on each call, so the chain restarts every
					// time. Each projectile adds the cumulative chain to stage gold. For example,
					// three projectiles worth 1 give chains 1, 2, 3, so stage gold rises by 6.
					private int goldChain;
					@Override
					public void accept(FlyingProjectile projectile) {
						goldChain += projectile.getGoldValue();
						rogueData.addStageGold(goldChain);
						goldSpawner.accept(goldChain, BoundsUtils.bounds(projectile.asActor()));
					}
				});
				barrier.completed();
				isConsumedConsumable = true;
			}
		};
	}

	public static ActivePowerUp arrowKiller(String typeID, Actor icon, int quantity) {
		return new ActivePowerUp(typeID, icon, 1, quantity) {

			@Override
			public void activateChargedPowerUpOnKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
				activateChargedPowerUp(null, projectile);
			}


			@Override
			public boolean activateChargedPowerUp(Player player, Actor collision) {
				// For any other collision it returns false, so the charge is kept and the dying
				// event goes unhandled.
				if (!(collision instanceof ProjectileLauncherEnemyComponent.KnifeProjectile))
					return false;
				ArcherKnife knife = (ArcherKnife) collision;
				knife.killByPlayer(Utility.nullBiConsumer());

				onPowerUpActivated.accept(this);
				decreaseCount();

				return true;
			}
		};
	}

	public static ActivePowerUp slowMotion(String typeID, Actor icon) {
		return new ActivePowerUp(typeID, icon, 1) {

			@Override
			public boolean activateChargedPowerUp(Player player, Actor collision) {
				// Sets the state to ACTIVE and leaves the quantity unchanged; the view is
				// refreshed with the same count. While ACTIVE, onPlayerDyingNextFrame returns
				// false until the stage ends.
				state = State.ACTIVE;
				player.startSlowMotion();

				onPowerUpActivated.accept(this);

				view.onPowerUpAvailable(quantity);

				return true;
			}

			@Override
			public void onBeforeStageEnds(Player player) {
				// Only an ACTIVE slow motion goes back to CHARGED, stops the effect and spends one
				// charge. With quantity 1, decreaseCount drops it to 0 and sets EMPTY, replacing
				// the CHARGED state set just before.
				if (state != State.ACTIVE)
					return;

				state = State.CHARGED;
				player.stopSlowMotion();
				decreaseCount();
			}
		};
	}

	public static ActivePowerUp megaJump(String typeID, Actor icon) {
		return new ActivePowerUp(typeID, icon, 1) {

			@Override
			public boolean activateChargedPowerUp(final Player player, Actor collision) {
				// Mega jump accepts any collision and spends one charge before jumping.
				decreaseCount();
				player.megaJump();
				return true;
			}
		};

	}

	public static ActivePowerUp lightningRod(String typeID, Actor icon) {
		return new ActivePowerUp(typeID, icon, 1) {

			@Override
			public boolean activateChargedPowerUp(final Player player, Actor collision) {
				// Non-cloud collisions return false so the charge is kept.
				if (!(collision instanceof AngryCloud))
					return false;
				AngryCloud cloud = (AngryCloud) collision;
				decreaseCount();

				cloud.stagger();
				player.lightningRod();

				return true;
			}
		};
	}

	@Data
	@EqualsAndHashCode(callSuper = true)
	public static abstract class ActivePowerUp extends PowerUp implements PowerUpDataObserver {

		enum State { EMPTY, CHARGED, ACTIVE }

		/**
		 * Stays EMPTY until setView calls charged().
		 */
		@Getter State state = State.EMPTY;
		@Getter ActivePowerUpViews.ActivePowerUpView view;
		@Getter int quantity;

		ActivePowerUp(String typeID, Actor icon, int xpValue) {
			this(typeID, icon, xpValue, 1);
		}

		ActivePowerUp(String typeID, Actor icon, int xpValue, int quantity) {
			super(xpValue, typeID, icon);
			this.quantity = quantity;
		}

		/**
		 * The view is first told it is empty, then charged() switches it to available. The
		 * quantity is not checked, so the power-up is marked CHARGED even when the quantity is 0.
		 */
		public void setView(@NonNull ActivePowerUpViews.ActivePowerUpView view) {
			this.view = view;
			this.view.onPowerUpEmpty();
			charged();
		}

		@Override
		public boolean isPassive() {
			return false;
		}

		@Override
		public String toString() {
			return super.toString() + " quantity: " + quantity;
		}

		private void charged() {
			state = State.CHARGED;
			// onPowerUpLoaded runs each time the power-up becomes charged, before the view shows
			// the count.
			onPowerUpLoaded.run();
			view.onPowerUpAvailable(quantity);
		}

		@Override
		public boolean onPlayerDyingNextFrame(Player player, Actor collision, Direction collisionDirection, BiConsumer<Direction, Actor> onCollision, BiConsumer<Direction, Actor> onDie) {
			if (state != State.CHARGED)
				return false;

			return activateChargedPowerUp(player, collision);
		}

		@Override
        public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
			if (state != State.CHARGED)
				return;

		    activateChargedPowerUpOnKnifeLastChance(projectile);
        }

		/**
		 * No-op by default; only arrowKiller overrides it to react to knives.
		 */
		void activateChargedPowerUpOnKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {

        }

		abstract boolean activateChargedPowerUp(Player player, Actor collision);

		/**
		 * The view may still be null before setView, so it is only refreshed once one is set.
		 */
		public void addQuantity(int i) {
			quantity += i;
			if (view != null)
				view.onPowerUpAvailable(quantity);
		}

		/**
		 * Going from 2 to 1 shows 1 on the view. Going from 1 to 0 sets EMPTY and calls
		 * onPowerUpEmpty.
		 */
		void decreaseCount() {
			--quantity;
			if (quantity > 0)
				view.onPowerUpAvailable(quantity);
			else {
				state = State.EMPTY;
				view.onPowerUpEmpty();
			}
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public void setState(State state) {
			this.state = state;
		}
	}
}
