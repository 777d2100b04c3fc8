/*
 * Wraps a TrainingLayout in a non-opaque resizable; showing it starts the layout's appear
 * animation, and the back action cleans up the layout, detaches this actor, then runs the caller's
 * goBack.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public class TrainingResizable extends NonOpaqueResizable {

    private final TrainingLayout layout;

    public TrainingResizable(Runnable goBack, HDSkin skin) {
        setTouchable(Touchable.childrenOnly);

        // Panel cleanup and detaching both finish before the caller's goBack runs.
        Runnable backAction = () -> {
            onRemove();
            remove();
            goBack.run();
        };
        layout = new TrainingLayout(backAction, this, skin);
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
