package com.galrovel.hairdash.game.main.entities.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Finds the actors of the started game's stages, taps them (a touch down and a touch up fired on
 * the actor at its centre, then a frame) and runs the game's frames.
 */
public final class StageActors {

    private StageActors() {
    }

    /** The root of the started game's stage of that class. */
    public static Group root(Class<? extends Stage> stage) {
        return ServiceProvider.get(stage).getRoot();
    }

    /** The actors of this type in the tree under root, root included, in tree order. */
    public static <T extends Actor> Array<T> all(Actor root, Class<T> type) {
        Array<T> found = new Array<>();
        collect(root, type, found);
        return found;
    }

    public static <T extends Actor> T first(Actor root, Class<T> type) {
        Array<T> found = all(root, type);
        return found.isEmpty() ? null : found.first();
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Array<T> found) {
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    /** Renders frames for about that many seconds, so the actions under way run out. */
    public static void settle(float seconds) {
        for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end; ) {
            frame();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(centre.x);
            event.setStageY(centre.y);
            actor.fire(event);
        }
        frame();
    }

    /** One frame of the game loop: the runnables posted to it, then the render. */
    public static void frame() {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        GameBoot.render();
    }
}
