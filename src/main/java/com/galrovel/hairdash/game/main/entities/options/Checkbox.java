/*
 * A 28 by 28 toggle drawn as a box with a check sign; each touch flips the stored state, shows or
 * hides the sign and reports the new state to the callback. Turning on plays a short
 * fade-and-settle animation, while turning off hides the sign at once.
 */
package com.galrovel.hairdash.game.main.entities.options;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

class Checkbox extends BaseGroup {
	private boolean toggled;
	Checkbox(Skin skin, Consumer<Boolean> onStatusChanged, boolean initialStatus) {
		super(0, 0, 28, 28, Touchable.enabled, false);

		this.toggled = initialStatus;

		TextureActor checkbox = new TextureActor(skin.getRegion("UI/Quests/checkbox"));
		TextureActor checkSign = new TextureActor(skin.getRegion("UI/Quests/checksign"));
		addActor(checkbox);
		addActor(checkSign);
		checkSign.setVisible(initialStatus);
		Layouts.center(checkbox, this);
		Layouts.center(checkSign, this);
		checkSign.moveBy(4, 3);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(toggled) {
					checkSign.setVisible(false);
					onStatusChanged.accept(false);
					toggled = false;
				}
				else {
					// Starts one unit high at scale 1.2, then within 0.1 s fades in and eases down
					// and back to scale 1; the two moves cancel so it ends where it began.
					checkSign.moveBy(0, 1);
					checkSign.setScale(1.2f);
					checkSign.getColor().a = 0;
					checkSign.setVisible(true);
					checkSign.addAction(Actions.sequence(
							Actions.fadeIn(0.05f),
							Actions.parallel(Actions.scaleTo(1, 1, 0.05f, Interpolation.circleIn),
									Actions.moveBy(0, -1, 0.05f, Interpolation.circleIn)
							)));
					onStatusChanged.accept(true);
					toggled = true;
				}
				// Returning true claims the touch for this listener.
				return true;
			}
		});
	}
}
