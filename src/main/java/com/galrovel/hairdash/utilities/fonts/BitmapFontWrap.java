package com.galrovel.hairdash.utilities.fonts;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.galrovel.hairdash.utilities.Utility;

/**
 * A bitmap font with the size it was drawn at, read from its .fnt file.
 */
public class BitmapFontWrap {
    private final BitmapFont font;
    private final int size;

    public BitmapFontWrap(BitmapFont font, int size) {
        this.font = Utility.requireNonNull(font);
        this.size = size;
    }

    public BitmapFont getFont() {
        return font;
    }

    public int getSize() {
        return size;
    }
}
