package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Full-size group of a stage that holds Resizables, stacked in their drawing order. Every resize
 * reaches each of them. A Resizable is opaque by default: while one is in the layer, the
 * resizables under it are hidden, and they show again once it is removed. NonOpaqueResizable lets
 * the ones below stay visible.
 */
public class Layer extends Group {

    public Layer(Touchable touchable) {
        setTouchable(touchable);
        setTransform(false);
    }

    /**
     * A layer already sized to the given area.
     */
    public Layer(float width, float height, Touchable touchable) {
        this(touchable);
        setSize(width, height);
    }

    /**
     * A fresh empty layer that takes no touches, for callers that need a layer before the real one
     * exists.
     */
    public static Layer nullLayer() {
        return new Layer(Touchable.disabled);
    }

    /**
     * Adds the resizable on top of the others and sizes it to the layer. It is not shown: callers
     * call show() on it.
     */
    public void addResizable(Resizable resizable) {
        addActor(resizable);
        resizable.resize(getWidth(), getHeight());
        updateCoveredResizables();
    }

    /**
     * Sizes the layer and every resizable to the given area.
     */
    public void resize(float width, float height) {
        setBounds(0, 0, width, height);
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            if (actors[i] instanceof Resizable) ((Resizable) actors[i]).resize(width, height);
        }
        children.end();
    }

    public void show() {
        setVisible(true);
    }

    /**
     * Each frame the layer first updates its content, then its camera.
     */
    @Override
    public void act(float delta) {
        updateLayer(delta);
        updateCamera(delta);
    }

    /**
     * Runs the layer's actions and acts every child. A layer can override it to advance only part
     * of its content, or none of it, depending on its state.
     */
    protected void updateLayer(float delta) {
        super.act(delta);
    }

    /**
     * Moves the stage camera after the content has moved; a layer that steers the camera overrides
     * it.
     */
    protected void updateCamera(float delta) {
    }

    /**
     * Called when the game is paused; layers that run timers override it.
     */
    public void pause() {
    }

    /**
     * Called when the game resumes after a pause.
     */
    public void resume() {
    }

    /**
     * Hides the resizables under the topmost opaque one, and gives back the visibility they had to
     * those no longer covered. Only the ones whose state changes are touched.
     */
    private void updateCoveredResizables() {
        boolean covered = false;
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        for (int i = children.size - 1; i >= 0; i--) {
            if (!(actors[i] instanceof Resizable)) continue;
            Resizable resizable = (Resizable) actors[i];
            if (covered) {
                if (!resizable.hiddenByLayer) {
                    resizable.hiddenByLayer = true;
                    resizable.visibleBeforeCovered = resizable.isVisible();
                    resizable.setVisible(false);
                }
            } else if (resizable.hiddenByLayer) {
                resizable.hiddenByLayer = false;
                if (resizable.visibleBeforeCovered) resizable.setVisible(true);
            }
            if (resizable.isOpaque()) covered = true;
        }
        children.end();
    }

    /**
     * Part of a layer's content that lays itself out in the area the layer gives it.
     */
    public abstract static class Resizable extends Group {

        private boolean hiddenByLayer;
        private boolean visibleBeforeCovered;

        public Resizable() {
        }

        public Resizable(Touchable touchable) {
            setTouchable(touchable);
        }

        /**
         * Lays the content out for the layer's new area.
         */
        public abstract void resize(float width, float height);

        /**
         * Makes the resizable visible; subclasses add their appearing animation.
         */
        public void show() {
            setVisible(true);
        }

        /**
         * Whether this resizable hides the ones under it in its layer.
         */
        public boolean isOpaque() {
            return true;
        }

        /**
         * Also leaves its layer, so the resizables it covered show again.
         */
        @Override
        public boolean remove() {
            Group parent = getParent();
            boolean removed = super.remove();
            if (parent instanceof Layer) ((Layer) parent).updateCoveredResizables();
            return removed;
        }
    }
}
