/*
 * Forwards every overridden Skin method, getRegion and optional included, to a delegate skin. The
 * storage this object inherits from Skin is not used by any of these methods. Lombok generates the
 * delegate getter that each method calls, along with equals, hashCode and toString.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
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

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because of the explicit constructor, Lombok adds no constructor of its own. The generated equals
 * and hashCode combine the superclass result with the delegate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class HDSkin extends Skin {
    /**
     * Holds every resource this skin reports. It is not checked for null, so a null delegate fails
     * on the first forwarded call.
     */
    private final Skin delegate;

    public HDSkin(Skin delegate) {
        this.delegate = delegate;
    }

    public void add(String name, Object resource) {
        // Calls go through the generated getter rather than the field directly.
        this.getDelegate().add(name, resource);
    }

    public void add(String name, Object resource, Class type) {
        this.getDelegate().add(name, resource, type);
    }

    public void addRegions(TextureAtlas atlas) {
        // The atlas regions are stored in the delegate, so a later getRegion on this object finds
        // them there.
        this.getDelegate().addRegions(atlas);
    }

    public void dispose() {
        // Frees the delegate's resources; this object holds none of its own.
        this.getDelegate().dispose();
    }

    public String find(Object resource) {
        return this.getDelegate().find(resource);
    }

    public <T> T get(Class<T> type) {
        return this.getDelegate().get(type);
    }

    public <T> T get(String name, Class<T> type) {
        // Lookups resolve entirely in the delegate, including what it does for a missing name.
        return this.getDelegate().get(name, type);
    }

    public <T> ObjectMap<String, T> getAll(Class<T> type) {
        return this.getDelegate().getAll(type);
    }

    public TextureAtlas getAtlas() {
        return this.getDelegate().getAtlas();
    }

    public Color getColor(String name) {
        return this.getDelegate().getColor(name);
    }

    public Drawable getDrawable(String name) {
        return this.getDelegate().getDrawable(name);
    }

    public BitmapFont getFont(String name) {
        return this.getDelegate().getFont(name);
    }

    public ObjectMap<String, Class> getJsonClassTags() {
        return this.getDelegate().getJsonClassTags();
    }

    public NinePatch getPatch(String name) {
        return this.getDelegate().getPatch(name);
    }

    public TextureRegion getRegion(String name) {
        // Regions come straight from the delegate, with no file loading or caching.
        return this.getDelegate().getRegion(name);
    }

    public Array<TextureRegion> getRegions(String name) {
        return this.getDelegate().getRegions(name);
    }

    public Sprite getSprite(String name) {
        return this.getDelegate().getSprite(name);
    }

    public TiledDrawable getTiledDrawable(String name) {
        return this.getDelegate().getTiledDrawable(name);
    }

    public boolean has(String name, Class type) {
        return this.getDelegate().has(name, type);
    }

    public void load(FileHandle skinFile) {
        // The parsed skin data is added to the delegate.
        this.getDelegate().load(skinFile);
    }

    public Drawable newDrawable(Drawable drawable) {
        return this.getDelegate().newDrawable(drawable);
    }

    public Drawable newDrawable(Drawable drawable, float r, float g, float b, float a) {
        return this.getDelegate().newDrawable(drawable, r, g, b, a);
    }

    public Drawable newDrawable(Drawable drawable, Color tint) {
        return this.getDelegate().newDrawable(drawable, tint);
    }

    public Drawable newDrawable(String name) {
        return this.getDelegate().newDrawable(name);
    }

    public Drawable newDrawable(String name, float r, float g, float b, float a) {
        return this.getDelegate().newDrawable(name, r, g, b, a);
    }

    public Drawable newDrawable(String name, Color color) {
        return this.getDelegate().newDrawable(name, color);
    }

    public <T> T optional(String name, Class<T> type) {
        // Returns whatever the delegate gives, including null for a missing entry.
        return this.getDelegate().optional(name, type);
    }

    public void remove(String name, Class type) {
        this.getDelegate().remove(name, type);
    }

    public void setEnabled(Actor actor, boolean enabled) {
        // The styles that setEnabled switches between are looked up in the delegate.
        this.getDelegate().setEnabled(actor, enabled);
    }

}
