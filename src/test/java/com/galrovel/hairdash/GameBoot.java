package com.galrovel.hairdash;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.desktop.DesktopLauncher;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.scene2d.Taps;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the game as the desktop start does, headless, and renders frames until the game screen is
 * set; the started game is shared by the tests of one JVM. Also what the tests driving it share:
 * frames, waits, the profile, save blocks kept and put back, the save file, actors found and tapped.
 */
public final class GameBoot {
    /** The step of a frame of the runs: a thirtieth of a second. */
    public static final float STEP = 1 / 30f;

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

    /**
     * Frames of the application loop at a fixed step: the runnables posted to it, then the current
     * screen.
     */
    public static void frames(int count, float step) {
        for (int i = 0; i < count; i++) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            start().getScreen().render(step);
        }
    }

    /**
     * Renders frames of the step until the condition holds, at most the given seconds of game time;
     * whether it holds.
     */
    public static boolean until(BooleanSupplier condition, float seconds, float step) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i >= seconds / step) return false;
            frames(1, step);
        }
        return true;
    }

    /**
     * Renders frames of STEP until the condition holds; fails with what if it does not within the
     * given seconds of game time.
     */
    public static void until(String what, float seconds, BooleanSupplier condition) {
        assertTrue(what, until(condition, seconds, STEP));
    }

    /**
     * The started game's profile (MyGame's private profileManager).
     */
    public static ProfileManager profile() {
        try {
            Field field = MyGame.class.getDeclaredField("profileManager");
            field.setAccessible(true);
            return (ProfileManager) field.get(start());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the owner's save block as it is now (its onSave); the runnable returned puts it back
     * (its onLoad).
     */
    public static Runnable keep(SaveDataIOObserver owner, SerializableSaveData block) {
        owner.onSave(block);
        return () -> owner.onLoad(block);
    }

    /** The save file the game writes. */
    public static FileHandle saveFile() {
        return Gdx.files.local("errors_188742974010.log");
    }

    public static void deleteSave() {
        saveFile().delete();
    }

    /** The actors of this type in the tree under root, root included, in tree order. */
    public static <T extends Actor> Array<T> all(Actor root, Class<T> type) {
        Array<T> found = new Array<>();
        collect(root, type, found);
        return found;
    }

    /** The first of all(root, type), or null. */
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

    /** The first shown actor under root (hidden ones and what they hold skipped) that matches, or null. */
    public static Actor shown(Actor root, Predicate<Actor> match) {
        if (!(root instanceof Group)) return null;
        for (Actor child : ((Group) root).getChildren()) {
            if (!child.isVisible()) continue;
            Actor found = match.test(child) ? child : shown(child, match);
            if (found != null) return found;
        }
        return null;
    }

    /** What a touch at the actor's centre reaches on its stage (the actor, a child or what covers it), or null. */
    public static Actor hit(Actor actor) {
        Vector2 centre = centre(actor);
        return actor.getStage().hit(centre.x, centre.y, true);
    }

    /** Presses and releases the actor at its centre: touchDown then touchUp fired on it, as its stage fires them. */
    public static void tap(Actor actor) {
        Vector2 centre = centre(actor);
        Taps.touch(actor, true, centre.x, centre.y);
        Taps.touch(actor, false, centre.x, centre.y);
    }

    private static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }
}
