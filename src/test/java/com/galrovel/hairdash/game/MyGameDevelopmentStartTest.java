/*
 * Boots a second desktop MyGame with a development argument list and walks it from the splash
 * screen through the builder selection, the game screen and the pattern editor into a pattern test
 * screen, then back to a new selection screen. Because create replaces process-wide state, the
 * test first starts the shared game and snapshots the listed static fields, the ParticleManager's
 * map and skin, and Gdx.input and Gdx.app. All of them are restored in a finally block. Gdx.input
 * is a Mockito mock, so the stage each screen installs can be captured and key presses can be
 * faked.
 */
package com.galrovel.hairdash.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.desktop.DesktopLauncher;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.RoguePatternTestScreen;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.tests_screen.BuilderModeSelectionScreen;
import com.galrovel.hairdash.game.splash.StaticSplashScreen;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Button;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A second desktop MyGame, given an editor author (development mode), started from create:
 * the splash gives way to the selection screen, whose game screen shows the FPS and
 * opens the pattern editor mode, whose play square test-plays the editor's pattern. The
 * start replaces the shared game's singletons; they are put back after.
 */
public class MyGameDevelopmentStartTest {

    @Test
    public void theSplashGivesWayToASelectionOfTheMenuNavbarAndTheGame() throws Exception {
        // Starting the shared game first makes sure its singletons exist, so the values saved here
        // are the ones later tests expect to find.
        MyGame shared = GameBoot.start();
        // Each row holds a class and the name of one of its static fields. Reading and writing use
        // a null target.
        Object[][] statics = {{ServiceProvider.class, "INSTANCE"}, {FontManager.class, "INSTANCE"},
                {AudioControllers.class, "INSTANCE"}, {TranslationManager.class, "INSTANCE"},
                {LocalizedFontConstants.class, "localizedFonts"}};
        Object[] saved = new Object[statics.length];
        for (int i = 0; i < statics.length; i++) {
            saved[i] = field((Class<?>) statics[i][0], (String) statics[i][1]).get(null);
        }
        Map<String, Object> particles = particles();
        // A copy is taken because the live map is cleared and refilled in the finally block rather
        // than replaced.
        Map<String, Object> savedParticles = new HashMap<>(particles);
        Object particleSkin = field(ParticleManager.class, "skin").get(ParticleManager.getInstance());
        Input input = Gdx.input;
        Application app = Gdx.app;
        // The mock returns false from isKeyJustPressed unless stubbed, and it records
        // setInputProcessor calls for selectionStage.
        Gdx.input = mock(Input.class);
        try {
            // Arguments are read by position: empty SD and HD skin prefixes, unpacked assets not
            // cached, and an editor author.
            MyGame game = DesktopLauncher.createGame(new String[]{"", "", "false", "me"});
            game.create();
            assertTrue(game.getScreen() instanceof StaticSplashScreen);
            // The splash has to hand over within these five frames for the next assertion to hold.
            for (int frame = 0; frame < 5; frame++) {
                game.render();
            }
            assertTrue(game.getScreen() instanceof BuilderModeSelectionScreen);
            Array<Button> buttons = GameBoot.all(selectionStage().getRoot(), Button.class);
            assertEquals(Arrays.asList("1: MENU NAVBAR", "2: GAME"), Arrays.asList(text(buttons.get(0)), text(buttons.get(1))));

            // The tap switches screens at once. One render then leaves an FPS label as the topmost
            // actor of the HD UI stage.
            GameBoot.tap(buttons.get(1));
            assertTrue(game.getScreen() instanceof MainScreen);
            game.render();
            Actor top = ServiceProvider.get(HDUIStage.class).getRoot().getChildren().peek();
            assertTrue(((Label) top).getText().toString().startsWith("FPS: "));

            // The cyan debug square opens the pattern editor mode, whose yellow square, on the
            // editor's HUD, test-plays the editor's pattern (the first under data/files/)
            GameBoot.tap(square(ServiceProvider.get(HighResolutionStage.class), Color.CYAN));
            // Sixty frames of the screen's own render give the editor mode time to come up before
            // its yellow square is looked for.
            renderFrames(game, 60);
            Actor play = square(ServiceProvider.get(HighResolutionStage.class), Color.YELLOW);
            // hit has to return the square itself, so no other actor covers it and a real touch
            // would reach it.
            assertSame(play, GameBoot.hit(play));
            GameBoot.tap(play);
            assertTrue(game.getScreen() instanceof RoguePatternTestScreen);
            // After 150 frames of the test play, the main stage must hold at least one Enemy.
            renderFrames(game, 150);
            assertTrue(GameBoot.all(ServiceProvider.get(MainStage.class).getRoot(), Enemy.class).size > 0);

            // Escape in a frame opens a new selection screen, whose digit keys choose an entry
            when(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)).thenReturn(true);
            game.render();
            // The stub is lifted right after one frame so later frames do not reopen the
            // selection.
            when(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)).thenReturn(false);
            Screen selection = game.getScreen();
            assertTrue(selection instanceof BuilderModeSelectionScreen);
            Stage stage = selectionStage();
            // With only two entries, key 3 leaves the screen unchanged.
            stage.keyDown(Input.Keys.NUM_3);
            assertSame(selection, game.getScreen());
            // A mocked app records exit instead of ending the headless run.
            Gdx.app = mock(Application.class);
            stage.keyDown(Input.Keys.ESCAPE);
            verify(Gdx.app).exit();
            // The selection still reacts after exit, because the mocked app stopped nothing.
            stage.keyDown(Input.Keys.NUM_1);
            assertTrue(game.getScreen() instanceof MainScreen);
        } finally {
            Gdx.input = input;
            Gdx.app = app;
            for (int i = 0; i < statics.length; i++) {
                field((Class<?>) statics[i][0], (String) statics[i][1]).set(null, saved[i]);
            }
            particles.clear();
            particles.putAll(savedParticles);
            field(ParticleManager.class, "skin").set(ParticleManager.getInstance(), particleSkin);
            // Textures made by later tests resolve through the shared game's AssetManager again.
            Texture.setAssetManager(shared.getAssetManager());
        }
    }

    private static void renderFrames(MyGame game, int count) {
        // Renders the current screen directly with GameBoot's fixed step, bypassing MyGame.render.
        // The screen is looked up on every frame, so a switch in the middle of the loop is
        // followed.
        for (int frame = 0; frame < count; frame++) {
            game.getScreen().render(GameBoot.STEP);
        }
    }

    private static Actor square(Stage stage, Color color) {
        // Returns the first TextureActor whose tint equals the color exactly. If none matches, the
        // test fails with an error naming the color.
        for (TextureActor square : GameBoot.all(stage.getRoot(), TextureActor.class)) {
            if (square.getColor().equals(color)) {
                return square;
            }
        }
        throw new AssertionError("No " + color + " square");
    }

    private static Stage selectionStage() {
        // The captor's value is the last processor handed to the mocked input, which is the stage
        // of the most recently shown screen. Verification fails if setInputProcessor was never
        // called.
        ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
        verify(Gdx.input, atLeastOnce()).setInputProcessor(processor.capture());
        return (Stage) processor.getValue();
    }

    private static String text(Button button) {
        // A button's text is taken from the first ScalableLabel inside it.
        return GameBoot.first(button, ScalableLabel.class).getText();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> particles() throws Exception {
        // Returns the live map, not a copy, so the finally block can refill it.
        return (Map<String, Object>) field(ParticleManager.class, "map").get(ParticleManager.getInstance());
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
