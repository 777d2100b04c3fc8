/*
 * Shows the splash stage and fires one registered callback once the display time has passed. The
 * constructor builds a scaled stage holding a SplashScreenResizable and routes input to it. Each
 * render call acts and draws that stage, adds the frame delta to a timer, and runs the callback
 * the first time the timer reaches LENGTH. Resizing is forwarded to the stage, and hiding releases
 * it.
 */
package com.galrovel.hairdash.game.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.transition.TransitionScreens;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * Splash screen showing the logo over a red background. It reports completion once LENGTH seconds have elapsed.
 */
public class StaticSplashScreen extends ScreenAdapter implements TransitionScreens.TransitionScreen {
    private static final float LENGTH = 0f;

    private final StaticSplashScreenStage stage;
    /**
     * A no-op default, so render can run the callback even when none was registered.
     */
    private Runnable onCompleted = () -> { };
    private float elapsedTime;
    private boolean isOver;
    private boolean doneLoadingSkins;

    public boolean isOver() {
        return isOver;
    }

    public StaticSplashScreen(MyGame myGame) {
        stage = StaticSplashScreenStage.create(myGame.getAssetManager());
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
        if (!isOver) {
            elapsedTime += delta;
            // With LENGTH at zero any non-negative delta passes: a first frame of 0.016s gives
            // 0.016 ≥ 0, so completion fires on the first render, and isOver keeps it from firing
            // again.
            if (elapsedTime >= LENGTH) {
                isOver = true;
                onCompleted.run();
            }
        }
        if (!doneLoadingSkins) {
            doneLoadingSkins = true;
        }
    }

    @Override
    public void resize(int width, int height) {
        stage.resize(width, height);
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void show() {
    }

    @Override
    public void onMainScreenRequested() {
    }

    @Override
    public void onTransitionEnded() {
    }

    /**
     * Replaces the previous callback, since only one is kept; to be called it must be set before
     * the render that reaches LENGTH.
     */
    public void registerOnCompleted(Runnable onCompleted) {
        this.onCompleted = onCompleted;
    }

    private static class StaticSplashScreenStage extends AbstractStage {
        private final Layer layer = new Layer(Touchable.childrenOnly);

        static StaticSplashScreenStage create(AssetManager assetManager) {
            return new StaticSplashScreenStage(assetManager, 4);
        }

        StaticSplashScreenStage(AssetManager assetManager, int scaling) {
            // With scaling 4 the world is at least 1920×1280 and can extend to 3920×3280 to fill
            // other aspect ratios.
            super(new ExtendViewport(scaling * 480,
                    scaling * 320,
                    scaling * 480 + scaling * 500,
                    scaling * 320 + scaling * 500));
            final SplashScreenResizable splashScreen = new SplashScreenResizable(assetManager);
            // The splash is shown 0.1 seconds after the stage starts acting rather than at once.
            splashScreen.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(splashScreen::show)));
            layer.addResizable(splashScreen);
            addActor(layer);
        }

        @Override
        public void resize(int width, int height) {
            super.resize(width, height);
            layer.resize(getWidth(), getHeight());
        }

    }

}
