/*
 * Builds screens that each show a single UI piece on a sunny parallax background.
 * createLifeResizable starts a life display at 40 hearts. Through one action sequence it shows the
 * display, then feeds it a scripted run of life changes 1.7 s apart: small and large losses,
 * reaching zero, and gains reported with no loss. createSplashResizable puts the splash resizable
 * on the same kind of background and shows it after 0.1 s.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.game.splash.SplashScreenResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class UIScreenPlayerLife {

    /**
     * The constructor always throws, so only the static factories produce anything.
     */
    private UIScreenPlayerLife() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static DynamicParallaxScreen createLifeResizable() {
        DynamicParallaxScreen screen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", ServiceProvider.get(Skin.class));

        // The onRemove callback is empty, so removing this display notifies nothing.
        PlayerLifeResizable playerLifeResizable = new PlayerLifeResizable(40, ignore -> {
        });
        screen.addHDUI(playerLifeResizable);
        // The first delay wraps the show call, so show runs at 1.7 s and the first update (38
        // left, 2 lost) follows right after. Each later update waits a further 1.7 s. Steps such
        // as (4, 0) and (3, 0) change life with no loss, so only the hearts redraw. (0, 2) and (0,
        // 3) bring life to zero.
        playerLifeResizable.addAction(
                Actions.sequence(
                        Actions.delay(1.7f, Actions.run(playerLifeResizable::show)),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(38, 2)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(36, 2)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(34, 2)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(30, 4)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(4, 26)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(2, 2)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(0, 2)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(4, 0)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(3, 1)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(1, 2)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(3, 0)),
                        Actions.delay(1.7f),
                        Actions.run(() -> playerLifeResizable.onLifeUpdated(0, 3))
                )
        );
        return screen;
    }

    /**
     * Uses the same background path and skin lookup as createLifeResizable. The splash resizable
     * receives the asset manager passed in by the caller.
     */
    public static DynamicParallaxScreen createSplashResizable(AssetManager assetManager) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", ServiceProvider.get(Skin.class));

        SplashScreenResizable resizable = new SplashScreenResizable(assetManager);
        resizable.addAction(
                Actions.delay(0.1f, Actions.run(resizable::show))
        );
        screen.addHDUI(resizable);
        return screen;
    }
}
