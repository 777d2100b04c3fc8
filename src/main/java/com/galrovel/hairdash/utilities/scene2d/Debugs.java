/*
 * Adds a development-only FPS counter to a stage. The label rewrites its text and moves itself to
 * the front on every act, and it disposes the font it owns when it leaves a stage.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * On-screen aids for development builds.
 */
public final class Debugs {

    private Debugs() {
    }

    /**
     * In development mode, shows the frames per second in the stage's bottom-left corner,
     * updated every frame. Otherwise does nothing.
     */
    public static void addDebugFPSToStage(Stage stage) {
        // The configuration's presence is checked first, so a stage built before GameConfiguration
        // is registered gets no label.
        if (!ServiceProvider.has(GameConfiguration.class) || !ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            return;
        }
        // Each counter has its own default font, scaled up twice.
        BitmapFont font = new BitmapFont();
        font.getData().setScale(2);
        Label fps = new Label("", new Label.LabelStyle(font, Color.WHITE)) {
            @Override
            public void act(float delta) {
                super.act(delta);
                setText("FPS: " + Gdx.graphics.getFramesPerSecond());
                // toFront keeps the counter above actors added after it.
                toFront();
            }

            @Override
            protected void setStage(Stage newStage) {
                // getStage() still gives the old stage here, so the font is disposed only when the
                // label leaves a stage it was on.
                if (newStage == null && getStage() != null) {
                    font.dispose();
                }
                super.setStage(newStage);
            }
        };
        // The counter never takes touches meant for the actors under it.
        fps.setTouchable(Touchable.disabled);
        fps.setPosition(10, 10);
        stage.addActor(fps);
    }
}
