/*
 * Builds a top bar that stacks a nine-patch background, a left player-stats slot, a right button
 * slot and a horizontal row of currency actors into one table that fills the parent. Each currency
 * or player-stats observer is placed into its slot, kept for later unsubscription, and indexed by
 * its runtime class so callers can fetch it through getComponent. The home button stays hidden
 * until setHomeButtonListener puts it in the right slot. Touching it then unsubscribes every
 * stored observer, detaches the bar from its parent and runs the caller's close code. The
 * positioning helpers change only the currency row's alignment and padding after construction.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class CurrencyTopBarResizable extends NonOpaqueResizable {

	public Actor getHomeButton() {
		return homeButton;
	}

	/**
	 * Created once in the constructor and reused: it stays invisible, and outside any slot, until
	 * setHomeButtonListener places it in the right container.
	 */
	private final Actor homeButton;

	private final NinePatchActor bkg;

	private final Container<Actor> rightButtonContainer, leftPlayerStatsContainer;
	private final HorizontalGroup currencies;
	/**
	 * BT_PAD is the bottom padding shared by the right button and the currency row, so both sit
	 * the same distance above the bar's lower edge.
	 */
	private static final int LR_PADS = 34, BT_PAD = 16;

	/**
	 * Holds every observer added through addCurrency or addPlayerStats, in the order added;
	 * removeAndUnsubscribeCurrencies walks it.
	 */
	private final Array<CurrencyObserver> unsubscribeCurrencies;

	/**
	 * Keyed by concrete class, so adding a second observer of the same class replaces the first
	 * here, although both remain shown and in the unsubscribe list.
	 */
	private final ObjectMap<Class<?>, Object> components = new ObjectMap<>();

	public CurrencyTopBarResizable() {
		HDSkin skin = ServiceProvider.get(HDSkin.class);
		// With childrenOnly the bar group itself is never hit, so touches on empty bar area go to
		// whatever lies underneath, while the children stay touchable.
		setTouchable(Touchable.childrenOnly);

		unsubscribeCurrencies = new Array<>();

		Table table = new Table(skin);

		currencies = new HorizontalGroup();

		homeButton = Layouts.actor(skin, "Hd/UI/CurrencyBar/stage_btn_home");

		this.bkg = new NinePatchActor(skin.getRegion("Hd/UI/CurrencyBar/stage_top_bg"), 316, 316, 0, 27);
		rightButtonContainer = Layouts.container(null);

		currencies.space(46f);
		homeButton.setVisible(false);

		table.setFillParent(true);
		table.top().left();
		leftPlayerStatsContainer = Layouts.container(null);

		// The stack's right padding equals the configured notch size, so the whole bar is pulled
		// in from the right edge by that amount.
		float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
		// Stack children are drawn in argument order, so the background is at the back and the
		// currency row is on top. The negative top pad of -80 lifts the player stats 80 units
		// above the top of the cell.
		table.stack(this.bkg, leftPlayerStatsContainer.left().pad(-80, 40, 0, 0),
				rightButtonContainer.right().pad(20, 0, BT_PAD, 24),
				currencies.center().padTop(10).padRight(4).padBottom(BT_PAD)
		).growX().padRight(notchSize);

		addActor(table);
	}

	public void noBackground() {
		this.bkg.setVisible(false);
	}

	public CurrencyTopBarResizable enableBackground() {
		this.bkg.setVisible(true);
		return this;
	}

	/**
	 * invalidateHierarchy makes the enclosing table lay out again, so the new alignment shows on
	 * the next frame.
	 */
	public void currenciesToTheRight() {
		currencies.right().padRight(10f);
		currencies.invalidateHierarchy();
	}

	public void currenciesToTheLeft() {
		currencies.left().padLeft(10f);
		currencies.invalidateHierarchy();
	}

	/**
	 * Unlike the two alignment methods, these do not invalidate, so the new padding shows only
	 * when a layout is triggered some other way.
	 */
	public void currenciesPadRight(int padding) {
		currencies.padRight(padding);
	}

	public void currenciesPadLeft(int padding) {
		currencies.padLeft(padding);
	}

	/**
	 * Currencies are appended left to right in call order. Each is also recorded for
	 * unsubscription and indexed by class.
	 */
	public void addCurrency(CurrencyObserver observer) {
		currencies.addActor(observer.asActor());
		unsubscribeCurrencies.add(observer);
		addComponent(observer);
	}

	/**
	 * Lookup uses the exact runtime class: asking for a supertype or interface returns null. An
	 * absent class also gives null. The cast is unchecked, relying on addComponent storing each
	 * object under its own class.
	 */
	public <T> T getComponent(Class<T> componentClass) {
		return (T) components.get(componentClass);
	}

	/**
	 * Replaces whatever occupied the right slot, including the home button if it was there.
	 */
	public void setRightButton(Actor actor) {
		rightButtonContainer.setActor(actor);
		rightButtonContainer.right();
	}

	/**
	 * clearListeners first, so calling this again swaps the handler instead of stacking a second
	 * one. In the handler the lock is released before teardown, then observers are unsubscribed
	 * and the bar removed, and only then does closeCode run.
	 */
	public void setHomeButtonListener(Runnable closeCode, Lock homeLock) {
		rightButtonContainer.setActor(homeButton);
		homeButton.setVisible(true);
		homeButton.setTouchable(Touchable.enabled);
		homeButton.clearListeners();
		homeButton.addListener(new LockListener(homeLock) {
			@Override
			protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
				lock.unlock();
				removeAndUnsubscribeCurrencies();
				closeCode.run();
			}
		});
	}

	/**
	 * Replaces the actor shown in the left slot. An observer set earlier stays in the unsubscribe
	 * list.
	 */
	public void addPlayerStats(CurrencyObserver playerStats) {
		leftPlayerStatsContainer.setActor(playerStats.asActor());
		unsubscribeCurrencies.add(playerStats);
		addComponent(playerStats);
	}

	/**
	 * Each stored observer gets unsubscribe called, then remove() detaches this bar from its
	 * parent.
	 */
	public void removeAndUnsubscribeCurrencies() {
		for (CurrencyObserver observer : unsubscribeCurrencies) {
			observer.unsubscribe();
		}

		remove();
	}

	private void addComponent(Object component) {
		components.put(component.getClass(), component);
	}

	/**
	 * Immutable value holder bundling what a floating-token animation needs: where to fly, how to
	 * push and read the counter, whether the amount is doubled and which group spawns the tokens.
	 */
	public static class UIFloatingTokensAnimationData {
		private final Supplier<Vector2> targetPosition;
		private final BiConsumer<Integer, Float> updateValue;
		private final Supplier<Integer> currentValue;
		private final boolean isDoubled;
		private final Group parentSpawner;

		public UIFloatingTokensAnimationData(Supplier<Vector2> targetPosition, BiConsumer<Integer, Float> updateValue, Supplier<Integer> currentValue, boolean isDoubled, Group parentSpawner) {
			this.targetPosition = targetPosition;
			this.updateValue = updateValue;
			this.currentValue = currentValue;
			this.isDoubled = isDoubled;
			this.parentSpawner = parentSpawner;
		}

		@Override
		public String toString() {
			return "CurrencyTopBarResizable.UIFloatingTokensAnimationData(targetPosition=" + this.getTargetPosition() + ", updateValue=" + this.getUpdateValue() + ", currentValue=" + this.getCurrentValue() + ", isDoubled=" + this.isDoubled() + ", parentSpawner=" + this.getParentSpawner() + ")";
		}

		public Supplier<Vector2> getTargetPosition() {
			return this.targetPosition;
		}

		public BiConsumer<Integer, Float> getUpdateValue() {
			return this.updateValue;
		}

		public Supplier<Integer> getCurrentValue() {
			return this.currentValue;
		}

		public boolean isDoubled() {
			return this.isDoubled;
		}

		public Group getParentSpawner() {
			return this.parentSpawner;
		}

		@Override
		public boolean equals(final Object o) {
			// Every field takes part. The suppliers and the consumer are compared with their own
			// equals, which for lambdas is normally identity. canEqual lets a subclass refuse
			// equality so the relation stays symmetric.
			if (o == this) return true;
			if (!(o instanceof UIFloatingTokensAnimationData)) return false;
			final UIFloatingTokensAnimationData other = (UIFloatingTokensAnimationData) o;
			if (!other.canEqual(this)) return false;
			final Object this$targetPosition = this.getTargetPosition();
			final Object other$targetPosition = other.getTargetPosition();
			if (this$targetPosition == null ? other$targetPosition != null : !this$targetPosition.equals(other$targetPosition))
				return false;
			final Object this$updateValue = this.getUpdateValue();
			final Object other$updateValue = other.getUpdateValue();
			if (this$updateValue == null ? other$updateValue != null : !this$updateValue.equals(other$updateValue))
				return false;
			final Object this$currentValue = this.getCurrentValue();
			final Object other$currentValue = other.getCurrentValue();
			if (this$currentValue == null ? other$currentValue != null : !this$currentValue.equals(other$currentValue))
				return false;
			if (this.isDoubled() != other.isDoubled()) return false;
			final Object this$parentSpawner = this.getParentSpawner();
			final Object other$parentSpawner = other.getParentSpawner();
			if (this$parentSpawner == null ? other$parentSpawner != null : !this$parentSpawner.equals(other$parentSpawner))
				return false;
			return true;
		}

		protected boolean canEqual(final Object other) {
			return other instanceof UIFloatingTokensAnimationData;
		}

		@Override
		public int hashCode() {
			// Fields are folded in with multiplier 59, using 43 for null and 79 or 97 for the
			// flag. With all references null and isDoubled false the result is 1244957568.
			final int PRIME = 59;
			int result = 1;
			final Object $targetPosition = this.getTargetPosition();
			result = result * PRIME + ($targetPosition == null ? 43 : $targetPosition.hashCode());
			final Object $updateValue = this.getUpdateValue();
			result = result * PRIME + ($updateValue == null ? 43 : $updateValue.hashCode());
			final Object $currentValue = this.getCurrentValue();
			result = result * PRIME + ($currentValue == null ? 43 : $currentValue.hashCode());
			result = result * PRIME + (this.isDoubled() ? 79 : 97);
			final Object $parentSpawner = this.getParentSpawner();
			result = result * PRIME + ($parentSpawner == null ? 43 : $parentSpawner.hashCode());
			return result;
		}
	}

	/**
	 * asActor supplies the widget placed in the bar. unsubscribe is called from
	 * removeAndUnsubscribeCurrencies.
	 */
	public interface CurrencyObserver {
		Actor asActor();

		void unsubscribe();
	}
}
