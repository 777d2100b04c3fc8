/*
 * Wraps ForgeLayout in a resizable, non-opaque host. show starts the layout's entrance, and the
 * close callback handed to the layout detaches its observers, removes this host and then runs the
 * caller's closeForge.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public class ForgeResizable extends NonOpaqueResizable {
    private final ForgeLayout layout;

    public ForgeResizable(Runnable closeForge, HDSkin hdSkin) {

        setTouchable(Touchable.childrenOnly);

        layout = new ForgeLayout(() -> {
            onRemove();
            remove();
            closeForge.run();
        }, hdSkin);

        addActor(layout);
    }

    private void onRemove() {
        layout.onRemove();
    }

    @Override
    public void show() {
        super.show();
        layout.appearScenario();
    }
}
