package com.galrovel.hairdash.game.main.entities.toasts;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

/**
 * Screen-wide layer holding the toast banner over the other resizables; it lets touches through
 * and keeps the banner as wide as the screen.
 */
public class ToastLayer extends NonOpaqueResizable {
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
    public void resize(float width, float height) {
        super.resize(width, height);
        toastView.resize(width);
    }
}
