/*
 * Resolves texture regions either from a wrapped skin or from PNG files under a local folder
 * prefix, and forwards every other Skin call to that wrapped skin. The constructor picks the
 * lookup strategy once and stores it in two function fields. getRegion and TextureRegion lookups
 * through optional go through those fields. Regions loaded in caching mode are kept in
 * regionsPool, keyed by path, and their textures are released by dispose, which then disposes the
 * wrapped skin as well. dispose only reaches textures held in that pool.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.utilities.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link DynamicSkin} is a wrapper around a {@link Skin} where only the {@link TextureRegion} are dynamic.
 */

public class DynamicSkin extends Skin {
    /**
     * Filled only by getCachedDynamicRegion and keyed by prefix plus name without the ".png"
     * suffix, e.g. "sprites/hero". This class owns the textures behind these regions and frees
     * them in dispose.
     */
    private final Map<String, TextureAtlas.AtlasRegion> regionsPool = new HashMap<>();
    /**
     * Prepended to the name with no separator, so the folder name has to end with its own slash:
     * "sprites/" plus "hero" loads "sprites/hero.png".
     */
    private final String dynamicPathPrefix;
    /**
     * Chosen once in the constructor, and also used by getDynamicOptionalRegion, so optional
     * lookups share the same caching choice.
     */
    private final Function<String, TextureAtlas.AtlasRegion> getRegion;
    /**
     * In file mode this checks that the file exists and then goes through getRegion, so a missing
     * file gives null instead of an exception.
     */
    private final Function<String, TextureAtlas.AtlasRegion> optionalDynamic;
    private final Skin skin;

    /**
     * superRegion reads regions from the wrapped skin, and the cast fails if a stored region is
     * not an AtlasRegion. Otherwise each name is loaded from a local PNG, either cached per path or
     * loaded as a new Texture on every call.
     */
    public DynamicSkin(boolean superRegion, boolean cacheRegion, String folderName, Skin skin) {
        this.dynamicPathPrefix = folderName;
        // superRegion takes precedence, so cacheRegion only has an effect when regions come from
        // files.
        getRegion = superRegion
                ?  name -> (TextureAtlas.AtlasRegion) skin.getRegion(name)
                : cacheRegion ? name -> getCachedDynamicRegion(name) : name -> getDynamicRegion(name);
        // In file mode getDynamicOptionalRegion returns either null or a region built as an
        // AtlasRegion, so this cast holds for both results.
        optionalDynamic = superRegion
                ? name -> (TextureAtlas.AtlasRegion) skin.optional(name,TextureRegion.class)
                : name -> (TextureAtlas.AtlasRegion) getDynamicOptionalRegion(name);
        // The lambdas above capture the constructor parameter rather than this field, so assigning
        // it last does not affect them.
        this.skin = skin;
    }

    @Override
    public TextureRegion getRegion(String name) {
        // In file mode a missing PNG makes the Texture constructor throw rather than return null;
        // callers that need a null for a missing region go through optional.
        return getRegion.apply(name);
    }

    @Override
    public <T> T optional(String name, Class<T> type) {
        // Only TextureRegion lookups take the dynamic path. Other types resolve against the
        // wrapped skin.
        if (type != TextureRegion.class)
            return skin.optional(name, type);
        // Unchecked cast: T is TextureRegion on this branch.
        return (T) optionalDynamic.apply(name);
    }

