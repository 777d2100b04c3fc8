/*
 * Round-trips GiftsManager's data through a save and a second start. A GiftData with last gift ID
 * 3 and a timer is pushed in through onLoad and saved. A newly started manager then fills a blank
 * GiftData through onSave, and that must serialize to the same JSON as the data that went in.
 */
package com.galrovel.hairdash.game.main.entities.gifts;

import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.nextStart;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Json;
import com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GiftsManagerTest {

    @Before
    public void setUp() {
        DesktopGameServices.start();
    }

    @After
    public void tearDown() {
        DesktopGameServices.stop();
    }

    /** Built and saved as MyGame does. */
    private static GiftsManager start(SaveManager saveManager) {
        // The manager is built with a supplier that always returns true.
        GiftsManager gifts = new GiftsManager(() -> true);
        saveManager.register(GiftData.class, new GiftData(), 8, gifts);
        saveManager.load();
        return gifts;
    }

    @Test
    public void giftCounterAndTimerAreKeptFromOneStartToTheNext() {
        TranslationManager.initialize(LocalizedFontConstants.LocalizationLanguage.ENGLISH);
        GiftData first = new GiftData();
        first.setLastGiftID(3);
        // The timer values come from the current clock plus 60000 ms and 60000, so they are
        // compared as whatever they hold after the round trip, not as fixed values.
        first.setTimerData(new TimerSerializableData(System.currentTimeMillis() + 60000, 60000, false));
        SaveManager saveManager = nextStart();
        GiftsManager gifts = start(saveManager);
        // onLoad is called directly after start's own load, which replaces the loaded data with
        // first before the save.
        gifts.onLoad(first);
        saveManager.save();

        GiftData saved = new GiftData();
        // onSave fills saved from a manager started from the save just written, so equal JSON
        // means every serialized field of first survived.
        start(nextStart()).onSave(saved);
        assertEquals(new Json().toJson(first), new Json().toJson(saved));
    }
}
