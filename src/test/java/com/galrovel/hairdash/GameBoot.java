package com.galrovel.hairdash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.galrovel.hairdash.desktop.DesktopLauncher;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.MainScreen;

/**
 * Starts the game as the desktop start does, headless, and renders frames until the game screen is
 * set; the started game is shared by the tests of one JVM.
 */
public final class GameBoot {
    private static MyGame game;

    private GameBoot() {
    }

    public static synchronized MyGame start() {
        if (game == null) {
            GdxTestSupport.start();
            game = DesktopLauncher.createGame(new String[0]);
            game.create();
            game.resize(960, 640);
            for (int frame = 0; frame < 600 && !(game.getScreen() instanceof MainScreen); frame++) {
                render();
            }
            // Headless graphics report a 0x0 screen: give the game screen the desktop window's size.
            game.resize(960, 640);
        }
        return game;
    }

    /**
     * Renders one frame of the game, after the runnables posted to it, as the backends' loops do.
     */
    public static void render() {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        MockGraphics graphics = (MockGraphics) Gdx.graphics;
        graphics.updateTime();
        graphics.incrementFrameId();
        game.render();
    }
}
