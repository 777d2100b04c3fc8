/*
 * Checks how GameConfiguration turns its encryptSave flag and its positional argument array into
 * debug status, forced values, the gem bonus and the skin, cache and editor settings.
 */
package com.galrovel.hairdash.game.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameConfigurationTest {

    /**
     * The four trailing constructor flags are fixed, so only encryptSave and the arguments vary
     * between cases.
     */
    private static GameConfiguration configuration(boolean encryptSave, String... args) {
        return new GameConfiguration(encryptSave, args, true, true, false, false);
    }

    /**
     * Debug (encrypted save and at least one argument) forces every ForcedValue; otherwise the
     * caller's value stands.
     */
    @Test
    public void forcedValuesOnlyApplyInDebug() {
        GameConfiguration release = configuration(true);
        GameConfiguration desktop = configuration(false, "skins/");
        GameConfiguration debug = configuration(true, "skins/");
        assertFalse(release.isDebug());
        assertFalse(desktop.isDebug());
        assertTrue(debug.isDebug());
        // get returns the fallback 5 unless the value is forced. Only the debug configuration
        // replaces it, with its forced day of 34.
        assertEquals(5, (int) GameConfiguration.get(release.getDayForced(), 5));
        assertEquals(5, (int) GameConfiguration.get(desktop.getDayForced(), 5));
        assertEquals(34, (int) GameConfiguration.get(debug.getDayForced(), 5));
        assertFalse(release.getAudioEnabled().isForced());
        assertTrue(debug.getAudioEnabled().isForced());
        assertFalse(debug.getAudioEnabled().getValue());
        // Without arguments the bonus is 1000; with one argument it is 0.
        assertEquals(1000, release.getGemBonus());
        assertEquals(0, desktop.getGemBonus());
    }

    @Test
    public void argumentsAreReadByPositionWithDefaults() {
        // The positions are SD skin prefix, HD skin prefix, cache flag and editor author. Missing
        // positions fall back to empty strings and false.
        GameConfiguration full = configuration(false, "sd/", "hd/", "TRUE", "author");
        assertEquals("sd/", full.getDynamicSkinPrefix());
        assertEquals("hd/", full.getDynamicHDSkinPrefix());
        assertTrue(full.isUnpackedAssetsCached());
        assertEquals("author", full.getEditorAuthor());
        GameConfiguration one = configuration(false, "sd/");
        assertEquals("", one.getDynamicHDSkinPrefix());
        assertFalse(one.isUnpackedAssetsCached());
        assertEquals("", one.getEditorAuthor());
        // TRUE counts as true, but another word such as yes gives false.
        assertFalse(configuration(false, "sd/", "hd/", "yes").isUnpackedAssetsCached());
    }
}
