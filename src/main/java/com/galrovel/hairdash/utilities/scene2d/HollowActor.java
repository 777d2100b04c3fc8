package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Shape drawn from strips around an area left empty (a frame, or a veil with a hole). The strips
 * take this actor's color, and its alpha fades them all.
 */
public abstract class HollowActor extends Group {

    /**
     * Sets the area left empty, in this actor's coordinates.
     */
    public abstract void focus(float x, float y, float width, float height);

    public abstract BoundsUtils.Bounds getFocus();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        for (Actor child : getChildren()) {
            child.getColor().set(color.r, color.g, color.b, child.getColor().a);
        }
        super.draw(batch, parentAlpha);
    }
}
