/*
 * Scene2d group of 480 by 320 that ignores touch and decides where background animation views are
 * inserted. Two layers place the view right after an anchor actor that the subclass supplies. The
 * far layer passes the view to the consumer given at construction. Subclasses provide the anchors
 * and the disable behaviour.
 */
package com.galrovel.hairdash.game.main.background;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;

/**
 * Background Layer. Please extends this.
 */
public abstract class BackgroundLayer extends BaseGroup {
    /**
     * Receives the views meant for BEHIND_FAR_TOWERS in place of this group.
     */
    final Consumer<Actor> backgroundConsumer;

    protected BackgroundLayer(Consumer<Actor> backgroundConsumer) {
        super(0, 0, 480, 320, Touchable.disabled, false);
        this.backgroundConsumer = backgroundConsumer;
    }

    public abstract void disable();

    /**
     * A view sent to ON_CLOSE_BRIDGE is silently dropped. BEHIND_FOREGROUND_WALL reaches the
     * default case and throws.
     */
    public void addToLayer(BackgroundAnimation cloudsAnimation, Layer layer) {
        switch (layer) {
            case BEHIND_CLOSE_TREES:
            case BEHIND_MIDDLE_BRIDGE: {
                addActorAfter(getAnchorPoint(layer), cloudsAnimation.getView());
                break;
            }
            case ON_CLOSE_BRIDGE: {
                // Nothing is placed on this layer.
                break;
            }
            case BEHIND_FAR_TOWERS: {
                backgroundConsumer.accept(cloudsAnimation.getView());
                break;
            }
            default: {
                throw new IllegalStateException("Layer not supported : " + layer);
            }
        }
    }

    protected abstract Actor getAnchorPoint(Layer layer);

    public enum Layer {
        BEHIND_CLOSE_TREES, BEHIND_MIDDLE_BRIDGE, ON_CLOSE_BRIDGE, BEHIND_FAR_TOWERS, BEHIND_FOREGROUND_WALL
    }
}
