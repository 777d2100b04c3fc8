package com.galrovel.hairdash.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorController;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.Constants;
import com.galrovel.hairdash.utilities.scene2d.Layer;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the pattern editor, a separate program that the desktop start hands in through
 * EditorControllerFactory. It edits nothing: its mounted pattern is the first pattern file
 * (*_p.json, in name order, subfolders included) under the folder it is created with. Its HUDs
 * take touches on their children and its actor hands the keys it gets to the key-code observer.
 */
public class PatternEditorStandIn implements EditorController {
    private final String patternFolder;
    private final Layer hud = new Layer(Touchable.childrenOnly);
    private final Layer hdHud = new Layer(Touchable.childrenOnly);
    private final Actor actor = new Actor();
    private Consumer<Integer> keyCodeObserver = Utility.nullConsumer();

    public PatternEditorStandIn(String patternFolder) {
        this.patternFolder = patternFolder;
        actor.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                keyCodeObserver.accept(keycode);
                return true;
            }
        });
    }

    @Override
    public Layer getHUD() {
        return hud;
    }

    @Override
    public Layer getHDHUD() {
        return hdHud;
    }

    @Override
    public Actor actor() {
        return actor;
    }

    @Override
    public void dumpCurrentPatternForTesting(String path, String name) {
        FileHandle pattern = firstPattern(Gdx.files.internal(patternFolder));
        if (pattern == null) {
            throw new IllegalStateException("No pattern file under " + patternFolder);
        }
        pattern.copyTo(Gdx.files.local(path + name));
    }

    private static FileHandle firstPattern(FileHandle folder) {
        FileHandle[] children = folder.list();
        Arrays.sort(children, Comparator.comparing(FileHandle::name));
        for (FileHandle child : children) {
            FileHandle pattern = child.isDirectory() ? firstPattern(child) : child.name().endsWith(Constants.PATTERN_SUFFIXES) ? child : null;
            if (pattern != null) {
                return pattern;
            }
        }
        return null;
    }

    @Override
    public void focus() {
        if (actor.getStage() != null) {
            actor.getStage().setKeyboardFocus(actor);
        }
    }

    @Override
    public void start() {
        focus();
    }

    @Override
    public void setKeyCodeObserver(Consumer<Integer> keyCodeObserver) {
        this.keyCodeObserver = keyCodeObserver;
    }
}
