/*
 * Builds a full-screen layer that shows a gold chest reward: a dimmed background, a header block
 * with a title, a prompt and a spacer line, and an OpenGoldChestGroup that plays the chest
 * opening. The gold is credited to the player's stats while the layer is built, before anything is
 * shown. It is doubled when the gold multiplier purchase is active and the caller allows it.
 * show() fades the background in, then releases the header animation, a shake and the chest's own
 * show(). When the chest group completes, the layer removes itself and runs the caller's callback.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeHUDFactories;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class OpenGoldChestResizable extends Layer.Resizable {
	private final Actor bkg;
	private final Group topLabel;
	private final OpenGoldChestGroup chestReward;


	public OpenGoldChestResizable(Runnable callback, PlayerStats stats, int goldReward, boolean canMultiply, boolean free, String origin) {
		Skin ui_skin = ServiceProvider.get(Skin.class);

		bkg = RogueModeHUDFactories.createBackground(ui_skin);

		BitmapFontWrap dialogHeaderFont = FontManager.getInstance().get("COMSPOT_ULTRA_140");

		ScalableLabel headerLabel = new ScalableLabel(dialogHeaderFont, 4).text(TranslationManager.getTranslationBundle().get("chestRewardHeader"));

		ScalableLabel prompt = Layouts.text(TranslationManager.getTranslationBundle().get("openChestPrompt"), 14, Color.WHITE);

		TextureActor whiteSpacer = TextureActor.of(ui_skin, "UI/Rogue/GameOver/white_pixel");
		// The spacer is 20 units narrower than the header, so after centring it leaves 10 units
		// free on each side.
		whiteSpacer.setWidth(headerLabel.getWidth() - 20);

		headerLabel.setColor(ColorConstants.FONT_YELLOW_1);
		prompt.setColor(ColorConstants.FONT_YELLOW_1);
		prompt.getColor().a = 0.5f;
		prompt.moveBy(0, -5);
		whiteSpacer.setColor(ColorConstants.FONT_YELLOW_1);
		whiteSpacer.getColor().a = 0.8f;

		// The group height is the header plus the prompt plus 2; the header is then pinned 4 units
		// above the group's top edge and the spacer 7 units below the header's bottom.
		topLabel = new BaseGroup(0, 0, headerLabel.getWidth(), headerLabel.getHeight() + prompt.getHeight() + 2, Touchable.disabled, true);
		topLabel.addActor(headerLabel);
		topLabel.addActor(prompt);
		topLabel.addActor(whiteSpacer);

		Layouts.centerXInParent(headerLabel, topLabel);
		Layouts.centerXInParent(prompt, topLabel);
		Layouts.centerXInParent(whiteSpacer, topLabel);

		headerLabel.setY(topLabel.getHeight() - headerLabel.getHeight() + 4);
		whiteSpacer.setY(headerLabel.getY() - 7);

		// Both conditions must hold: a reward of 50 with the multiplier owned but canMultiply
		// false stays 50, while with both true the chest group receives 100 and the flag set.
		boolean doubleReward = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier() && canMultiply;

		if (doubleReward) {
			goldReward *= 2;
		}

		// The gold is credited here, at construction, so it is added even if show() is never
		// called.
		stats.setGolds(stats.getGolds() + goldReward);

		chestReward = new OpenGoldChestGroup(goldReward, doubleReward, stats, free, origin, ui_skin);
		chestReward.setOnCompletion(() -> {
			remove();
			callback.run();
		});


		addActor(bkg);

		addActor(topLabel);

		addActor(chestReward);
		// The size may still be zero at this point; resize() runs the layout again with the real
		// size.
		layout();
	}

	@Override
	public void show() {
		setTouchable(Touchable.enabled);

		// The same barrier is appended after the background fade, and its lock() opens the
		// header's sequence, tying the header animation to the 0.1 s fade.
		CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);

		bkg.getColor().a = 0;
		bkg.addAction(Actions.sequence(
				Actions.alpha(0.982f, 0.1f),
				completionBarrierAction
		));

		topLabel.setOrigin(Align.center);
		// The header starts scaled to 1.4 about its centre and fully transparent before its
		// sequence runs.
		topLabel.setScale(1.4f);
		topLabel.getColor().a = 0;
		topLabel.addAction(Actions.sequence(
				completionBarrierAction.lock(),
				ActionBuilders.stamp(() -> {
					addAction(ActionBuilders.shake(Utility.nullRunnable()));
					// The chest animation starts 0.15 s after the shake is queued, not after the
					// shake ends.
					addAction(Actions.delay(0.15f, Actions.run(() -> {
						chestReward.show();
					})));
				})
		));
	}

	@Override
	public void resize(float width, float height) {
		setBounds(0, 0, width, height);
		layout();
	}

	private void layout() {
		final float height = getHeight();
		final float width = getWidth();

		// The background is 100 larger in each dimension and centred, so it overhangs every edge
		// by 50.
		bkg.setSize(width + 100, height + 100);
		chestReward.setSize(width, height);


		Layouts.center(bkg, this);

		Layouts.center(topLabel, this);

		// After horizontal centring, the header is pinned 15 below the top: on a 320-high layer
		// with a 60-high header, y = 245.
		topLabel.setY(height - topLabel.getHeight() - 15);
	}
}
