/*
 * Holds one shared I18NBundle, loaded from internal files for a chosen language.
 * getTranslationBundle creates the instance from the detected language on first use, and
 * refreshBundle replaces the bundle for a new language.
 */
package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;

public class TranslationManager {
    private final static String I18N_BUNDLE_PATH = "data/i18n/MyBundle";

    private static TranslationManager INSTANCE;
    private I18NBundle bundle;

    /**
     * Returns null until initialize or getTranslationBundle has run.
     */
    public static TranslationManager getINSTANCE() {
        return INSTANCE;
    }

    private TranslationManager(LocalizedFontConstants.LocalizationLanguage defaultLanguage) {
        refreshBundle(defaultLanguage);
    }

    public void refreshBundle(LocalizedFontConstants.LocalizationLanguage language) {
        // Builds a new bundle each time; references that callers already hold still point to the
        // old one.
        bundle = I18NBundle.createBundle(Gdx.files.internal(I18N_BUNDLE_PATH), language.getLocale());
    }

    public static void initialize(LocalizedFontConstants.LocalizationLanguage detectedLanguage) {
        INSTANCE = new TranslationManager(detectedLanguage);
    }

    public static I18NBundle getTranslationBundle() {
        // The check and the creation have no locking, so two threads arriving together could each
        // build an instance.
        if (INSTANCE == null) {
            initialize(LocalizedFontConstants.detectLanguage());
        }

        return INSTANCE.bundle;
    }

}
