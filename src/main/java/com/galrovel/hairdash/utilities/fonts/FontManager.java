/*
 * Keeps one shared registry of bitmap fonts keyed by an id string, each stored with the point size
 * read from the first line of its .fnt file. initSingleton must run before getInstance or getFnt,
 * since INSTANCE stays null until then and getFnt dereferences it. Fonts are added in one of three
 * ways: loaded from an internal file with its own page images, loaded from a file with a supplied
 * region, or rebuilt from regions packed in a Skin. Each way ends in the private register, which
 * parses the size and stores the wrapper. get and getFont look fonts up later, and dispose
 * releases every stored BitmapFont.
 */
package com.galrovel.hairdash.utilities.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.StreamUtils;
import com.galrovel.hairdash.utilities.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FontManager {

    private static final Logger log = Utility.debugLog(FontManager.class);
    private static FontManager INSTANCE;
    private final HashMap<String, BitmapFontWrap> registeredFonts;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public static BitmapFontWrap getFnt(String id) {
        return INSTANCE.get(id);
    }

    public static void initSingleton() {
        INSTANCE = createFontManager();
    }

    private FontManager(HashMap<String, BitmapFontWrap> registeredFonts) {
        this.registeredFonts = registeredFonts;
    }

    private static FontManager createFontManager() {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.genMipMaps = true;
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.MipMapLinearLinear;
        parameter.color = Color.WHITE;

        HashMap<String, BitmapFontWrap> registeredFonts = new HashMap<>();

        return new FontManager(registeredFonts);
    }

    public void dispose() {
        for (BitmapFontWrap t : registeredFonts.values()) { t.getFont().dispose(); }
    }

    public void register(String fileId, TextureRegion region) {
        Utility.requireNonNull(fileId);
        // A duplicate id is rejected before the file is opened, so this overload never replaces an
        // existing entry.
        if (registeredFonts.containsKey(fileId)) { throw createPathException(fileId); }

        final FileHandle fh = Gdx.files.internal(fileId);
        // The page image comes from the given region instead of the file's page references. The
        // false keeps the glyph data unflipped, and the true makes the font use integer positions.
        register(fileId, fh, new BitmapFont(new BitmapFont.BitmapFontData(fh, false), region, true));
    }

    private static IllegalArgumentException createPathException(String fileId) {
        return new IllegalArgumentException("ID : " + fileId + " already exists.");
    }

    public void register(String fileId) {
        Utility.requireNonNull(fileId);
        if (registeredFonts.containsKey(fileId)) { throw createPathException(fileId); }

        final FileHandle fh = Gdx.files.internal(fileId);
        register(fileId, fh, new BitmapFont(fh));
    }

    /**
     * Registers the font under its own file name, e.g. "changa_bold_70.fnt".
     */
    public void registerSmoothFromAssetManager(String pageFilePathId, Skin skin) {
        registerSmoothFromAssetManager(pageFilePathId, pageFilePathId, skin);
    }

    public void registerSmoothFromAssetManager(String filePathId, String pageFilePathId, Skin skin) {
        Utility.requireNonNull(filePathId);
        Utility.requireNonNull(pageFilePathId);

        // The .fnt file is always read from data/fonts/ by its bare file name, while the skin
        // region name keeps the full id minus its extension. For example,
        // "fonts/changa_bold_70.fnt" gives data/fonts/changa_bold_70.fnt and the region
        // fonts/changa_bold_70. The id must contain a '.', or the substring below throws.
        final String fntFileHandlePathId = "data/fonts/" + pageFilePathId.substring(pageFilePathId.lastIndexOf('/') + 1);
        final FileHandle fh = Gdx.files.internal(fntFileHandlePathId);
        final String namePrefixInSkin = pageFilePathId.substring(0, pageFilePathId.lastIndexOf('.'));
        BitmapFont bitmapFont;
        if (skin.has(namePrefixInSkin, TextureRegion.class)) {
            final TextureRegion textureRegion = skin.getRegion(namePrefixInSkin);
            bitmapFont = new BitmapFont(fh, textureRegion);
        } else {
            // Multi-page font: collect the numbered page regions from the skin
            final Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
            int i = 0;
            // Looks up prefix_0, prefix_1 and so on, stopping at the first missing index, so a gap
            // in the numbering drops every later page.
            while (skin.has(namePrefixInSkin + "_" + i, TextureRegion.class)) {
                textureRegionArray.add(skin.getRegion(namePrefixInSkin + "_" + i));
                i++;
            }
            bitmapFont = new BitmapFont(new BitmapFont.BitmapFontData(fh, false), textureRegionArray, true);
        }
        // This path has no duplicate check, so HashMap.put replaces any font already stored under
        // filePathId.
        register(filePathId, fh, bitmapFont);
    }

    private void register(String fileId, FileHandle fh, BitmapFont fnt) {
        final int size = parseSize(fh);
        registeredFonts.put(fileId, new BitmapFontWrap(fnt, size));
    }

    private int parseSize(FileHandle handle) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(handle.read()), 512);
        try {
            String line = reader.readLine();
            if (line == null) throw new GdxRuntimeException("File is empty.");
            // Only the first line is read. For "info size=70 bold=0", the text after size= is "70
            // bold=0", the first space is at index 2, and the size is 70. If no space follows the
            // number, end is -1 and substring throws. Parse errors propagate unwrapped; only
            // IOException is wrapped in GdxRuntimeException.
            int start = line.indexOf("size=");
            String sizeString = line.substring(start + 5);
            int end = sizeString.indexOf(' ');
            int fontSize = Integer.parseInt(sizeString.substring(0, end));
            return fontSize;
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error parsing size in font file: " + handle, ex);
        } finally {
            // Runs on success and on every throw, so the reader is closed either way.
            StreamUtils.closeQuietly(reader);
        }
    }

    public BitmapFontWrap get(String fileId) {
        Utility.requireNonNull(fileId);
        // An unknown id throws instead of returning null, so callers get either a wrapper or an
        // exception.
        if (!registeredFonts.containsKey(fileId)) {
            throw new IllegalArgumentException("Manager does not contain the font :" + fileId);
        }

        return registeredFonts.get(fileId);
    }

    public BitmapFont getFont(String fileId) {
        return get(fileId).getFont();
    }
}
