package com.galrovel.hairdash.game.main.entities.home;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

/**
 * Message pop-in shown over the home screen. Subclasses animate it in (show) and out (hide); a tap
 * anywhere on it can close it, which hides it and runs onHidden.
 */
public abstract class Popin extends NonOpaqueResizable {
    private final Runnable onHidden;

    protected Popin(Runnable onHidden, Skin skin) {
        this.onHidden = onHidden;
    }

    protected abstract void hide();

    /**
     * Hides the pop-in and runs the callback given at construction.
     */
    public void close() {
        hide();
        onHidden.run();
    }

    /**
     * From now on, the first tap anywhere on the pop-in closes it, then runs onClose.
     */
    protected void allPopinCloseTheFrameTouchable(final Runnable onClose) {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                removeListener(this);
                close();
                onClose.run();
            }
        });
    }
}
