package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Keeps the target on the followed actor's position plus an offset. The followed actor may sit in
 * another group: its position is converted into the target's parent coordinates (an actor without
 * a parent gives its own x and y). An infinite action sticks the target to that point on every
 * frame until it is removed. A finite one glides the target there from where it started over the
 * duration, eased by the interpolation, and then ends.
 */
public class FollowAction extends TemporalAction {

    private final Vector2 point = new Vector2();
    private Actor followed;
    private float offsetX, offsetY;
    private boolean infinite;
    private float startX, startY;

    @Override
    protected void begin() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    protected void update(float percent) {
        followedPosition();
        float toX = point.x + offsetX;
        float toY = point.y + offsetY;
        target.setPosition(startX + (toX - startX) * percent, startY + (toY - startY) * percent);
    }

    @Override
    public boolean act(float delta) {
        if (infinite) {
            followedPosition();
            target.setPosition(point.x + offsetX, point.y + offsetY);
            return false;
        }
        return super.act(delta);
    }

    private void followedPosition() {
        if (followed.getParent() == null) {
            point.set(followed.getX(), followed.getY());
            return;
        }
        followed.localToStageCoordinates(point.set(0, 0));
        Group parent = target.getParent();
        if (parent != null) parent.stageToLocalCoordinates(point);
    }

    @Override
    public void reset() {
        super.reset();
        followed = null;
        infinite = false;
    }

    public void setFollowed(Actor followed) {
        this.followed = followed;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
