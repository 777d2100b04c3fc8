/*
 * Collision box of the player, 16 by 16 and centred horizontally on its parent's origin, tested
 * against other actors as polygons in stage coordinates. Each test rebuilds the shared static
 * polygons from the current actor transforms, so results reflect where actors are at call time.
 * The static scratch objects are reused by every instance, so calls must not overlap, and a result
 * held in one of them is overwritten by the next call.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.graphics.BaseGroup;

public class PlayerCollisionBox extends BaseGroup {

    public static final float HEIGHT = 16;
    private static final float WIDTH = 16;
    private static final Polygon POLYGON1 = new Polygon();
    private static final Polygon POLYGON2 = new Polygon();
    private static final Polygon POLYGON3 = new Polygon();
    private static final Vector2 VECTOR1 = new Vector2(0, 0);
    private static final Vector2 VECTOR2 = new Vector2(0, 0);

    PlayerCollisionBox() {
        setSize(WIDTH, HEIGHT);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        setOrigin(Align.center);
        // Shifts the box left by half its width, so a 16-wide box sits at x = -8 and spans -8 to 8
        // around the parent's origin.
        setX(- getWidth()/2f);
    }

    Polygon intersectWithResult(Actor other) {
        computeBoundsPolygon(POLYGON1, this);
        computeBoundsPolygon(POLYGON2, other);
        // A new polygon is returned here because the shared scratch polygons would be overwritten
        // by the next call.
        Polygon result = new Polygon();
        Intersector.intersectPolygons(POLYGON1, POLYGON2, result);
        return result;
    }

    boolean intersect(Actor other) {
        computeBoundsPolygon(POLYGON1, this);
        computeBoundsPolygon(POLYGON2, other);
        // POLYGON3 only receives the overlap area, which is discarded; just the boolean is used.
        return Intersector.intersectPolygons(POLYGON1, POLYGON2, POLYGON3);
    }

    /**
     * Tests a horizontal segment from pointA to pointB at the stage y of the box's local origin
     * against the box polygon. It also counts a hit when pointA falls inside the polygon's
     * bounding rectangle, which covers a segment lying wholly inside the box.
     */
    boolean intersectXInterval(float pointA, float pointB) {
        // The y must be read before VECTOR1 is reset below, since the returned position is VECTOR1
        // itself.
        float y = computeBoundsPolygon(POLYGON1, this).y;
        VECTOR1.set(pointA, y);
        VECTOR2.set(pointB, y);
        return Intersector.intersectSegmentPolygon(VECTOR1, VECTOR2, POLYGON1)
                || POLYGON1.getBoundingRectangle().contains(VECTOR1);
    }

    /**
     * Vertices are the actor's local rectangle; position, rotation and scale then place it in
     * stage space. The returned vector is the shared VECTOR1, valid only until the next use of
     * that field.
     */
    public static Vector2 computeBoundsPolygon(Polygon polygon, Actor actor) {
        Vector2 worldPos = getStagePosition(actor);
        polygon.setVertices(new float[] {
                0, 0,
                0, actor.getHeight(),
                actor.getWidth(), actor.getHeight(),
                actor.getWidth(), 0});
        polygon.setPosition(worldPos.x, worldPos.y);
        polygon.setRotation(actor.getRotation());
        polygon.setScale(actor.getScaleX(), actor.getScaleY());
        return worldPos;
    }

    private static Vector2 getStagePosition(Actor actor) {
        // localToStageCoordinates writes into and returns the vector passed in, so the zeroed
        // VECTOR1 comes back holding the actor's bottom-left corner in stage coordinates.
        return actor.localToStageCoordinates(VECTOR1.setZero());
    }

}