    private TextureRegion getDynamicOptionalRegion(String name) {
        String path = dynamicPathPrefix + name;
        // The existence check runs on every call, even when caching is on and the region is
        // already in the pool.
        if (Gdx.files.local(path + ".png").exists())
            return getRegion.apply(name);
        else
            return null;
    }
    private TextureAtlas.AtlasRegion getDynamicRegion(String name) {
        String path = dynamicPathPrefix + name;
        // Each call creates a new Texture from the file, so repeated lookups of one name give
        // separate textures.
        Texture texture = new Texture(Gdx.files.local(path + ".png"));
        return new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    private TextureAtlas.AtlasRegion getCachedDynamicRegion(String name) {
        String path = dynamicPathPrefix + name;
        TextureAtlas.AtlasRegion region = regionsPool.get(path);
        // A failed load stores nothing, so the next call for the same name tries the file again.
        if (region == null) {
            try {
                Texture texture = new Texture(Gdx.files.local(path + ".png"));
                region = new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
                regionsPool.put(path, region);
            } catch (Exception e) {
                System.err.println("Can not find the region: "+name+" did you have defined the variable environment ../../desktop/assets/spritesIn/ in intellIJ?");
                // The exception is passed on unchanged after the message is printed.
                throw e;
            }
        }
        return region;
    }

    /**
     * The overrides from here on forward to the wrapped skin.
     */
    @Override
    public void add(String name, Object resource) {
        skin.add(name, resource);
    }

    @Override
    public void add(String name, Object resource, Class type) {
        skin.add(name, resource, type);
    }

    @Override
    public void addRegions(TextureAtlas atlas) {
        skin.addRegions(atlas);
    }

    @Override
    public void dispose() {
        // Only pooled textures are disposed here. Clearing the pool keeps a later dispose from
        // reaching these textures again.
        for (TextureAtlas.AtlasRegion region : regionsPool.values())
            region.getTexture().dispose();
        regionsPool.clear();
        // The wrapped skin passed to the constructor is disposed along with this one.
        skin.dispose();
    }

    @Override
    public String find(Object resource) {
        return skin.find(resource);
    }

    @Override
    public <T> T get(Class<T> type) {
        return skin.get(type);
    }

    @Override
    public <T> T get(String name, Class<T> type) {
        return skin.get(name, type);
    }

    @Override
    public <T> ObjectMap<String, T> getAll(Class<T> type) {
        return skin.getAll(type);
    }

    @Override
    public TextureAtlas getAtlas() {
        return skin.getAtlas();
    }

    @Override
    public Color getColor(String name) {
        return skin.getColor(name);
    }

    @Override
    public Drawable getDrawable(String name) {
        return skin.getDrawable(name);
    }

    @Override
    public BitmapFont getFont(String name) {
        return skin.getFont(name);
    }

    @Override
    public ObjectMap<String, Class> getJsonClassTags() {
        return skin.getJsonClassTags();
    }

    @Override
    public NinePatch getPatch(String name) {
        return skin.getPatch(name);
    }

    @Override
    public Array<TextureRegion> getRegions(String name) {
        return skin.getRegions(name);
    }

    @Override
    public Sprite getSprite(String name) {
        return skin.getSprite(name);
    }

    @Override
    public TiledDrawable getTiledDrawable(String name) {
        return skin.getTiledDrawable(name);
    }

    @Override
    public boolean has(String name, Class type) {
        return skin.has(name, type);
    }

    @Override
    public void load(FileHandle skinFile) {
        skin.load(skinFile);
    }

    @Override
    public Drawable newDrawable(Drawable drawable) {
        return skin.newDrawable(drawable);
    }

    @Override
    public Drawable newDrawable(Drawable drawable, float r, float g, float b, float a) {
        return skin.newDrawable(drawable, r, g, b, a);
    }

    @Override
    public Drawable newDrawable(Drawable drawable, Color tint) {
        return skin.newDrawable(drawable, tint);
    }

    @Override
    public Drawable newDrawable(String name) {
        return skin.newDrawable(name);
    }

    @Override
    public Drawable newDrawable(String name, float r, float g, float b, float a) {
        return skin.newDrawable(name, r, g, b, a);
    }

    @Override
    public Drawable newDrawable(String name, Color tint) {
        return skin.newDrawable(name, tint);
    }

    @Override
    public void remove(String name, Class type) {
        skin.remove(name, type);
    }

    @Override
    public void setEnabled(Actor actor, boolean enabled) {
        skin.setEnabled(actor, enabled);
    }


    /**
     * The {@link Skin} methods that this class does not forward to the wrapped skin.
     */
    interface Excluded {
        TextureRegion getRegion(String name);

        <T> T optional(String name, Class<T> type);
    }
}
