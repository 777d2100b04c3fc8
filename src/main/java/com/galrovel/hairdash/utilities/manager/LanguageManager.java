/*
 * Holds the chosen localization language and persists it through save-data callbacks: onLoad reads
 * the enum name from a LanguageData and onSave writes it back, with null meaning no choice. While
 * no language is set, currentLanguage returns the detected language instead.
 */
package com.galrovel.hairdash.utilities.manager;

import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants.LocalizationLanguage;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Language setting of the game. Falls back to the detected language when none is saved.
 */
public class LanguageManager implements SaveDataIOObserver {

	private LocalizationLanguage language = null;

	public LocalizationLanguage currentLanguage() {
		return language != null ? language : LocalizedFontConstants.detectLanguage();
	}

	@Override
	public void onLoad(final SerializableSaveData data) {
		LanguageData languageData = (LanguageData) data;
		// valueOf throws IllegalArgumentException if the saved name matches no
		// LocalizationLanguage constant.
		language = languageData.getLanguage() == null ? null : LocalizationLanguage.valueOf(languageData.getLanguage());
	}

	@Override
	public void onSave(final SerializableSaveData data) {
		LanguageData languageData = (LanguageData) data;
		languageData.setLanguage(language == null ? null : language.name());
	}

	@EqualsAndHashCode(callSuper = true)
	@Data
	public static class LanguageData extends SerializableSaveData {
		private static final int CURRENT_VERSION = 1;

		private String language;

		@Override
		public void initializeDefaultValues() {
			// A fresh save keeps language null, so currentLanguage falls back to detection.
			version = CURRENT_VERSION;
			language = null;
		}
	}
}
