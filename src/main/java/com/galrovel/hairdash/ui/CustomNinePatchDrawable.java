/*
 * Both draw overloads draw the patch normally. While the flag is set they draw it a second time
 * with additive blending, then put back the batch's previous blend function so that later draws
 * are not affected.
 */
package com.galrovel.hairdash.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Nine-patch drawable that can flash: while flashing it is drawn a second time with additive
 * blending, which brightens it toward white.
 */
public class CustomNinePatchDrawable extends NinePatchDrawable {

    /**
     * Read on every draw, so the brightening lasts until flash(false) is called.
     */
    private boolean flashing;

    public CustomNinePatchDrawable(NinePatch patch) {
        super(patch);
    }

    public void flash(boolean flashing) {
        this.flashing = flashing;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        super.draw(batch, x, y, width, height);
        if (!flashing) return;
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        // The source is multiplied by its alpha and added to what is already drawn, so an opaque
        // mid-grey pixel at 0.5 becomes 1.0, which is white.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, x, y, width, height);
        // Restores the blend function that was saved before the second pass.
        batch.setBlendFunction(src, dst);
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        if (!flashing) return;
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        batch.setBlendFunction(src, dst);
    }
}
