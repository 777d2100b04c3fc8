/*
 * Lays out a horizontal row showing a part's set: a small framed preview scaled to 0.8, next to
 * the set name in its rarity color and a "Tap to view set" prompt. The frame is wrapped in a
 * fixed-size group so the row reserves room for the scaled size.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SetData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class SetInformation extends HorizontalGroup {

	SetInformation(BaseCustomizationElement part, SkinsManager skinsManager, HDSkin hdSkin, Skin skin) {
		SetData set = part.getSetData();
		String setName = set.getFormattedName() + " set";
		Color color = set.getRarity().getColor();

		// The frame is built with locked false, the small layout, and no simulated lock state, so
		// its lock shows only when the part is not owned.
		SetPartFrame frame = new SetPartFrame(part.getSetData().getCharacter(), part, skinsManager, false, skin, hdSkin, true, false);
		CustomLabel label = UIS.semiBoldText60(setName, color);

		CustomLabel viewSet = UIS.boldText40("Tap to view set", UIS.ORANGE_LABEL_COLOR);

		// A Group draws its scale only when transform is enabled; scene2d layout ignores scale, so
		// poseGroup is sized to width and height times 0.8.
		frame.setTransform(true);
		frame.setScale(.8f, .8f);

		BaseGroup poseGroup = new BaseGroup(0f, 0f,
			frame.getWidth() * frame.getScaleX(),
			frame.getHeight() * frame.getScaleY(),
			Touchable.disabled, true
		);
		poseGroup.addActor(frame);

		VerticalGroup labels = new VerticalGroup();
		labels.left().grow();
		labels.addActor(label);
		labels.addActor(viewSet);

		space(20);
		addActor(poseGroup);
		addActor(labels);
	}

	/**
	 * Builds a thin orange bar ranging from 0 to the set's part count, with the owned count as its
	 * value.
	 */
	private static Actor createGauge(SetData set) {
		ProgressBar gauge = UIS.orangeThinBar(0, set.nbParts(), 0f, Interpolation.exp5Out);
		gauge.setValue(set.nbOwned());
		return gauge;
	}
}
