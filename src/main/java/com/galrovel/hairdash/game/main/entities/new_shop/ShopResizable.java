/*
 * Builds the shop screen as an overlay: it reports the screen change to analytics, fetches the
 * skin and daily-gems manager from the service provider, and puts the shop contents in a padded
 * table over the common background that fills this group.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ShopResizable extends NonOpaqueResizable {
	private static final Logger log = Utility.debugLog(ShopResizable.class);
	public ShopResizable(PlayerStats stats, int level, Lock lock, Runnable close) {
		// The group itself is not hit by touches; only its children can be.
		setTouchable(Touchable.childrenOnly);

		final AnalyticsManager an = ServiceProvider.get(AnalyticsManager.class);
		an.onScreenChanged("Shop");

		HDSkin skin = ServiceProvider.get(HDSkin.class);
		DailyGemsManager gms = ServiceProvider.get(DailyGemsManager.class);

		final TextureRegionDrawable background = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));
		// The shop gets the caller's stats, level, lock and close callback; the other handlers
		// passed are no-ops.
		final Stack shopStack = ShopBuilder.createShopContents(stats, level, gms, skin, lock, Utility.nullRunnable(), false, -140, close, Utility.nullConsumer());
		final Table shopTableBackground = new Table(skin);
		// Fixed padding keeps the shop 80 units below the top and 250 above the bottom of the
		// background.
		shopTableBackground.padBottom(250).padTop(80);
		shopTableBackground.setFillParent(true);
		shopTableBackground.background(background);
		shopTableBackground.stack(shopStack).grow();

		addActor(shopTableBackground);
	}
}
