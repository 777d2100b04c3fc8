/*
 * Draws a texture region clipped to a pie slice, using the depth buffer as a mask. The arc is
 * filled into depth only, then the region is drawn with an equal-depth test, so only pixels inside
 * the arc pass. Every instance shares one `ShapeRenderer`, which is rebuilt when `Gdx.app`
 * changes.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class RadialDrawable extends SpriteDrawable {

    private TextureRegion textureRegion;
    private ShapeRenderer shapeRenderer;
    /**
     * Shared across all instances and recreated by `sharedShapeRenderer` for each new application.
     */
    private static ShapeRenderer sharedShapeRenderer;
    private static Application sharedShapeRendererApp;

    private static ShapeRenderer sharedShapeRenderer() {
        // A new application (an Android activity started again in the same process) has a new GL
        // context, where the old renderer's mesh and shader are gone.
        if (sharedShapeRenderer == null || sharedShapeRendererApp != Gdx.app) {
            sharedShapeRenderer = new ShapeRenderer();
            sharedShapeRendererApp = Gdx.app;
        }
        return sharedShapeRenderer;
    }

    public RadialDrawable(TextureRegion textureRegion) {
        this.textureRegion = textureRegion;
        this.shapeRenderer = sharedShapeRenderer();
    }

    public RadialDrawable(RadialDrawable radialDrawable) {
        super(radialDrawable);
        this.textureRegion = radialDrawable.getTextureRegion();
        // The field is always null here because the super constructor does not set it, so each
        // copy takes the shared ShapeRenderer.
        if (shapeRenderer == null)
            this.shapeRenderer = sharedShapeRenderer();
    }

    /**
     * A full 360-degree sweep skips the depth work and draws the region directly.
     */
    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        draw(batch, x, y, width, height, 0, 360);
    }

    /**
     * Expects the batch to be between `begin` and `end`, because it ends and restarts the batch
     * around the shape pass and leaves it begun on return. A sweep of exactly 360 draws directly
     * and a zero sweep draws nothing.
     */
    public void draw(Batch batch, float x, float y, float width, float height,  float startAngle, float degree) {
        if (MathUtils.isEqual(degree, 360)) {
            batch.draw(textureRegion, x, y, width, height);
        } else if (!MathUtils.isZero(degree)) {
            // Copying the batch matrices makes the arc land on the same screen pixels as the
            // region.
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

            batch.end();
            // Write the visible arc into the depth buffer only
            {
                Gdx.gl.glClearDepthf(1.0f);
                Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
                Gdx.gl.glDepthFunc(GL20.GL_LESS);

                Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
                Gdx.gl.glDepthMask(true);
                Gdx.gl.glColorMask(false, false, false, false);

                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                float w = width / 2;
                float h = height / 2;
                // The radius is half the diagonal so the slice reaches the region's corners: for
                // 100 by 60, w=50 and h=30, giving a radius of about 58.3.
                float radius = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
                shapeRenderer.arc(x + w, y + h, radius, startAngle, degree);
                shapeRenderer.end();
            }

            // Draw the texture where the depth matches the arc
            batch.begin();
            {
                Gdx.gl.glColorMask(true, true, true, true);
                Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
                // The batch's quad lands on the depth the arc wrote, so EQUAL passes only inside
                // the slice, while the cleared depth elsewhere fails.
                Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

                batch.draw(textureRegion, x, y, width, height);
            }
            batch.end();

            batch.begin();
            // Depth testing is switched off again so the rest of the batch draws normally.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        }
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        this.textureRegion = textureRegion;
    }
}
