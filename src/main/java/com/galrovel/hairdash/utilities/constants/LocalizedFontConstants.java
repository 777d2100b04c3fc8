/*
 * Maps logical font keys to bitmap font filenames for each language and registers them with the
 * FontManager. The call order is as follows. loadFontsIntoAssetsManager queues the language's
 * Skin. The AssetManager must then finish loading it, because AssetManager.get throws for an asset
 * that is not loaded. After that, registerFonts rebuilds the key-to-file map and registers every
 * key against that Skin. unloadFontFromAssetManager releases the Skin for a language that was
 * loaded. detectLanguage chooses a starting language from the JVM default locale.
 */
package com.galrovel.hairdash.utilities.constants;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.fonts.FontManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocalizedFontConstants {
  //ComSpot Constants

  public static final String COMSPOT_MEDIUM_30 = "COMSPOT_MEDIUM_30";
  public static final String COMSPOT_MEDIUM_40 = "COMSPOT_MEDIUM_40";
  public static final String COMSPOT_MEDIUM_60 = "COMSPOT_MEDIUM_60";

  public static final String COMSPOT_BOLD_70 = "COMSPOT_BOLD_70";
  public static final String COMSPOT_BOLD_60 = "COMSPOT_BOLD_60";
  public static final String COMSPOT_BOLD_50 = "COMSPOT_BOLD_50";
  public static final String COMSPOT_BOLD_40 = "COMSPOT_BOLD_40";
  public static final String COMSPOT_BOLD_30 = "COMSPOT_BOLD_30";
  public static final String COMSPOT_BOLD_20 = "COMSPOT_BOLD_20";

  public static final String COMSPOT_BLACK_140 = "COMSPOT_BLACK_140";
  public static final String COMSPOT_BLACK_120 = "COMSPOT_BLACK_120";
  public static final String COMSPOT_BLACK_100 = "COMSPOT_BLACK_100";
  public static final String COMSPOT_BLACK_80 = "COMSPOT_BLACK_80";
  public static final String COMSPOT_BLACK_70 = "COMSPOT_BLACK_70";
  public static final String COMSPOT_BLACK_60 = "COMSPOT_BLACK_60";
  public static final String COMSPOT_BLACK_50 = "COMSPOT_BLACK_50";
  public static final String COMSPOT_BLACK_40 = "COMSPOT_BLACK_40";
  public static final String COMSPOT_BLACK_32 = "COMSPOT_BLACK_32";

  public static final String COMSPOT_ULTRA_250 = "COMSPOT_ULTRA_250";
  public static final String COMSPOT_ULTRA_100 = "COMSPOT_ULTRA_100";
  public static final String COMSPOT_ULTRA_140 = "COMSPOT_ULTRA_140";
  public static final String COMSPOT_ULTRA_40 = "COMSPOT_ULTRA_40";

  public static final String ROBOTO_MEDIUM_40 = "ROBOTO_MEDIUM_40";


  public static final String DATA_FONT_FOLDER = "data/fonts/";
  /**
   * Replaced on each registerFonts call. Within this class it is read only inside that method.
   */
  private static Map<String, String> localizedFonts;

  private LocalizedFontConstants() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Every key is registered from the single Skin named after the language shortname. For FRENCH,
   * the Skin is "data/font_fr_resources.json" and COMSPOT_BOLD_40 maps to "font_fr_bold_40.fnt".
   * Because HashMap iteration order is unspecified, fonts are registered in no fixed sequence.
   */
  public static void registerFonts(FontManager fontManager, AssetManager assetManager, LocalizationLanguage language) {
    localizedFonts = fillLocalizedFonts(language);

    String resourceFileName = String.format("data/font_%s_resources.json", language.getShortname());
    Skin fontResourceSkin = assetManager.get(resourceFileName, Skin.class);

    for (Map.Entry<String, String> fontNameFilenamePair : localizedFonts.entrySet()) {
      String fontFilename = fontNameFilenamePair.getValue();
      fontManager.registerSmoothFromAssetManager(fontNameFilenamePair.getKey(), fontFilename, fontResourceSkin);
    }
  }

  private static Map<String, String> fillLocalizedFonts(LocalizationLanguage language) {
    HashMap<String, String> fonts = new HashMap<>();
    // Languages flagged sameFontForEverything use size-only filenames. Under that scheme, keys of
    // different weights with the same size share one file: for JAPANESE, COMSPOT_MEDIUM_40,
    // BOLD_40, BLACK_40, ULTRA_40 and ROBOTO_MEDIUM_40 all map to "font_ja_40.fnt".
    if (language.isSameFontForEverything()) {
      fillLocalizedFontsWithUniqueFont(language.getShortname(), fonts);
    } else {
      fillLocalizedFontsWithCustomFonts(language.getShortname(), fonts);
    }
    return fonts;
  }

  /**
   * Filenames follow the form font_<shortname>_<size>.fnt, so the weight in a key name has no
   * effect on the file chosen.
   */
  private static void fillLocalizedFontsWithUniqueFont(String language, HashMap<String, String> fonts) {
    //ComSpot fonts
    fonts.put(COMSPOT_MEDIUM_30, "font_" + language + "_30" + ".fnt");
    fonts.put(COMSPOT_MEDIUM_40, "font_" + language + "_40" + ".fnt");
    fonts.put(COMSPOT_MEDIUM_60, "font_" + language + "_60" + ".fnt");

    fonts.put(COMSPOT_BOLD_70, "font_" + language + "_70" + ".fnt");
    fonts.put(COMSPOT_BOLD_60, "font_" + language + "_60" + ".fnt");
    fonts.put(COMSPOT_BOLD_50, "font_" + language + "_50" + ".fnt");
    fonts.put(COMSPOT_BOLD_40, "font_" + language + "_40" + ".fnt");
    fonts.put(COMSPOT_BOLD_30, "font_" + language + "_30" + ".fnt");
    fonts.put(COMSPOT_BOLD_20, "font_" + language + "_20" + ".fnt");

    fonts.put(COMSPOT_BLACK_140, "font_" + language + "_140" + ".fnt");
    fonts.put(COMSPOT_BLACK_120, "font_" + language + "_120" + ".fnt");
    fonts.put(COMSPOT_BLACK_100, "font_" + language + "_100" + ".fnt");
    fonts.put(COMSPOT_BLACK_80, "font_" + language + "_80" + ".fnt");
    fonts.put(COMSPOT_BLACK_70, "font_" + language + "_70" + ".fnt");
    fonts.put(COMSPOT_BLACK_60, "font_" + language + "_60" + ".fnt");
    fonts.put(COMSPOT_BLACK_50, "font_" + language + "_50" + ".fnt");
    fonts.put(COMSPOT_BLACK_40, "font_" + language + "_40" + ".fnt");
    fonts.put(COMSPOT_BLACK_32, "font_" + language + "_32" + ".fnt");

    fonts.put(COMSPOT_ULTRA_250, "font_" + language + "_250" + ".fnt");
    fonts.put(COMSPOT_ULTRA_100, "font_" + language + "_100" + ".fnt");
    fonts.put(COMSPOT_ULTRA_140, "font_" + language + "_140" + ".fnt");
    fonts.put(COMSPOT_ULTRA_40, "font_" + language + "_40" + ".fnt");

    fonts.put(ROBOTO_MEDIUM_40, "font_" + language + "_40" + ".fnt");
  }

  /**
   * Filenames follow the form font_<shortname>_<weight>_<size>.fnt. ROBOTO_MEDIUM_40 uses "roboto"
   * in the weight position, so for GERMAN it becomes "font_de_roboto_40.fnt".
   */
  private static void fillLocalizedFontsWithCustomFonts(String language, HashMap<String, String> fonts) {
    //ComSpot fonts
    fonts.put(COMSPOT_MEDIUM_30, "font_" + language + "_medium_30" + ".fnt");
    fonts.put(COMSPOT_MEDIUM_40, "font_" + language + "_medium_40" + ".fnt");
    fonts.put(COMSPOT_MEDIUM_60, "font_" + language + "_medium_60" + ".fnt");

    fonts.put(COMSPOT_BOLD_70, "font_" + language + "_bold_70" + ".fnt");
    fonts.put(COMSPOT_BOLD_60, "font_" + language + "_bold_60" + ".fnt");
    fonts.put(COMSPOT_BOLD_50, "font_" + language + "_bold_50" + ".fnt");
    fonts.put(COMSPOT_BOLD_40, "font_" + language + "_bold_40" + ".fnt");
    fonts.put(COMSPOT_BOLD_30, "font_" + language + "_bold_30" + ".fnt");
    fonts.put(COMSPOT_BOLD_20, "font_" + language + "_bold_20" + ".fnt");

    fonts.put(COMSPOT_BLACK_140, "font_" + language + "_black_140" + ".fnt");
    fonts.put(COMSPOT_BLACK_120, "font_" + language + "_black_120" + ".fnt");
    fonts.put(COMSPOT_BLACK_100, "font_" + language + "_black_100" + ".fnt");
    fonts.put(COMSPOT_BLACK_80, "font_" + language + "_black_80" + ".fnt");
    fonts.put(COMSPOT_BLACK_70, "font_" + language + "_black_70" + ".fnt");
    fonts.put(COMSPOT_BLACK_60, "font_" + language + "_black_60" + ".fnt");
    fonts.put(COMSPOT_BLACK_50, "font_" + language + "_black_50" + ".fnt");
    fonts.put(COMSPOT_BLACK_40, "font_" + language + "_black_40" + ".fnt");
    fonts.put(COMSPOT_BLACK_32, "font_" + language + "_black_32" + ".fnt");

    fonts.put(COMSPOT_ULTRA_250, "font_" + language + "_ultra_250" + ".fnt");
    fonts.put(COMSPOT_ULTRA_100, "font_" + language + "_ultra_100" + ".fnt");
    fonts.put(COMSPOT_ULTRA_140, "font_" + language + "_ultra_140" + ".fnt");
    fonts.put(COMSPOT_ULTRA_40, "font_" + language + "_ultra_40" + ".fnt");

    fonts.put(ROBOTO_MEDIUM_40, "font_" + language + "_roboto_40" + ".fnt");
  }

  /**
   * Only queues the Skin and does not wait for it to load. SkinParameter makes the Skin take its
   * regions from the matching .atlas file, for example "data/font_ja_resources.atlas". The
   * argument is returned unchanged so the caller can keep using it.
   */
  public static LocalizationLanguage loadFontsIntoAssetsManager(AssetManager assetManager, LocalizationLanguage language) {

    String resourceFilename = String.format("data/font_%s_resources.json", language.getShortname());
    String resourceFileAtlasName = String.format("data/font_%s_resources.atlas", language.getShortname());
    assetManager.load(resourceFilename, Skin.class, new SkinLoader.SkinParameter(resourceFileAtlasName));

    return language;
  }

  /**
   * Derives the same JSON filename as loading does, so the argument must be the language that was
   * loaded. libGDX's AssetManager throws when asked to unload a file that is neither loaded nor
   * queued.
   */
  public static void unloadFontFromAssetManager(AssetManager assetManager, LocalizationLanguage language) {
    String resourceFilename = String.format("data/font_%s_resources.json", language.getShortname());
    assetManager.unload(resourceFilename);
  }

  public static LocalizationLanguage detectLanguage() {
    Locale defaultLocale = Locale.getDefault();
    String languageTag = defaultLocale.getLanguage();

    // Whole-locale matches are checked before the language-only checks. Locale.equals also
    // compares country, script and variant, so zh_TW selects Traditional Chinese. zh_HK, or zh_TW
    // with an explicit script, fails both checks and reaches the "zh" branch, which selects
    // Simplified Chinese.
    if (defaultLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
      return LocalizationLanguage.CHINESE_SIMPLIFIED;
    } else if (defaultLocale.equals(Locale.TRADITIONAL_CHINESE)) {
      return LocalizationLanguage.CHINESE_TRADITIONAL;
    }

      if (languageTag.equals("de")) {
          return LocalizationLanguage.GERMAN;
      }
      if (languageTag.equals("es")) {
          return LocalizationLanguage.SPANISH;
      }
      if (languageTag.equals("fr")) {
          return LocalizationLanguage.FRENCH;
      }
      if (languageTag.equals("it")) {
          return LocalizationLanguage.ITALIAN;
      }
      if (languageTag.equals("ja")) {
          return LocalizationLanguage.JAPANESE;
      }
      if (languageTag.equals("ko")) {
          return LocalizationLanguage.KOREAN;
      }
      if (languageTag.equals("ru")) {
          return LocalizationLanguage.RUSSIAN;
      }
      if (languageTag.equals("zh")) {
          return LocalizationLanguage.CHINESE_SIMPLIFIED; // Default to simplified chinese
      }
      // Any language code without a branch above, including an empty one, falls back to English.
      return LocalizationLanguage.ENGLISH;
  }

  //上面的fnt文件的名字是根据每种语言固定的
  public enum LocalizationLanguage {
    /**
     * The arguments are, in order: the shortname used in every resource filename, the filename
     * scheme flag, a font file name (null for languages without one), the label, and the Locale.
     * Spanish and Russian build their Locale from a language code because java.util.Locale has no
     * constants for them.
     */
    ENGLISH("en", false, null, "en", Locale.ENGLISH),
    GERMAN("de", false, null, "de", Locale.GERMAN),
    SPANISH("es", false, null, "es", new Locale("es")),
    FRENCH("fr", false, null, "fr", Locale.FRENCH),
    ITALIAN("it", false, null, "it", Locale.ITALIAN),
    JAPANESE("ja", true, "SourceHanSansCN-Bold.ttf", "ja", Locale.JAPANESE),
    KOREAN("ko", true, "SourceHanSerifK-Bold.otf", "ko", Locale.KOREAN),
    RUSSIAN("ru", true, "SourceSansPro-Bold.ttf", "ru", new Locale("ru")),
    CHINESE_SIMPLIFIED("zh", true, "SourceHanSansCN-Bold.ttf", "zh", Locale.SIMPLIFIED_CHINESE),
    /**
     * The shortname "zh_TW" makes this language's files "data/font_zh_TW_resources.json" and
     * "font_zh_TW_40.fnt".
     */
    CHINESE_TRADITIONAL("zh_TW", true, "SourceHanSansCN-Bold.ttf", "zh (tw)", Locale.TRADITIONAL_CHINESE);


    private final String shortname;
    private final boolean sameFontForEverything;
    private final String font;
    private final String displayName;
    private final Locale locale;

    LocalizationLanguage(String shortname, boolean sameFontForEverything, String font, String displayName, Locale
              locale) {
      this.shortname = shortname;
      this.sameFontForEverything = sameFontForEverything;
      this.font = font;
      this.displayName = displayName;
      this.locale = locale;
    }

    public String getShortname() {
      return shortname;
    }

    public boolean isSameFontForEverything() {
      return sameFontForEverything;
    }

    public String getFont() {
      return font;
    }

    public String getDisplayName() {
      return displayName;
    }

    public Locale getLocale() {
      return locale;
    }

    /**
     * Returns the label instead of the constant name, so UI lists show text like "zh (tw)".
     * Enum.valueOf still expects names like CHINESE_TRADITIONAL.
     */
    @Override
    public String toString() {
      return displayName;
    }
  }

}
