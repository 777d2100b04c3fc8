package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Actor drawing a skin image that can be resized without stretching its borders: a region
 * packed with nine-patch splits keeps its corners, any other region is simply stretched. It
 * starts at the image's size and takes no touches until made touchable.
 */
public class ResizableTextureActor extends Actor {

    private final Drawable drawable;

    public ResizableTextureActor(String regionName, Skin skin) {
        drawable = skin.getDrawable(regionName);
        TextureRegion region = skin.getRegion(regionName);
        if (region instanceof TextureAtlas.AtlasRegion) {
            setSize(((TextureAtlas.AtlasRegion) region).originalWidth, ((TextureAtlas.AtlasRegion) region).originalHeight);
        } else {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        float oldColor = batch.getPackedColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
        batch.setPackedColor(oldColor);
    }
}
