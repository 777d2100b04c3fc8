/*
 * Keeps a group the size of the stage minus a border on every side, centred on the stage camera,
 * and pins its children to edges, corners, the centre or a percentage point along an edge.
 * addUIElement places an actor at once and stores its BorderConfiguration in a map keyed by actor.
 * Each act call compares the group size with the stage size. When they differ, it resizes the
 * group and places every child again from its stored configuration, then centres the group on the
 * camera. Every child has to go through addUIElement, because re-placement throws
 * IllegalStateException for an actor with no stored configuration.
 */
package com.galrovel.hairdash.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.graphics.BaseGroup;

import java.util.HashMap;

public class UIBorderLayout extends BaseGroup {

    /**
     * Edge names fix one axis of placement: MID variants centre the other axis, TOP/BOTTOM and
     * LEFT/RIGHT take it from a percentage, and FREE leaves the actor where it is.
     */
    public enum BorderLayout {
        RIGHT, LEFT, TOP, BOTTOM, MID, TOP_MID, TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT, BOTTOM_MID, RIGHT_MID, LEFT_MID, FREE
    }

    private final float border;
    private final HashMap<Actor, BorderConfiguration> layouts;

    private UIBorderLayout(final float x, final float y, final float width, final float height, final float border) {
        super(x, y, width, height, Touchable.enabled, false);
        this.border = border;
        layouts = new HashMap<>();
    }

    /**
     * x and y are taken as the centre: x 400, y 240, width 800, height 480, border 10 gives size
     * 780x460 at (10, 10).
     */
    public static UIBorderLayout createUIBorderLayout(final float x, final float y, final float width, final float height, final float border) {
        float modBorder = border * 2;
        float finalWidth = width - modBorder;
        float finalHeight = height - modBorder;
        float finalX = x - finalWidth / 2;
        float finalY = y - finalHeight / 2;
        return new UIBorderLayout(finalX, finalY, finalWidth, finalHeight, border);
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        // The size is checked first, so the centring on the camera uses the updated width and
        // height.
        calibrateSizeLAZY();
        followStageCamera();
    }

    /**
     * percentY only matters for LEFT and RIGHT; for other layouts it is stored and unused.
     */
    public void addUIElementY(final Actor actor, final BorderLayout layout, final float percentY) {
        addUIElement(actor, layout, 0, percentY);
    }

    /**
     * percentX only matters for TOP and BOTTOM, where 50 centres the actor on the edge.
     */
    public void addUIElementX(final Actor actor, final BorderLayout layout, final float percentX) {
        addUIElement(actor, layout, percentX, 0);
    }

    /**
     * With no percentages, a TOP, BOTTOM, LEFT or RIGHT actor is centred on coordinate 0 of the
     * free axis, so half of it lies outside the group.
     */
    public void addUIElement(final Actor actor, final BorderLayout layout) {
        addUIElement(actor, layout, 0, 0);
    }

    public void addUIElement(final Actor actor, final BorderLayout layout, final float percentX, final float percentY) {
        // Detaches the actor from any current parent before it is placed in this group's
        // coordinates.
        actor.remove();

        BorderConfiguration borderConfiguration = new BorderConfiguration(layout, percentX, percentY);
        attachElementOnBorder(actor, borderConfiguration);

        // Adding the same actor again replaces its stored configuration.
        layouts.put(actor, borderConfiguration);
        addActor(actor);
    }

    // Naive approach that consist in checking the size of the layout every call to "act"
    private void calibrateSizeLAZY() {
        Stage stage = getStage();
        float worldWidth = stage.getWidth(), worldHeight = stage.getHeight();
        float modBorder = border * 2;
        // Floats are compared exactly, so any change in stage size triggers a full re-placement.
        // With a stage of 800x480 and border 10, the group becomes 780x460.
        if (worldWidth - modBorder != getWidth() || worldHeight - modBorder != getHeight()) {
            setSize(worldWidth - modBorder, worldHeight - modBorder);
            for (Actor actor : getChildren()) {
                reattachElementOnBorder(actor);
            }
        }
    }

