/*
 * Wraps an AppointmentsLayout in an actor that lets only its children receive touches, and
 * forwards show and scrollToAppointment calls to that layout.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageCurrenciesResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public class AppointmentsResizable extends NonOpaqueResizable {

	private final AppointmentsLayout layout;

	public AppointmentsResizable(Runnable backCallback, VillageCurrenciesResizable currenciesResizable, HDSkin skin) {
		setTouchable(Touchable.childrenOnly);

		// The back action runs in a fixed order: the layout cleans up first, then this actor
		// leaves its parent, and only then is the caller's callback run.
		layout = new AppointmentsLayout(() -> {
			onRemove();
			remove();
			backCallback.run();
		}, currenciesResizable, skin);
		addActor(layout);
	}

	private void onRemove() { layout.onRemove(); }

	@Override
	public void show() {
		super.show();
		layout.appearScenario();
	}

	public void scrollToAppointment(int appointmentIndex) {
		layout.scrollToAppointment(appointmentIndex);
	}
}
