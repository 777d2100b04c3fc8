/*
 * setUp registers LSANS once, and the fields hold it for all tests. The duplicate test depends on
 * that earlier registration. The static Skin holds regions cut from a blank 4x4 texture, and the
 * smooth fonts take their pages from it.
 */
package com.galrovel.hairdash.utilities.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.GdxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uses the running game's registry when there is one, with ids the game never registers.
 */
public class FontManagerTest {
    /**
     * A font file that ships inside libGDX. Its file gives size 15.
     */
    private static final String LSANS = "com/badlogic/gdx/utils/lsans-15.fnt";
    /**
     * The font id, and the font file read, in the two-argument register call.
     */
    private static final String SMOOTH = "test/changa_bold_70.fnt";
    private static FontManager fonts;
    /**
     * Region names must match the pages the smooth fonts look up, as the identity and page-count
     * checks expect.
     */
    private static final Skin skin = new Skin();

    @BeforeClass
    public static void setUp() {
        GdxTestSupport.start();
        // A fresh singleton is made only when none exists. Under a running game the game's
        // registry is reused, which is why the ids here are ones the game never registers.
        if (FontManager.getInstance() == null) FontManager.initSingleton();
        fonts = FontManager.getInstance();
        fonts.register(LSANS);
        // A blank texture is enough, since only region identity and count are checked.
        Texture texture = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
        for (String region : new String[] {"test/changa_bold_70", "paged/changa_bold_70_0", "paged/changa_bold_70_1"}) {
            skin.add(region, new TextureRegion(texture));
        }
    }

    @Test
    public void registeredFontIsFoundWithTheSizeOfItsFile() {
        // The size is read from the font file.
        assertEquals(15, FontManager.getFnt(LSANS).getSize());
        assertSame(FontManager.getFnt(LSANS).getFont(), fonts.getFont(LSANS));
    }

    @Test
    public void duplicateOrUnknownIdThrows() {
        // Registering the same id a second time throws, unlike the smooth registration below,
        // which replaces.
        assertThrows(IllegalArgumentException.class, () -> fonts.register(LSANS));
        // An unknown id throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> fonts.get("data/fonts/unknown.fnt"));
    }

    /**
     * A language change registers the same ids again: the new font replaces the old one.
     */
    @Test
    public void smoothFontTakesItsPagesFromTheSkinAndMayBeReplaced() {
        // The id's own file is read, and its page is the skin region named after the id without
        // the .fnt suffix.
        fonts.registerSmoothFromAssetManager(SMOOTH, skin);
        assertSame(skin.getRegion("test/changa_bold_70"), fonts.getFont(SMOOTH).getRegion());
        // The same id is registered again from another file that has two pages, _0 and _1. The new
        // font replaces the earlier one.
        fonts.registerSmoothFromAssetManager(SMOOTH, "paged/changa_bold_70.fnt", skin);
        assertEquals(2, fonts.getFont(SMOOTH).getRegions().size);
    }
}
