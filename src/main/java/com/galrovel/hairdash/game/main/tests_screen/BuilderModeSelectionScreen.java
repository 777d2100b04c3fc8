/*
 * Shows a menu of test screens. Each supplied entry becomes a labelled button on a black backdrop
 * that fills the window. Picking an entry, by click or by digit key, asks the game to switch to
 * the screen its supplier builds. The constructor builds the stage and sends all input to it,
 * render acts and draws it, resize re-centres its top-level actors, and dispose releases it.
 */
package com.galrovel.hairdash.game.main.tests_screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Button;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;

import java.util.List;
import java.util.Map;

public class BuilderModeSelectionScreen extends ScreenAdapter {

    private final AbstractStage uiStage;

    public BuilderModeSelectionScreen(List<Map.Entry<String, Supplier<Screen>>> screenSupplier, Skin skin, MyGame game){
        uiStage = createBackgroundStage(screenSupplier, skin, game);
        // Input goes straight to this stage, so key presses reach its keyDown listener and clicks
        // reach the buttons.
        Gdx.input.setInputProcessor(uiStage);
    }

    @Override
    public void render(float delta) {
        uiStage.act(delta);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        uiStage.resize(width, height);
        // The root is sized to the stage first, so centring each child (the button column and the
        // black backdrop) uses the new window size.
        uiStage.getRoot().setSize(uiStage.getWidth(), uiStage.getHeight());
        for (Actor actor : uiStage.getRoot().getChildren()) {
            Layouts.centerInParent(actor, uiStage.getRoot());
        }
    }

    @Override
    public void dispose() {
        uiStage.dispose();
    }

    private AbstractStage createBackgroundStage(List<Map.Entry<String, Supplier<Screen>>> screenSupplier, Skin skin, MyGame game) {
        AbstractStage stage = new AbstractStage();
        // The listeners of every button are given this one Lock.
        final Lock lock = new Lock();
        final VerticalGroup verticalGroup = new VerticalGroup();
        verticalGroup.setTouchable(Touchable.enabled);
        // Counting starts at 1, so labels read "1: name", "2: name", which matches the digit keys
        // handled in keyDown.
        int index = 1;
        float h = 0;
        for (Map.Entry<String, Supplier<Screen>> screen : screenSupplier) {
            TextureActor background = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
            background.setColor(Color.WHITE);
            background.setSize(200,40);
            ScalableLabel label = Layouts.text(index + ": " + screen.getKey(), 15, Color.WHITE);
            label.setColor(Color.BLACK);
            Button button = Button.createButton(label, background, 0);
            button.setY(h);
            // h is the next button's y: the current top plus a 4 unit gap; with buttons 40 high,
            // they land at 0, 44 and 88.
            h = button.getTop() + 4;
            // The group's width grows to the widest button seen so far, and its height follows the
            // latest button's top.
            verticalGroup.setSize(Math.max(verticalGroup.getWidth(), button.getWidth()), button.getTop());
            verticalGroup.addActor(button);
            button.setTouchable(Touchable.enabled);
            button.addListener(new LockListener(lock){
                @Override
                protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                    // The supplier runs only when the entry is chosen, so each screen is built on
                    // demand.
                    game.setScreen(screen.getValue().get());
                }
            });
            index++;
        }

        stage.addListener(new InputListener(){

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if(keycode == Input.Keys.ESCAPE){
                    Gdx.app.exit();
                    return true;
                }
                // Turns a digit key into a list position: NUM_1 gives 0 and NUM_2 gives 1; any key
                // whose code is below NUM_1 gives a negative value and is ignored.
                int requestedIndex = keycode - Input.Keys.NUM_0 - 1;
                if(requestedIndex < 0 || requestedIndex >= screenSupplier.size()) {
                    // Keys that select nothing still return true, so every key is reported as
                    // handled.
                    return true;
                }
                game.setScreen(screenSupplier.get(requestedIndex).getValue().get());
                return true;
            }
        });

        stage.addActor(verticalGroup);
        // The backdrop re-fits and re-centres itself on the root on every act, so it follows the
        // window size.
        TextureActor background = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
            @Override
            public void act(float delta) {
                super.act(delta);
                final Group parent = getStage().getRoot();
                Layouts.copySize(this, parent);
                Layouts.centerInParent(this, parent);
            }
        };
        background.setColor(Color.BLACK);
        stage.addActor(background);
        // toBack makes it the first root child, so it is drawn under the button column.
        background.toBack();
        return stage;
    }

}
