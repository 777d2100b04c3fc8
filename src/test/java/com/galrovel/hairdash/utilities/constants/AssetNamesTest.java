/*
 * The constants helper reads every static String field of a class into a map from field name to
 * value, kept in declaration order. The tests check those values against the skins, FontManager,
 * ParticleManager and the translation property files. Each test gathers failures into a list and
 * compares it with an empty list, so a single run names every missing entry.
 */
package com.galrovel.hairdash.utilities.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants.LocalizationLanguage;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Every name of the constants classes resolves in what the desktop start loads: regions in the
 * skins it registers, fonts in FontManager. A value is a region name unless it is a file path
 * ("data/..."), a folder or frame prefix (ends with '/' or '_'), or a field named *_PREFIX or
 * *_FOLDER (frame numbers are glued to those).
 */
public class AssetNamesTest {

    @BeforeClass
    public static void start() {
        // Boots the game once, so the skins, fonts and particles are registered before any test.
        GameBoot.start();
    }

    @Test
    public void everyRegionNameResolvesInTheSkinItIsReadFrom() {
        // Entries are written as FIELD=name.
        List<String> missing = new ArrayList<>();
        for (Class<?> constants : new Class<?>[] {AssetsConstants.class, SkinsPrefixes.class, HdAssetsConstants.class}) {
            // HdAssetsConstants names are looked up in the HDSkin service, and the other two
            // classes in the plain Skin service.
            Skin skin = constants == HdAssetsConstants.class ? ServiceProvider.get(HDSkin.class) : ServiceProvider.get(Skin.class);
            constants(constants).forEach((field, name) -> {
                // A field whose name ends in PREFIX or FOLDER is skipped whatever its value.
                boolean prefix = name.startsWith("data/") || name.endsWith("/") || name.endsWith("_") || field.endsWith("PREFIX") || field.endsWith("FOLDER");
                // Skin.optional returns null for a missing region instead of throwing, so each
                // miss is recorded and the loop goes on.
                if (!prefix && skin.optional(name, TextureRegion.class) == null) missing.add(field + "=" + name);
            });
        }
        // Comparing with an empty list puts every missing entry in the failure message.
        assertEquals(new ArrayList<>(), missing);
    }

    /**
     * The .fnt names of FontConstants, and the COMSPOT names for every language the player can
     * pick (MyGame.loadFonts, as a language change does); the player's language is put back.
     */
    @Test
    public void everyFontNameIsRegisteredInEveryLanguage() {
        List<String> missing = new ArrayList<>();
        constants(FontConstants.class).forEach((field, name) -> {
            // Only .fnt values are checked here; the other FontConstants values are skipped.
            if (name.endsWith(".fnt")) unregistered(field, name, missing);
        });
        // The started game is needed to call loadFonts for each language.
        MyGame game = GameBoot.start();
        // Remembers the player's language so the finally block can load it back.
        LocalizationLanguage current = ServiceProvider.get(PlayerMetadata.class).currentLanguage();
        try {
            for (LocalizationLanguage language : LocalizationLanguage.values()) {
                // Fonts for a language are registered only once it is loaded, so each language is
                // loaded before its names are checked.
                game.loadFonts(language);
                constants(LocalizedFontConstants.class).forEach((field, name) -> {
                    // Values ending in '/' are skipped. The language short name is put before the
                    // field so the entry shows which language lacks the font.
                    if (!name.endsWith("/")) unregistered(language.getShortname() + " " + field, name, missing);
                });
            }
        } finally {
            // Loads the player's fonts back even when a check fails, so later tests get the fonts
            // they expect.
            game.loadFonts(current);
        }
        assertEquals(new ArrayList<>(), missing);
    }

    @Test
    public void everyParticleEffectIsRegisteredWithItsImages() {
        // Every static String field of ParticleManager is taken as a particle name.
        for (String particle : constants(ParticleManager.class).values()) {
            // A null from createParticle means the effect is not registered. The name is the
            // failure message.
            assertNotNull(particle, ParticleManager.getInstance().createParticle(particle));
        }
    }

    @Test
    public void everyLanguageBundleHoldsEveryKeyOfTheDefaultBundle() throws IOException {
        // An empty suffix reads the default MyBundle.properties.
        Set<Object> keys = bundle("").keySet();
        // An empty default bundle would make every language pass, so it fails here instead.
        assertTrue(keys.size() > 0);
        for (LocalizationLanguage language : LocalizationLanguage.values()) {
            Set<Object> missing = new HashSet<>(keys);
            // Each language reads MyBundle_<shortname>.properties.
            missing.removeAll(bundle("_" + language.getShortname()).keySet());
            // Extra keys in a language file are allowed. Only keys it lacks are reported, under
            // the language's short name.
            assertEquals(language.getShortname(), new HashSet<>(), missing);
        }
    }

    private static Map<String, String> constants(Class<?> type) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Field field : type.getDeclaredFields()) {
            // Only static fields are read, so get(null) works. Instance fields and non-String
            // fields are skipped.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // Lets private constants be read.
                    field.setAccessible(true);
                    values.put(field.getName(), (String) field.get(null));
                } catch (IllegalAccessException e) {
                    // Turns the checked exception into a test failure.
                    throw new AssertionError(e);
                }
            }
        }
        return values;
    }

    private static void unregistered(String field, String name, List<String> missing) {
        try {
            // A name counts as missing only when getFnt throws IllegalArgumentException. Any other
            // exception fails the test at once.
            FontManager.getFnt(name);
        } catch (IllegalArgumentException e) {
            missing.add(field + "=" + name);
        }
    }

    private static Properties bundle(String suffix) throws IOException {
        Properties bundle = new Properties();
        // The file is read as UTF-8. Properties.load with a plain stream would assume ISO-8859-1
        // and garble non-Latin text.
        try (Reader reader = Gdx.files.internal("data/i18n/MyBundle" + suffix + ".properties").reader("UTF-8")) {
            bundle.load(reader);
        }
        return bundle;
    }
}
