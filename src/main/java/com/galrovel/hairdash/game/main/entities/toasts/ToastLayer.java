package com.galrovel.hairdash.game.main.entities.toasts;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * Screen-wide layer holding the toast banner; it lets touches through and keeps the banner as
 * wide as the screen.
 */
public class ToastLayer extends Layer.Resizable {
    private final ToastView toastView;

    ToastLayer(Skin skin, ToastViewObserver observer) {
        setTouchable(Touchable.disabled);
        toastView = new ToastView(skin, observer);
        addActor(toastView);
    }

    boolean isIdle() {
        return toastView.isIdle();
    }

    void display(String message, float duration) {
        toastView.display(message, duration);
    }

    @Override
    public void resize(float availableWidth, float availableHeight) {
        setBounds(0, 0, availableWidth, availableHeight);
        toastView.resize(availableWidth);
    }
}
