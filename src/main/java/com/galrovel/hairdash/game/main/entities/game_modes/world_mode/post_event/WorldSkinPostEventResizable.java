/*
 * Places the skin reward layout in a transparent host that passes touches only to its children,
 * and gives the layout a confetti effect spawned on this host. The layout's scenario starts when
 * the host is shown.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class WorldSkinPostEventResizable extends NonOpaqueResizable {

	private final WorldSkinPostEventLayout layout;

	public WorldSkinPostEventResizable(PostEventResizableParameters parameters, Runnable leaveCallback) {
		this.setTouchable(Touchable.childrenOnly);
		new Lock().lock();

		layout = new WorldSkinPostEventLayout(parameters, () -> UIS.spawnConfettis(this), leaveCallback);
		addActor(layout);
	}

	@Override
	public void show() {
		super.show();

		layout.animate();
	}
}
