/*
 * Wraps a skin loaded from the packed sprite atlas in DynamicSkin, using both of its modes. With
 * packed assets, regions come from the wrapped skin. With unpacked assets, regions are read from
 * image files under a prefix, either kept or read again on every call.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.GdxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop's sprite skin (MyGame.getSkin).
 */
public class DynamicSkinTest {
    /**
     * Built once in setUp and shared by both tests as the wrapped skin.
     */
    private static Skin packed;

    @BeforeClass
    public static void setUp() {
        GdxTestSupport.start();
        packed = new Skin(new TextureAtlas("data/sprite_resources.atlas"));
    }

    @Test
    public void packedAssetsGiveTheWrappedSkinsRegions() {
        // With the first flag set, the empty prefix plays no part and regions come from the
        // wrapped skin.
        DynamicSkin skin = new DynamicSkin(true, false, "", packed);
        // The same region object as the wrapped skin's, not a copy.
        assertSame(packed.getRegion("UI/black_pixel_darker"), skin.getRegion("UI/black_pixel_darker"));
        assertSame(packed.getRegion("UI/black_pixel"), skin.optional("UI/black_pixel", TextureRegion.class));
        // A missing name gives null from optional instead of throwing.
        assertNull(skin.optional("UI/none", TextureRegion.class));
    }

    /**
     * Unpacked assets are read from the image files under the prefix, once or on every call.
     */
    @Test
    public void unpackedAssetsAreReadFromTheFilesUnderThePrefix() {
        // The second flag decides whether a region read from a file is kept for later calls.
        DynamicSkin cached = new DynamicSkin(false, true, "data/UI/Transitions/", packed);
        DynamicSkin reloading = new DynamicSkin(false, false, "data/UI/Transitions/", packed);
        TextureRegion logo = cached.getRegion("logo");
        // When kept, a second lookup returns the same object.
        assertSame(logo, cached.getRegion("logo"));
        // Without keeping, each lookup reads the file again and returns a new region.
        assertNotSame(reloading.getRegion("logo"), reloading.getRegion("logo"));
        // Both read the same file, so their sizes match.
        assertEquals(logo.getRegionWidth(), reloading.getRegion("logo").getRegionWidth());
        // A name with no file under the prefix gives null from optional.
        assertNull(reloading.optional("none", TextureRegion.class));
    }
}
