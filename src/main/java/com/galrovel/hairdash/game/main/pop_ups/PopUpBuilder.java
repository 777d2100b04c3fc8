/*
 * Base type for pop-ups: each receives a layer to appear on and a dismissal callback.
 */
package com.galrovel.hairdash.game.main.pop_ups;

import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.scene2d.Layer;

abstract class PopUpBuilder implements BiConsumer<Layer, Runnable> {

	PopUpBuilder(boolean forceDismiss) {
    }
}
