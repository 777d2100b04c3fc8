package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.galrovel.hairdash.utilities.Utility;

/**
 * Plays the pattern editor's test run in its own game screen. BACKSPACE ends the test: the
 * callback then disposes the test screen and goes back to the editor.
 */
public class RoguePatternTestScreen extends ScreenAdapter {
    private final MainScreen testScreen;
    private final Runnable backToEditor;

    public RoguePatternTestScreen(MainScreen testScreen, Runnable backToEditor) {
        this.testScreen = Utility.requireNonNull(testScreen);
        this.backToEditor = Utility.requireNonNull(backToEditor);
    }

    @Override
    public void show() {
        testScreen.show();
    }

    @Override
    public void render(float delta) {
        testScreen.render(delta);
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACKSPACE)) {
            backToEditor.run();
        }
    }

    @Override
    public void resize(int width, int height) {
        testScreen.resize(width, height);
    }

    @Override
    public void pause() {
        testScreen.pause();
    }

    @Override
    public void resume() {
        testScreen.resume();
    }
}
