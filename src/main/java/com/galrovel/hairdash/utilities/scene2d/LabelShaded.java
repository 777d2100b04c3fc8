package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label whose text is first drawn in the shade color, shifted by the offset, then drawn normally
 * over it. The shade fades with the label's alpha.
 */
public class LabelShaded extends Label {

    private final Color shadeColor = new Color();
    private final Color drawColor = new Color();
    private final float offsetX, offsetY;

    public LabelShaded(CharSequence text, LabelStyle style, Color shadeColor, float offsetX, float offsetY) {
        super(text, style);
        this.shadeColor.set(shadeColor);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        BitmapFontCache cache = getBitmapFontCache();
        drawColor.set(shadeColor);
        drawColor.a *= getColor().a * parentAlpha;
        cache.tint(drawColor);
        cache.setPosition(getX() + offsetX, getY() + offsetY);
        cache.draw(batch);
        super.draw(batch, parentAlpha);
    }
}
