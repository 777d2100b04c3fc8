/*
 * Group holding one layer that moves horizontally at a fraction of the camera's speed. Each act
 * recomputes x from the stored world position and the stage camera, so the stored position decides
 * placement and a direct setX is overwritten; the actor must be on a stage by then. A nested
 * subclass wraps a Group so more actors can be added into the layer.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class UniqueParallaxLayerActor extends Group {

    private float worldPositionX;
    private final float parallaxRatioX;

    public UniqueParallaxLayerActor(TextureRegion textureRegion, float parallaxRatioX) {
        this(new TextureActor(textureRegion), parallaxRatioX);
    }
    public UniqueParallaxLayerActor(Actor actor, float parallaxRatioX) {
        this.parallaxRatioX = parallaxRatioX;
        addActor(actor);
        setSize(actor.getWidth(), actor.getHeight());
        setTransform(false);
    }

    public static class UniqueParallaxLayerGroup extends UniqueParallaxLayerActor{

        private final Group groupToAddTo;

        public UniqueParallaxLayerGroup(Group group, float parallaxRatio) {
            super(group, parallaxRatio);
            this.groupToAddTo = group;
        }

        public void addInnerActor(Actor a){
            groupToAddTo.addActor(a);
        }

    }

    public void setWorldPositionX(float positionX) {
        worldPositionX = positionX;
    }

    /**
     *  Sets the world position so that, for the current camera position, the actor is drawn at the given x.
     */
    public void setParralaxedX(float positionX) {
        float cameraPos = getStage().getCamera().position.x;
        // The inverse of computeParallaxPositionX: with the camera at 100 and ratio 0.5, an x of
        // 30 stores -20, and -20 + 100 - 50 gives back 30.
        worldPositionX = positionX - cameraPos + cameraPos*parallaxRatioX;
    }

    public void setWorldPositionY(int positionY) {
        setY(positionY); // Parallax only applies on the x axis
    }

    public float getWorldPositionX()
    {
        return worldPositionX;
    }

    @Override
    public void act(float delta) {
        computeParallaxPositionX();
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Ratio 1 leaves x at worldPositionX, fixed in the world; ratio 0 adds the full camera x, so
     * the layer moves with the camera and stays still on screen.
     */
    private void computeParallaxPositionX() {
        float camX = getStage().getCamera().position.x;
        float cParallaxMovement = camX * parallaxRatioX;
        setX(worldPositionX + camX - cParallaxMovement);
    }
}
