package com.galrovel.hairdash.game.main.entities.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The started game's stages, taps on them followed by a frame, and frames for a while.
 */
public final class StageActors {

    private StageActors() {
    }

    /** The root of the started game's stage of that class. */
    public static Group root(Class<? extends Stage> stage) {
        return ServiceProvider.get(stage).getRoot();
    }

    /** Renders frames for about that many seconds, so the actions under way run out. */
    public static void settle(float seconds) {
        for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end; ) {
            GameBoot.render();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the actor (GameBoot.tap), then renders a frame. */
    public static void tap(Actor actor) {
        GameBoot.tap(actor);
        GameBoot.render();
    }
}
