/*
 * Checks Layer's handling of resizables: an opaque one added on top hides those under it, removing
 * it gives them back their visibility, and each resizable takes the layer's size when added and
 * again on every resize.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.Test;

public class LayerTest {
    /**
     * The layer's 100 by 50 area is what a resizable gets when added, so the width checked below
     * is 100.
     */
    private final Layer layer = new Layer(100, 50, Touchable.enabled);

    @Test
    public void opaqueResizableHidesThoseUnderItUntilRemoved() {
        OpaqueResizable screen = new OpaqueResizable();
        NonOpaqueResizable hud = new NonOpaqueResizable();
        NonOpaqueResizable hiddenHud = new NonOpaqueResizable();
        hiddenHud.setVisible(false);
        layer.addResizable(screen);
        layer.addResizable(hud);
        layer.addResizable(hiddenHud);
        // Nothing opaque sits above the screen yet, so it stays shown.
        assertTrue(screen.isVisible());

        OpaqueResizable popup = new OpaqueResizable();
        layer.addResizable(popup);
        assertFalse(screen.isVisible());
        assertFalse(hud.isVisible());

        popup.remove();
        assertTrue(screen.isVisible());
        assertTrue(hud.isVisible());
        // The HUD that was hidden before the popup stays hidden, so removal gives back each
        // actor's earlier visibility rather than showing all of them.
        assertFalse(hiddenHud.isVisible());
    }

    @Test
    public void resizablesTakeTheLayersArea() {
        OpaqueResizable screen = new OpaqueResizable();
        layer.addResizable(screen);
        assertEquals(100, screen.getWidth(), 0);
        layer.resize(200, 80);
        assertEquals(200, screen.getWidth(), 0);
        assertEquals(80, screen.getHeight(), 0);
    }
}
