/*
 * Makes the layer cover all available space by setting its bounds to the origin and full size on
 * each resize.
 */
package com.galrovel.hairdash.utilities.scene2d;

public class OpaqueResizable extends Layer.Resizable {

    @Override
    public void resize(float availableWidth, float availableHeight) {
        setBounds(0, 0, availableWidth, availableHeight);
    }
}
