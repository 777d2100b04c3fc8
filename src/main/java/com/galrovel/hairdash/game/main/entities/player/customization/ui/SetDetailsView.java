/*
 * Builds the content for one character set: a table of PartView tiles, two per row, with
 * SetButtons anchored at the bottom. Buying hands the set to acquireSet. Equipping logs analytics
 * and equips every part of the set into the temporary customization. Part-unlock observers
 * registered on skinsManager update both the buttons and each tile when a part is unlocked.
 * createHeader builds the title that RightSubPanel places above this view.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class SetDetailsView extends Stack {

	SetDetailsView(
		CharacterSet set,
		CharactersTemporaryCustomization temporaryCustomization,
		SkinsManager skinsManager,
		BiConsumer<CharacterSet, Runnable> acquireSet,
		Lock lock,
		HDSkin hdSkin,
		Skin skin
	) {
		Table t = new Table().top().padTop(14);
		t.defaults().pad(7);

		// The buy path passes lock::unlock as the Runnable, so the lock is released when the
		// acquirer runs that callback.
		SetButtons buttons = new SetButtons(set, () -> {
			acquireSet.accept(set, lock::unlock);
		}, () -> {
			// The equip path logs the set under "characterKey.setName" and equips every part,
			// including the FX kinds that the grid skips. It releases the lock only after all
			// parts are equipped.
			ServiceProvider.get(AnalyticsManager.class).onSetEquipped(set.getCharacter().getJsonKey() + "." + set.getName());
			for (BaseCustomizationElement e : set.getParts().values()) {
				ServiceProvider.get(AnalyticsManager.class).onEquipmentEquipped(e.getID(), e.getPartType().toString(), e.getName());
				temporaryCustomization.equip(set.getCharacter(), e);
			}

			lock.unlock();
		}, lock, hdSkin);

		// Counts the tiles in the current row, and row() starts a new row after every second tile;
		// for example, five shown parts give rows of 2, 2 and 1.
		int itemsToNextRow = 0;
		for (BaseCustomizationElement e : set.getParts().values()) {
			if (e.getPartType() == CharacterCustomizationData.CharmingParts.ATTACK_FX) continue;
			if (e.getPartType() == CharacterCustomizationData.CharmingParts.FX) continue;

			// Only parts shown in the grid register the buttons' observer, so ATTACK_FX and FX
			// unlocks do not notify the buttons.
			skinsManager.registerPartUnlockObserver(e, buttons::onPartUnlocked);

			PartView pw = new PartView(
				e, temporaryCustomization, skinsManager, lock, hdSkin, skin
			);
			skinsManager.registerPartUnlockObserver(e, pw::unlock);
			t.add(pw);
			itemsToNextRow++;

			if (itemsToNextRow == 2) {
				itemsToNextRow = 0;
				t.row();
			}
		}

		add(t);
		add(Layouts.container(buttons).bottom());
	}

	/**
	 * The set name is upper-cased in yellow, with a translated subtitle below it at 60% alpha and
	 * 10 units of spacing.
	 */
	public static Actor createHeader(CharacterSet set) {
		return Layouts.verticalGroup(10,
			UIS.boldText40(set.getFormattedName().toUpperCase(), HyperCasualStyle.YELLOW_TEXT_COLOR),
			UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("unlockedGearHeader"), Color.WHITE).alpha(.6f)
		);
	}
}
