/*
 * Drives the booted game's ToastsManager through its layer alone. It checks that toasts queue in
 * order, that a repeat of a queued text is dropped, and that a fourth request cuts the shown toast
 * short.
 */
package com.galrovel.hairdash.game.main.entities.toasts;

import static com.galrovel.hairdash.GameBoot.first;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class ToastsManagerTest {

    private static String shown(ToastsManager toasts) {
        return first(toasts.getLayer(), Label.class).getText().toString();
    }

    /** Acts on the layer, which nothing puts on a stage, in tenths of a second. */
    private static void showFor(ToastsManager toasts, float seconds) {
        // Runs seconds times ten steps of 0.1 s, so 4 seconds is 40 acts.
        for (int step = 0; step < seconds * 10; step++) {
            toasts.getLayer().act(0.1f);
        }
    }

    @Test
    public void toastsShowInTurnWithoutRepeatsAndAFullQueueCutsTheCurrentOneShort() {
        GameBoot.start();
        ToastsManager toasts = ServiceProvider.get(ToastsManager.class);
        toasts.displayToast("one", ToastsManager.SHORT_TOAST);
        assertEquals("one", shown(toasts));
        toasts.displayToast("two", ToastsManager.SHORT_TOAST);
        toasts.displayToast("two", ToastsManager.SHORT_TOAST);
        toasts.displayToast("three", ToastsManager.SHORT_TOAST);
        assertEquals("one", shown(toasts));
        toasts.displayToast("four", ToastsManager.SHORT_TOAST);
        // Two, three and four are queued now, and the fourth request switches from one to two at
        // once, with no act in between.
        assertEquals("two", shown(toasts));

        for (String next : new String[]{"three", "four"}) {
            showFor(toasts, 4);
            assertEquals(next, shown(toasts));
        }
        // Lets four run out once three and four have each had their 4 seconds.
        showFor(toasts, 4);
    }
}
