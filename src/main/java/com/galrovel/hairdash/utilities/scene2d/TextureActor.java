package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Actor drawing one texture region stretched over its bounds, tinted by its color and the parent
 * alpha, with its origin, scale and rotation. An atlas region keeps the whitespace the packer
 * stripped, so it is sized and drawn as the original image. The actor starts at the region's size
 * and does not take touches until made touchable.
 */
public class TextureActor extends Actor {

    private TextureRegion region;

    public TextureActor(TextureRegion region) {
        setRegion(region);
        setSize(regionWidth(region), regionHeight(region));
        setTouchable(Touchable.disabled);
    }

    public TextureActor(Texture texture) {
        this(new TextureRegion(texture));
    }

    public TextureActor(float width, float height, float x, float y, TextureRegion region) {
        this.region = region;
        setBounds(x, y, width, height);
        setTouchable(Touchable.disabled);
    }

    /**
     * An actor showing the skin's region of that name.
     */
    public static TextureActor of(Skin skin, String regionName) {
        return new TextureActor(skin.getRegion(regionName));
    }

    /**
     * Wraps a plain region as an atlas region with no stripped whitespace, so it is drawn like the
     * packed ones.
     */
    public static TextureAtlas.AtlasRegion asAtlas(TextureRegion region) {
        if (region instanceof TextureAtlas.AtlasRegion) return (TextureAtlas.AtlasRegion) region;
        return new TextureAtlas.AtlasRegion(region.getTexture(), region.getRegionX(), region.getRegionY(),
                region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * Sets the tint (alpha included) and returns this actor, for chaining.
     */
    public TextureActor color(Color color) {
        setColor(color);
        return this;
    }

    /**
     * Sets only the alpha and returns this actor, for chaining.
     */
    public TextureActor setAlpha(float alpha) {
        getColor().a = alpha;
        return this;
    }

    /**
     * Same as setAlpha.
     */
    public TextureActor alphaChannel(float alpha) {
        return setAlpha(alpha);
    }

    public TextureActor width(float width) {
        setWidth(width);
        return this;
    }

    public TextureActor size(float width, float height) {
        setSize(width, height);
        return this;
    }

    public TextureRegion getRegion() {
        return region;
    }

    /**
     * Swaps the drawn region; the actor keeps its current size.
     */
    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;
        Color color = getColor();
        float oldColor = batch.getPackedColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawRegion(batch, region, this);
        batch.setPackedColor(oldColor);
    }

    /**
     * Draws the region over the actor's bounds with the batch's current color. A negative width or
     * height mirrors the image.
     */
    public static void drawRegion(Batch batch, TextureRegion region, Actor actor) {
        if (region instanceof TextureAtlas.AtlasRegion) {
            drawAtlasRegion(batch, (TextureAtlas.AtlasRegion) region, actor);
            return;
        }
        batch.draw(region, actor.getX(), actor.getY(), actor.getOriginX(), actor.getOriginY(),
                actor.getWidth(), actor.getHeight(), actor.getScaleX(), actor.getScaleY(), actor.getRotation());
    }

    /**
     * Draws an atlas region as if it still had the whitespace the packer stripped: the packed part
     * is placed at its offset within the original size, scaled to the actor's bounds.
     */
    public static void drawAtlasRegion(Batch batch, TextureAtlas.AtlasRegion region, Actor actor) {
        float ratioX = actor.getWidth() / region.originalWidth;
        float ratioY = actor.getHeight() / region.originalHeight;
        float offsetX = region.offsetX * ratioX;
        float offsetY = region.offsetY * ratioY;
        batch.draw(region, actor.getX() + offsetX, actor.getY() + offsetY,
                actor.getOriginX() - offsetX, actor.getOriginY() - offsetY,
                region.packedWidth * ratioX, region.packedHeight * ratioY,
                actor.getScaleX(), actor.getScaleY(), actor.getRotation());
    }

    private static float regionWidth(TextureRegion region) {
        if (region instanceof TextureAtlas.AtlasRegion) return ((TextureAtlas.AtlasRegion) region).originalWidth;
        return region.getRegionWidth();
    }

    private static float regionHeight(TextureRegion region) {
        if (region instanceof TextureAtlas.AtlasRegion) return ((TextureAtlas.AtlasRegion) region).originalHeight;
        return region.getRegionHeight();
    }
}
