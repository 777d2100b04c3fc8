/*
 * Shows a "VICTORY!" label on a non-opaque resizable overlay, placed a little above centre on each
 * resize. Once shown, it waits one second, runs the completion callback and removes itself.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;

public class WorldCombatCompletedCeremony extends NonOpaqueResizable {

    private final Runnable animationCompleted;
    private final ScalableLabel text;

    public WorldCombatCompletedCeremony(Runnable animationCompleted) {
        this.animationCompleted = animationCompleted;

        text = Layouts.text("VICTORY!", "data/fonts/awesome_16_style9_complete.fnt", 80);

        addActor(text);
    }

    @Override
    public void resize(float width, float height) {
        super.resize(width, height);
        Layouts.centerInParent(text, this);
        // Centred first, then raised 60 units, since scene2d's y axis points up.
        text.moveBy(0, 60);
    }

    @Override
    public void show() {
        // The callback runs before remove(), while the overlay is still attached.
        addAction(Actions.delay(1, Actions.run(() -> {
            animationCompleted.run();
            remove();
        })));
    }
}
