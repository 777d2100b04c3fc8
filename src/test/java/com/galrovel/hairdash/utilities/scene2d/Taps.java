package com.galrovel.hairdash.utilities.scene2d;

import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galrovel.hairdash.GdxTestSupport;

/**
 * Touches fired on an actor as the stage fires them (the test backend's screen has no size to map
 * touches from). The actor is put on a stage of its own if it has none.
 */
public final class Taps {

    private Taps() {
    }

    public static void touch(Actor actor, boolean down, float stageX, float stageY) {
        if (actor.getStage() == null) {
            GdxTestSupport.start();
            new Stage(new StretchViewport(100, 100), mock(Batch.class)).addActor(actor);
        }
        InputEvent event = new InputEvent();
        event.setStage(actor.getStage());
        event.setType(down ? InputEvent.Type.touchDown : InputEvent.Type.touchUp);
        event.setStageX(stageX);
        event.setStageY(stageY);
        actor.fire(event);
    }
}
