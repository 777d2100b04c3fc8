package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.Direction;

/**
 * Scene2d actor that plays a one-shot animation mirrored by facing and removes itself from its
 * stage once the animation ends.
 */
public class FXActor extends Actor {
    /**
     * Sign of the facing, +1 for RIGHT and -1 otherwise; it flips width, origin and rotation when
     * drawing.
     */
    protected final float dir;
    private float elapsedTime;
    /**
     * Subclasses must assign this before the first act or draw, or both throw.
     */
    protected CustomDurationAnimation animation;

    FXActor(Direction dir) {
        this.dir = (dir == Direction.RIGHT) ? 1f : -1f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTime += delta;
        // Self-removal ties the actor's lifetime to the animation's duration.
        if (animation.isAnimationFinished(elapsedTime)) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        TextureAtlas.AtlasRegion keyFrame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(elapsedTime);

        // Frames are drawn 20% larger than their atlas size.
        float width = keyFrame.originalWidth * 1.2f;
        float height = keyFrame.originalHeight * 1.2f;

        // A copy, so the tint in place before this actor can be restored after setColor changes
        // it.
        Color c = batch.getColor().cpy();

        batch.setColor(getColor());
        // Centers the frame horizontally on the actor's x; with dir -1 the negative width draws
        // the frame flipped leftward from there.
        float x = this.getX() - dir * width / 2;
        float y = this.getY() - 7;
        batch.draw(keyFrame, x, y,
                dir * width / 2, height / 2,
                dir * width, height,
                getScaleX(), getScaleY(), dir * getRotation()
        );
        batch.setColor(c);
    }
}
