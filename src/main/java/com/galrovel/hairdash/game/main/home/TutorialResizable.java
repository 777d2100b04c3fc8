package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.HollowRectangleActor;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Home overlay that points the player at one actor, wherever it is drawn: a blinking frame is put
 * around it until the player touches it. It takes no touches itself, so the framed actor stays
 * reachable.
 */
public class TutorialResizable extends NonOpaqueResizable {
    private static final float BORDER_WIDTH = 8f;
    private static final float MARGIN = 10f;
    private static final float BLINK_DURATION = 0.3f;

    private final HollowRectangleActor frame;

    public TutorialResizable() {
        setTouchable(Touchable.disabled);
        frame = new HollowRectangleActor(BORDER_WIDTH, ServiceProvider.get(Skin.class));
        frame.setVisible(false);
        addActor(frame);
    }

    /**
     * Frames the actor as it is placed now; the frame goes away on the actor's first touch.
     */
    public void focusActor(Actor actor) {
        // Through screen coordinates, since the actor may belong to another stage.
        Vector2 bottomLeft = toLocal(actor, 0, 0);
        Vector2 topRight = toLocal(actor, actor.getWidth(), actor.getHeight());
        frame.clearActions();
        frame.setBounds(bottomLeft.x - MARGIN, bottomLeft.y - MARGIN,
                topRight.x - bottomLeft.x + 2 * MARGIN, topRight.y - bottomLeft.y + 2 * MARGIN);
        frame.setColor(Color.RED);
        frame.setVisible(true);
        frame.addAction(Actions.forever(Actions.sequence(Actions.color(Color.WHITE, BLINK_DURATION),
                Actions.color(Color.RED, BLINK_DURATION))));

        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                frame.clearActions();
                frame.setVisible(false);
                actor.removeListener(this);
                return false;
            }
        });
    }

    private Vector2 toLocal(Actor actor, float x, float y) {
        Vector2 point = actor.localToScreenCoordinates(new Vector2(x, y));
        return screenToLocalCoordinates(point);
    }
}
