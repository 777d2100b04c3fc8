/*
 * Shows a set's action button in one place: a buy button with a gem icon and the set's price while
 * the set is incomplete, or an equip button once it is 100% complete. Only one of the two is
 * visible at a time. A white overlay drawn above both can be flashed with blink.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.GameStats;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class SetButtons extends Stack {

	private final Stack equipButton;
	private final Stack buyButton;
	private final CharacterSet set;
	private final TextureActor overlay;

	SetButtons(CharacterSet set, Runnable onBuy, Runnable onEquip, Lock lock, HDSkin skin) {
		this.set = set;

		TextureActor equipButtonBg = Layouts.actor(skin, "Hd/UI/Common/blue_button");
		CustomLabel equipLabel = UIS.boldText50("EQUIP", Color.WHITE);
		equipButton = new Stack(equipButtonBg, Layouts.container(equipLabel));
		Layouts.addStrictLockTouchdownListener(equipButton, lock, onEquip);

		TextureActor buyButtonBg = Layouts.actor(skin, "Hd/UI/Common/blue_button");
		// The price text is the value that SET_PRICES_SUPPLIER returns for the set's rarity,
		// turned into a string.
		HorizontalGroup price = Layouts.horizontalGroup(10,
			Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_gem"), .65f),
			UIS.boldText50(GameStats.SET_PRICES_SUPPLIER.apply(set.getRarity()).toString(), Color.WHITE)
		);
		buyButton = new Stack(buyButtonBg, Layouts.container(price));
		Layouts.addStrictLockTouchdownListener(buyButton, lock, onBuy);

		// The overlay starts fully transparent and is added last, so it draws over whichever
		// button is visible.
		this.overlay = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").setAlpha(0f);

		add(equipButton);
		add(buyButton);
		add(overlay);

		// The equip button shows only at exactly 100 percent; any lower value shows the buy button
		// instead.
		if (set.percentCompleted() == 100) {
			buyButton.setVisible(false);
		} else {
			equipButton.setVisible(false);
		}
	}

	/**
	 * Runs as a part-unlock observer and returns early until the set reaches 100 percent; nothing
	 * in this class switches back to the buy button.
	 */
	void onPartUnlocked() {
		if (set.percentCompleted() < 100) return;

		buyButton.setVisible(false);
		equipButton.setVisible(true);
	}

	/**
	 * Clearing first makes a repeated tap restart the flash. The sequence snaps to 0.7 alpha,
	 * fades to 0.2 over 0.1 s, snaps to 0.7 again and fades to 0 over 0.1 s, giving two flashes in
	 * about 0.2 s.
	 */
	void blink() {
		overlay.clearActions();
		overlay.addAction(
			Actions.sequence(
				Actions.alpha(.7f),
				Actions.alpha(.2f, .1f),
				Actions.alpha(.7f),
				Actions.alpha(0f, .1f)
			)
		);
	}
}
