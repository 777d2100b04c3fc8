package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Background layer repeated side by side across the whole camera view. It scrolls by depth times
 * the camera's movement: depth 1 moves with the world, less than 1 lags behind (far away), more
 * than 1 runs ahead (foreground).
 */
public class InfiniteParallaxLayerActor extends Group {

    private final Actor tile;
    private final float depth;

    public InfiniteParallaxLayerActor(TextureRegion region, float depth) {
        this(new TextureActor(region), depth);
    }

    public InfiniteParallaxLayerActor(Actor tile, float depth) {
        this.tile = tile;
        this.depth = depth;
        setTransform(false);
        setTouchable(Touchable.disabled);
        addActor(tile);
        setSize(tile.getWidth(), tile.getHeight());
    }

    /**
     * Height of the repeated layer within this actor.
     */
    public void setRegionY(float y) {
        tile.setY(y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Stage stage = getStage();
        float tileWidth = tile.getWidth();
        if (stage == null || tileWidth <= 0) return;
        Camera camera = stage.getCamera();
        float zoom = camera instanceof OrthographicCamera ? ((OrthographicCamera) camera).zoom : 1;
        float viewWidth = camera.viewportWidth * zoom;
        float viewLeft = camera.position.x - viewWidth / 2;
        // The layer is shifted by depth times the camera x; the first copy starts at or left of
        // the view's left edge.
        float shift = (-camera.position.x * depth) % tileWidth;
        if (shift > 0) shift -= tileWidth;
        float tileX = tile.getX();
        for (float x = viewLeft + shift; x < viewLeft + viewWidth; x += tileWidth) {
            tile.setX(x - getX());
            super.draw(batch, parentAlpha);
        }
        tile.setX(tileX);
    }
}
