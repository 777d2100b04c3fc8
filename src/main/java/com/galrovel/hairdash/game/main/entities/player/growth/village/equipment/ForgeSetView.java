/*
 * Builds one forge panel row for an equipment item, with name, set preview and damage on the left
 * and a ForgeSetStateView on the right, inside a framed 1033 by 393 container. It registers an
 * equipment observer with EquipmentManager that updates the state view and the row's opacity
 * whenever a new equipment is reported. onRemove unregisters that observer and forwards removal to
 * the state view.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.StatsBar;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ForgeSetView extends Container<Actor> {

	private final ForgeSetStateView stateView;
	/**
	 * Holds the registered observer, so onRemove unregisters that same instance.
	 */
	private final Runnable removeObserverRunnable;

	public ForgeSetView(Equipment equipment, StatsBar statsBar, Runnable refreshRunnable, Lock lock,
						HDSkin hdSkin) {

		PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
		EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
		SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
		Skin skin = ServiceProvider.get(Skin.class);

		ForgeSetNameView nameView = new ForgeSetNameView(
				TranslationManager.getTranslationBundle().format(equipment.getName(), equipment.getAttack()).toUpperCase());
		ForgeSetPreviewView setPreviewView = new ForgeSetPreviewView(equipment, skinsManager, hdSkin, skin);

		ForgeSetStatsView statsView = new ForgeSetStatsView(equipment.getAttack());

		VerticalGroup contentGroup = Layouts.verticalGroup(25,
				Layouts.container(nameView).padTop(20).padBottom(10), setPreviewView, statsView);

		Stack contentStack = new Stack(Layouts.container(contentGroup).top());
		stateView = new ForgeSetStateView(equipment, equipmentManager, playerStats, statsBar,
				refreshRunnable, lock, hdSkin, skin);

		// The fixed sizes add up to the container size: 565 + 468 = 1033 wide, both 393 tall.
		HorizontalGroup rootGroup = Layouts.horizontalGroup(0, Layouts.container(contentStack).fill().size(565, 393),
				Layouts.container(stateView).fill().size(468, 393)).grow();

		background(UIS.backgroundPatch("Hd/UI/Common/village_frame_background", VillageConstants.RIGHT_PANEL_ROW_COLOR, hdSkin));

		fill();
		setActor(rootGroup);

		width(1033);
		height(393);

		// Compares the new equipment's level with this row's level L. The same object triggers
		// forge() first, and the level checks still run afterwards. Below L - 1 the row is made
		// unavailable and half transparent; at L - 1 it is fully opaque and locked; at L or above
		// it is only made fully opaque. For L = 5: level 3 dims, level 4 locks, and level 5 or 6
		// only restores alpha.
		Consumer<Equipment> equipmentObserver = newEquipment -> {
			if(newEquipment == equipment){
				stateView.forge();
			}
			int newEquipmentLevel = equipmentManager.equipmentToLevel(newEquipment);
			int equipmentLevel = equipmentManager.equipmentToLevel(equipment);
			if(newEquipmentLevel < equipmentLevel - 1) {
				stateView.unavailable();
				this.getColor().a = 0.5f;
			}else{
				this.getColor().a = 1;
				if (newEquipmentLevel == equipmentLevel - 1) {
					stateView.lock();
				}
			}
		};

		equipmentManager.addEquipmentObserver(equipmentObserver);

		removeObserverRunnable = () -> equipmentManager.removeEquipmentObserver(equipmentObserver);

	}

	/**
	 * Undoes the constructor's observer registration and forwards removal to the state view; the
	 * owner calls this when the row is discarded.
	 */
	public void onRemove() {
		removeObserverRunnable.run();
		stateView.onRemove();
	}
}
