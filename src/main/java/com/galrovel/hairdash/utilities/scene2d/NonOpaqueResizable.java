package com.galrovel.hairdash.utilities.scene2d;

/**
 * Resizable filling the layer's area that lets the resizables under it stay visible (HUDs,
 * popups over a dimmed background ...). It is visible from the start.
 */
public class NonOpaqueResizable extends Layer.Resizable {

    @Override
    public void resize(float width, float height) {
        setBounds(0, 0, width, height);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }
}
