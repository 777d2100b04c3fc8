/*
 * Drives camera shake and zoom effects through scene2d actions. Four hidden ShakeActor children
 * each act as one channel (vertical, horizontal, background horizontal and zoom), and their queued
 * actions move or zoom the camera over time. Effects only advance when this group is acted on, for
 * example as part of a Stage. On the move channels, each channel's goal field lets a weaker
 * request leave a stronger running shake alone. stop and the clear methods end effects by removing
 * the queued actions.
 */
package com.galrovel.hairdash.utilities.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.utilities.scene2d.CameraActions;

public class CameraShakeManager extends Group {
    private final OrthographicCamera camera;
    private final ShakeActor verticalShakeActor, horizontalShakeActor, backgroundHorizontalShakeActor, zoomActor = new ShakeActor();

    public CameraShakeManager(OrthographicCamera camera) {
        this.camera = camera;

        this.verticalShakeActor = new ShakeActor();
        this.horizontalShakeActor = new ShakeActor();
        this.backgroundHorizontalShakeActor = new ShakeActor();

        setTransform(false);
        setTouchable(Touchable.disabled);

        addActor(verticalShakeActor);
        addActor(horizontalShakeActor);
        addActor(backgroundHorizontalShakeActor);
        addActor(zoomActor);
    }

    public void lerp(float x, float y, float percentage, float delta) {
        // Each call moves the camera by a fraction percentage*delta of the remaining distance.
        // Going from x 0 toward 100 with percentage 5 and delta 0.016, the step is 8. A product
        // above 1 passes the target.
        camera.position.x += (x - camera.position.x) * percentage * delta;
        camera.position.y += (y - camera.position.y) * percentage * delta;
    }

    public void startInfiniteHorizontalShake(float startTime, float time, float shakeFieldX) {
        // A new shake replaces the running one only if the channel is idle or the new amplitude is
        // at least the old goal. With goal 8 running, a request of 5 is dropped and a request of
        // 10 takes over.
        if (!horizontalShakeActor.hasActions() || horizontalShakeActor.goal <= shakeFieldX) {
            // Each loop is an out move plus a back move, so halving makes one whole loop last
            // time.
            time *= 0.5f;

            horizontalShakeActor.clearActions();
            horizontalShakeActor.goal = shakeFieldX;
            horizontalShakeActor.addAction(Actions.delay(startTime, Actions.forever(Actions.sequence(CameraActions.moveBy(shakeFieldX, 0, time, camera), CameraActions.moveBy(-shakeFieldX, 0, time, camera)))));
        }
    }

    public void verticalShake(float startTime, float time, float shakeFieldY, int loops) {
        if (!verticalShakeActor.hasActions() || verticalShakeActor.goal <= shakeFieldY) {
            time *= 0.5f;

            verticalShakeActor.clearActions();
            verticalShakeActor.goal = shakeFieldY;
            // For example, time 0.2 and loops 3 give six moves of 0.1 each, 0.6 in total after the
            // startTime delay, with the offsets summing to zero.
            verticalShakeActor.addAction(Actions.delay(startTime, Actions.repeat(loops, Actions.sequence(CameraActions.moveBy(0, shakeFieldY, time, camera), CameraActions.moveBy(0, -shakeFieldY, time, camera)))));
        }
    }

    public void clearZoomActions() {
        zoomActor.clearActions();
    }

    public void zoomInShake(float startTime, float time, float goal) {
        // While a zoom runs, camera.zoom is mid-animation, so the stored goal (the zoom to return
        // to) is reused instead, and repeated calls keep bouncing back to the first zoom. Unlike
        // the move channels, a new zoom always replaces the old one.
        float actual = zoomActor.hasActions() ? zoomActor.goal : camera.zoom;

        zoomActor.clearActions();
        zoomActor.goal = actual;
        zoomActor.addAction(Actions.sequence(Actions.delay(startTime, CameraActions.zoomTo(goal, time, camera)), CameraActions.zoomTo(actual, time, camera, Interpolation.bounceOut)));
    }

    public void oneWayVerticalShake(float startTime, float time, float shakeFieldY) {
        if (!verticalShakeActor.hasActions() || verticalShakeActor.goal <= shakeFieldY) {
            verticalShakeActor.clearActions();
            verticalShakeActor.goal = shakeFieldY;
            // This is a single move with no matching return move, and time is not halved here.
            verticalShakeActor.addAction(Actions.delay(startTime, CameraActions.moveBy(0, shakeFieldY, time, camera)));
        }
    }

    public void horizontalShake(float startTime, float time, float shakeFieldX, int loops) {
        if (!horizontalShakeActor.hasActions() || horizontalShakeActor.goal <= shakeFieldX) {
            time *= 0.5f;

            horizontalShakeActor.clearActions();
            horizontalShakeActor.goal = shakeFieldX;
            horizontalShakeActor.addAction(Actions.delay(startTime, Actions.repeat(loops, Actions.sequence(CameraActions.moveBy(shakeFieldX, 0, time, camera), CameraActions.moveBy(-shakeFieldX, 0, time, camera)))));
        }
    }

    public void backgroundHorizontalShake(float time, float shakeFieldX) {
        if (!backgroundHorizontalShakeActor.hasActions() || backgroundHorizontalShakeActor.goal <= shakeFieldX) {
            backgroundHorizontalShakeActor.clearActions();
            backgroundHorizontalShakeActor.goal = shakeFieldX;
            // Here shakeFieldX only sets priority. The offsets are fixed at 1, 2 and 4, each out
            // and back, so one endless cycle of six moves takes 6 * time and nets zero.
            backgroundHorizontalShakeActor.addAction(Actions.forever(
                    Actions.sequence(
                            CameraActions.moveBy(1f, 0, time, camera),
                            CameraActions.moveBy(-1f, 0, time, camera),
                            CameraActions.moveBy(2f, 0, time, camera),
                            CameraActions.moveBy(-2f, 0, time, camera),
                            CameraActions.moveBy(4f, 0, time, camera),
                            CameraActions.moveBy(-4f, 0, time, camera)
                    )
            ));
        }
    }

    public void stopBackgroundHorizontalShake() {
        backgroundHorizontalShakeActor.clearActions();
    }

    /**
     * Clears all four channels, whereas stopBackgroundHorizontalShake and clearZoomActions clear
     * one each.
     */
    public void stop() {
        backgroundHorizontalShakeActor.clearActions();
        horizontalShakeActor.clearActions();
        verticalShakeActor.clearActions();
        zoomActor.clearActions();
    }

    public void oneWayHorizontalShake(float startTime, float time, float shakeFieldX) {
        if (!horizontalShakeActor.hasActions() || horizontalShakeActor.goal <= shakeFieldX) {
            horizontalShakeActor.clearActions();
            horizontalShakeActor.goal = shakeFieldX;
            horizontalShakeActor.addAction(Actions.delay(startTime, CameraActions.moveBy(shakeFieldX, 0, time, camera)));
        }
    }

    /**
     * On the move channels goal holds a shake amplitude, and on zoomActor it holds the zoom to
     * return to.
     */
    class ShakeActor extends Actor {
        private float goal;
    }
}