    private void followStageCamera() {
        Stage stage = getStage();
        float cameraX = stage.getCamera().position.x, cameraY = stage.getCamera().position.y;
        // Example: camera at (400, 240) with a group of 780x460 puts the group at (10, 10).
        setPosition(cameraX - getWidth() / 2, cameraY - getHeight() / 2);
    }

    private void attachElementOnBorder(final Actor actor, final BorderConfiguration borderConfiguration) {
        final BorderLayout borderLayout = borderConfiguration.layout;
        if (borderLayout == BorderLayout.FREE) return;
        // The four edge checks below set the edge axis; corners need nothing more.
        if (borderLayout == BorderLayout.BOTTOM_LEFT || borderLayout == BorderLayout.LEFT || borderLayout == BorderLayout.TOP_LEFT || borderLayout == BorderLayout.LEFT_MID) {
            actor.setX(0);
        }
        if (borderLayout == BorderLayout.BOTTOM_RIGHT || borderLayout == BorderLayout.RIGHT || borderLayout == BorderLayout.TOP_RIGHT || borderLayout == BorderLayout.RIGHT_MID) {
            actor.setX(getWidth() - actor.getWidth());
        }
        if (borderLayout == BorderLayout.TOP_LEFT || borderLayout == BorderLayout.TOP || borderLayout == BorderLayout.TOP_RIGHT || borderLayout == BorderLayout.TOP_MID) {
            actor.setY(getHeight() - actor.getHeight());
        }
        if (borderLayout == BorderLayout.BOTTOM || borderLayout == BorderLayout.BOTTOM_RIGHT || borderLayout == BorderLayout.BOTTOM_LEFT || borderLayout == BorderLayout.BOTTOM_MID) {
            actor.setY(0);
        }
        // The second axis is filled here for MID variants and percentage edges; for example, MID
        // in a 780-wide group with a 100-wide actor gives x 340.
        if (borderLayout == BorderLayout.LEFT_MID || borderLayout == BorderLayout.RIGHT_MID) {
            float y = actor.getHeight() / 2;
            actor.setY(50 * getHeight() / 100 - y);
        } else if (borderLayout == BorderLayout.TOP_MID || borderLayout == BorderLayout.BOTTOM_MID) {
            float x = actor.getWidth() / 2;
            actor.setX(50 * getWidth() / 100 - x);
        } else if (borderLayout == BorderLayout.MID) {
            float x = actor.getWidth() / 2;
            float y = actor.getHeight() / 2;
            actor.setX(50 * getWidth() / 100 - x);
            actor.setY(50 * getHeight() / 100 - y);
        } else if (borderLayout == BorderLayout.TOP || borderLayout == BorderLayout.BOTTOM) {
            float x = actor.getWidth() / 2;
            // The percentage is applied to the actor's centre: percentX 25 in a 780-wide group
            // with a 100-wide actor gives x 145.
            actor.setX(borderConfiguration.percentX * getWidth() / 100 - x);
        } else if (borderLayout == BorderLayout.RIGHT || borderLayout == BorderLayout.LEFT) {
            float y = actor.getHeight() / 2;
            actor.setY(borderConfiguration.percentY * getHeight() / 100 - y);
        }
    }

    private void reattachElementOnBorder(final Actor actor) {
        BorderConfiguration borderLayout = layouts.get(actor);
        if (borderLayout == null) {
            throw new IllegalStateException("Actor " + actor + " has no border defaultLayout in the current group : " + getChildren());
        } else {
            attachElementOnBorder(actor, borderLayout);
        }
    }

    /**
     * Holds an actor's placement, with percentages divided by 100 against the group's current size
     * each time it is applied.
     */
    private class BorderConfiguration {
        private final float percentX;
        private final float percentY;
        private final BorderLayout layout;

        private BorderConfiguration(BorderLayout layout, float percentX, float percentY) {
            this.percentX = percentX;
            this.percentY = percentY;
            this.layout = layout;
        }
    }

}
