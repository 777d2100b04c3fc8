/*
 * Switches the translation bundle to French and then to traditional Chinese, checking the bundle's
 * locale each time. The finally block loads the language that was in use before.
 */
package com.galrovel.hairdash.utilities.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.GdxTestSupport;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants.LocalizationLanguage;

import org.junit.Test;

import java.util.Locale;

public class TranslationManagerTest {

    @Test
    public void bundleFollowsTheChosenLanguage() {
        GdxTestSupport.start();
        // Null when no manager exists yet. Then no language's locale matches, and nothing is
        // loaded back.
        Locale before = TranslationManager.getINSTANCE() == null ? null : TranslationManager.getTranslationBundle().getLocale();
        try {
            TranslationManager.initialize(LocalizationLanguage.FRENCH);
            I18NBundle french = TranslationManager.getTranslationBundle();
            assertEquals(Locale.FRENCH, french.getLocale());
            // The key must be present in the French file, not empty.
            assertFalse(french.get("yesButton").isEmpty());
            // refreshBundle changes the existing instance's bundle without a new initialize.
            TranslationManager.getINSTANCE().refreshBundle(LocalizationLanguage.CHINESE_TRADITIONAL);
            assertEquals(Locale.TRADITIONAL_CHINESE, TranslationManager.getTranslationBundle().getLocale());
        } finally {
            for (LocalizationLanguage language : LocalizationLanguage.values()) {
                // Reinitializes with the language whose locale matches the earlier bundle's.
                if (language.getLocale().equals(before)) TranslationManager.initialize(language);
            }
        }
    }
}
