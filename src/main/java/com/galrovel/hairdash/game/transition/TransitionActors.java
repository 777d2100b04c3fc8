/*
 * Static factories for the actors used by the splash screen and the transition curtain, loading
 * textures either from an AssetManager or from a Skin.
 */
package com.galrovel.hairdash.game.transition;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public final class TransitionActors {
    private TransitionActors() {
        // Throws even when the constructor is reached by reflection, so no instance can exist.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    static TextureActor createBackgroundActor(Skin skin) {
        return Layouts.actor(skin, "UI/Transitions/transition_curtain_tile");
    }
    public static Actor createRedBackground(AssetManager assetManager) {
        // The texture must already be loaded, because AssetManager.get does not load it. The white
        // image is tinted with the hex colour, so the tint alone decides the final colour.
        TextureActor backgroundTile = new TextureActor(TextureActor.asAtlas(new TextureRegion(assetManager.get("data/UI/Transitions/white_background.png", Texture.class))));
        Color color= Color.valueOf("d40303");
        backgroundTile.setColor(color);
        return backgroundTile;
    }
    public static TextureActor createCcgLogo(AssetManager assetManager) {

        TextureActor backgroundTile = new TextureActor(TextureActor.asAtlas(new TextureRegion(assetManager.get("data/UI/Transitions/logo.png", Texture.class))));
        backgroundTile.setSize(backgroundTile.getWidth(), backgroundTile.getHeight());
        return backgroundTile;
    }

    static TextureActor createLargeTitle(Skin skin) {
        return createLargeTitle(skin.getRegion("UI/Transitions/title"));
    }

    private static TextureActor createLargeTitle(TextureRegion textureRegion) {
        final TextureActor textureActor = new TextureActor(textureRegion);
        // This starting position is replaced when TransitionStage places the title on its layer.
        textureActor.setX((480f - textureActor.getHeight()) / 2f);
        textureActor.setY((320f - textureActor.getWidth()) / 2f);
        return textureActor;
    }
}
