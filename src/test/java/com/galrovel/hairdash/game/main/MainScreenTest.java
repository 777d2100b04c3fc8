/*
 * Tests MainScreen on the shared GameBoot game by hanging a Probe actor on the battleground,
 * village and tutorial stages and counting how often each one is acted and drawn. setUp adds the
 * probes to the live stages and tearDown removes them, so later tests see the stages unchanged.
 * Frames come from GameBoot.render, GameBoot.frames or a direct screen.render. The pause test also
 * checks the save file, and the lifecycle test reaches the screen's private observer composite by
 * reflection.
 */
package com.galrovel.hairdash.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageTransitionHighResolutionStage;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.utilities.scene2d.DynamicSkin;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game screen of the shared desktop start: its set-up, frame and forwarding, the
 * pause from MyGame, the village switch. Probes put on the stages count their acts and
 * draws; they are removed after each test.
 */
public class MainScreenTest {
    private MyGame game;
    private MainScreen screen;
    /**
     * JUnit creates a new test instance per method, so each probe's counts start at zero.
     */
    private final Probe battleground = new Probe();
    private final Probe village = new Probe();
    private final Probe tutorial = new Probe();

    @Before
    public void setUp() {
        game = GameBoot.start();
        screen = (MainScreen) game.getScreen();
        ServiceProvider.get(MainStage.class).addActor(battleground);
        ServiceProvider.get(VillageLowResolutionStage.class).addActor(village);
        ServiceProvider.get(TutorialStage.class).addActor(tutorial);
    }

    @After
    public void tearDown() {
        battleground.remove();
        village.remove();
        tutorial.remove();
    }

    @Test
    public void stagesAreRegisteredAndTakeInputTopmostFirst() {
        Input previous = Gdx.input;
        // The mock replaces Gdx.input only around show, so the multiplexer it installs can be
        // captured. The real input comes back even if show throws.
        Gdx.input = mock(Input.class);
        ArgumentCaptor<InputMultiplexer> input = ArgumentCaptor.forClass(InputMultiplexer.class);
        try {
            screen.show();
            verify(Gdx.input).setInputProcessor(input.capture());
        } finally {
            Gdx.input = previous;
        }
        List<Object> stages = new ArrayList<>();
        // The expected order, topmost first: the multiplexer has to hold exactly these ten stages
        // in this order, with MainStage last to receive input.
        for (Class<?> type : Arrays.asList(TutorialStage.class, HighestResolutionStage.class,
                TopLowResolutionStage.class, HighResolutionStage.class, LowResolutionStage.class,
                VillageTransitionHighResolutionStage.class, VillageLowResolutionStage.class, HDUIStage.class,
                UIStage.class, MainStage.class)) {
            stages.add(ServiceProvider.get(type));
        }
        assertEquals(stages, Arrays.asList(input.getValue().getProcessors().toArray(InputProcessor.class)));
        // On desktop the sprite skin reloads changed art
        assertTrue(ServiceProvider.get(Skin.class) instanceof DynamicSkin);
    }

    @Test
    public void aFrameActsEveryStageEndsTheCycleThenDrawsTheBattleground() throws Exception {
        // A mocked child added to the screen's composite for a single frame shows that the frame
        // ends the cycle. It is removed right after, so no other test reaches it.
        GameLifeCycleObserver child = mock(GameLifeCycleObserver.class);
        composite().addChildren(child);
        GameBoot.render();
        composite().remove(child);
        verify(child).onCycleEnded();
        assertEquals("acts", Arrays.asList(1, 1, 1), Arrays.asList(battleground.acts, village.acts, tutorial.acts));
        // Every stage acts once per frame, but while the fight scene is shown the village probe is
        // not drawn.
        assertEquals("draws", Arrays.asList(1, 0, 1), Arrays.asList(battleground.draws, village.draws, tutorial.draws));
    }

    @Test
    public void pausingTheGameSavesAndFreezesTheScreenUntilItResumes() {
        FileHandle save = GameBoot.saveFile();
        // Deleting first shows the save is written by pause itself.
        save.delete();
        game.pause();
        try {
            assertTrue(save.exists());
            GameBoot.render();
            // While paused, a frame still draws the battleground but does not act on it.
            assertEquals(Arrays.asList(0, 1), Arrays.asList(battleground.acts, battleground.draws));
        } finally {
            // Resuming and cleaning up run even when an assertion fails, so later tests never find
            // a paused game or a leftover save.
            game.resume();
            save.delete();
        }
        GameBoot.render();
        // After resuming, the act count, still zero from the paused frame, becomes one.
        assertEquals(1, battleground.acts);
    }

    @Test
    public void theVillageButtonSwitchesTheDrawnSceneAndTheFightButtonSwitchesBack() {
        // The transition stage holds the toggle buttons: the first switches to the village, the
        // second back to the fight.
        Array<VillageToggleButton> buttons = GameBoot.all(ServiceProvider.get(VillageTransitionHighResolutionStage.class).getRoot(),
                VillageToggleButton.class);
        GameBoot.tap(buttons.get(0));
        frames();
        assertEquals(Arrays.asList(0, 1), Arrays.asList(battleground.draws, village.draws));
        GameBoot.tap(buttons.get(1));
        frames();
        assertEquals(Arrays.asList(1, 0), Arrays.asList(battleground.draws, village.draws));
    }

    /**
     * Lets a switch run to its end, then counts the draws of one more frame.
     */
    private void frames() {
        // Four steps of 0.3 s, 1.2 s in all, is the time allowed for the switch. Zeroing both
        // counters leaves only the draws of the final 0.01 s frame.
        GameBoot.frames(4, 0.3f);
        battleground.draws = village.draws = 0;
        screen.render(0.01f);
    }

    private GameLifeCycleObserverComposite composite() throws Exception {
        // The cast only succeeds if the screen's private observer is a
        // GameLifeCycleObserverComposite.
        Field field = MainScreen.class.getDeclaredField("gameLifeCycleObserver");
        field.setAccessible(true);
        return (GameLifeCycleObserverComposite) field.get(screen);
    }

    /**
     * Counts act and draw calls without calling super, so it runs no actions and renders nothing.
     */
    private static class Probe extends Actor {
        int acts, draws;

        @Override
        public void act(float delta) {
            acts++;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            draws++;
        }
    }
}
