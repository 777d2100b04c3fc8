/*
 * Shows a warning sign with a transparent blank copy stacked on top; the blink methods loop the
 * overlay's alpha to make the sign flash.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

class WarningSign extends Group {
	private final TextureActor warningSignBlank;

	WarningSign(Skin skin) {
		TextureActor warning = Layouts.actor(skin, "UI/GameUI/warning_sign");
		warningSignBlank = Layouts.actor(skin, "UI/GameUI/warning_sign_blank");
		addActor(warning);
		// Added second so it draws over the warning image; the group takes its size from the
		// warning image only.
		addActor(warningSignBlank);
		Layouts.copySize(this, warning);
		warningSignBlank.getColor().a = 0;
	}

	void blink() {
		// Clearing first stops an earlier forever loop from running alongside the new one. Each
		// cycle fades out over 0.075, holds for 0.5 and snaps back, about 0.575 per flash.
		warningSignBlank.clearActions();
		warningSignBlank.getColor().a = 1;
		warningSignBlank.addAction(Actions.forever(
				Actions.sequence(
						Actions.alpha(0, 0.075f, Interpolation.pow2In),
						Actions.delay(0.5f),
						Actions.alpha(1))));
	}

	void blinkFast() {
		// Same loop as blink but shorter: a 0.05 fade plus a 0.15 hold, about 0.2 per cycle.
		warningSignBlank.clearActions();
		warningSignBlank.getColor().a = 1;
		warningSignBlank.addAction(Actions.forever(
				Actions.sequence(
						Actions.alpha(0, 0.05f, Interpolation.pow2In),
						Actions.delay(0.15f),
						Actions.alpha(1))));
	}
}
