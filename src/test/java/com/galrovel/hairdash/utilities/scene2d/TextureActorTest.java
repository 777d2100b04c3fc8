/*
 * Checks that TextureActor sizes itself from an atlas region's original, unpacked size, and draws
 * the packed pixels scaled to its bounds, shifted by the stripped border and tinted with its color
 * times the parent alpha.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galrovel.hairdash.GdxTestSupport;

import org.junit.Test;

public class TextureActorTest {

    /**
     * A region packed without its transparent border is sized and drawn as the original image.
     */
    @Test
    public void atlasRegionIsSizedAndDrawnWithTheWhitespaceThePackerStripped() {
        GdxTestSupport.start();
        TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888)), 0, 0, 10, 20);
        region.originalWidth = 16;
        region.originalHeight = 32;
        region.offsetX = 2;
        region.offsetY = 4;
        TextureActor actor = new TextureActor(region);
        assertEquals(16, actor.getWidth(), 0);
        assertEquals(32, actor.getHeight(), 0);

        actor.setBounds(100, 0, 32, 64);
        actor.setColor(Color.RED);
        Batch batch = mock(Batch.class);
        actor.draw(batch, 0.5f);
        // Red has alpha 1, and multiplying by the parent alpha 0.5 gives 0.5.
        verify(batch).setColor(1, 0, 0, 0.5f);
        // The bounds 32 by 64 are twice the original 16 by 32, so the scale is 2. That gives x 100
        // plus 2 times 2, which is 104, y 0 plus 4 times 2, which is 8, a size of 10 by 20 doubled
        // to 20 by 40, and an origin moved back by the scaled offsets, -4 and -8.
        verify(batch).draw(region, 104, 8, -4, -8, 20, 40, 1, 1, 0);
    }
}
