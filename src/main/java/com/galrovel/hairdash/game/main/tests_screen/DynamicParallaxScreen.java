/*
 * Previews the background in a folder. It builds a DynamicBackgroundLayer into a TestStage,
 * scrolls it with the keyboard, and rebuilds it whenever the watched folder changes or R is held.
 * Each frame, render moves the view position, polls for changes, then acts and draws six stages
 * back to front. UI layers and the shared entities group live outside the rebuilt stage and are
 * re-attached on every rebuild. The input multiplexer is recreated each time so that it points at
 * the new stages.
 */
package com.galrovel.hairdash.game.main.tests_screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.BackgroundAnimatedComponentsStage;
import com.galrovel.hairdash.game.main.BackgroundAnimatedComponentsStageFactory;
import com.galrovel.hairdash.game.main.DebugHighResolutionStage;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.files.DirectoryModificationWatcher;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;

public class DynamicParallaxScreen extends ScreenAdapter {
    /**
     * Scroll speed in world units per second; a delta of 0.016 moves 3.2 units.
     */
    private static final int SPEED = 200;
    private final BackgroundAnimatedComponentsStage backgroundStage;
    private final LowResolutionStage lowResolutionStage;
    private final HighResolutionStage highResolutionStage;
    private final HDUIStage hduiStage;
    private final String folder;
    private final Skin skin;
    /**
     * Holds test actors; every rebuilt layer inserts it at its close bridge anchor.
     */
    private final Group entities;
    /**
     * View position passed to scene.act each frame; it is also read by the tracked player given to
     * the layer. It starts at (-400, 160).
     */
    private final Vector2 screenPosition;
    private final DirectoryModificationWatcher directoryModificationWatcher;
    private final Layer uiLayer;
    private final Layer uiHDLayer;
    /**
     * The y that Z, T and U snap the view to.
     */
    float IN_GAME_CAMERA_Y = 162f;
    /**
     * Not final, because restartScene replaces both scenes.
     */
    private TestStage scene;
    private AbstractStage sceneHD;
    /**
     * Layers added through addUI(Layer) and addHDUI(Layer) are kept here so a rebuild can re-add
     * them.
     */
    private final ArrayList<Layer> uiLayers;
    private final ArrayList<Layer> uiLayersHD;

    public LowResolutionStage getLowResolutionStage() {
        return lowResolutionStage;
    }

    public HighResolutionStage getHighResolutionStage() {
        return highResolutionStage;
    }

    public HDUIStage getHduiStage() {
        return hduiStage;
    }

    public DynamicParallaxScreen(String folder, Skin skin) {
        this.folder = folder;
        this.skin = skin;
        backgroundStage = BackgroundAnimatedComponentsStageFactory.createDefault(new EntitiesSpeedManager(), new SpriteBatch());
        entities = new BaseGroup(Touchable.childrenOnly);
        screenPosition = new Vector2(-400, 160);
        scene = createBackgroundStage();
        // At construction, sceneHD draws with the background stage's batch.
        sceneHD = new DebugHighResolutionStage(backgroundStage.getBatch());
        // The background stage follows the scene's camera; restartScene repeats this for each new
        // scene.
        backgroundStage.setGameStageCamera((OrthographicCamera) scene.getCamera());
        lowResolutionStage = new LowResolutionStage(1, new SpriteBatch());
        highResolutionStage = new HighResolutionStage(4, new SpriteBatch());
        hduiStage = new HDUIStage(new EntitiesSpeedManager(), new SpriteBatch());
        // The multiplexer asks the stages in this order, so the high resolution stage gets the
        // first chance at each event.
        Gdx.input.setInputProcessor(new InputMultiplexer(highResolutionStage, hduiStage, lowResolutionStage, backgroundStage, scene, sceneHD));
        directoryModificationWatcher = ServiceProvider.get(DirectoryModificationWatcher.class);
        directoryModificationWatcher.watchDirectory(folder);
        uiLayer = new Layer(Touchable.childrenOnly);
        uiHDLayer = new Layer(Touchable.childrenOnly);
        uiLayers = new ArrayList<>();
        uiLayersHD = new ArrayList<>();
        scene.addActor(uiLayer);
        sceneHD.addActor(uiHDLayer);
    }

    @Override
    public void render(float delta) {
        // Moving the view and reloading happen before acting, so a rebuilt scene acts and draws in
        // the same frame.
        updateScreenPosition(delta);
        pollFileChanges();
        backgroundStage.act(delta);
        scene.act(delta, screenPosition.x, screenPosition.y);
        sceneHD.act(delta);
        lowResolutionStage.act(delta);
        hduiStage.act(delta);
        highResolutionStage.act(delta);
        // Drawing goes back to front: each later stage paints over the earlier ones.
        backgroundStage.draw();
        scene.draw();
        sceneHD.draw();
        lowResolutionStage.draw();
        hduiStage.draw();
        highResolutionStage.draw();
    }

    private void pollFileChanges() {
        if(directoryModificationWatcher.directoryChanged()) {
            restartScene();
        }
    }

    private void restartScene() {
        TestStage oldScene = scene;
        AbstractStage oldSceneHD = sceneHD;
        scene = createBackgroundStage();
        sceneHD = new DebugHighResolutionStage(scene.getBatch());
        backgroundStage.setGameStageCamera((OrthographicCamera) scene.getCamera());
        // Adding an actor to a new stage removes it from its old parent in scene2d. The shared
        // layers therefore leave the old stages before those are disposed, because Stage.dispose
        // clears its actors.
        scene.addActor(uiLayer);
        sceneHD.addActor(uiHDLayer);
        for (Layer layer : uiLayers) {
            scene.addActor(layer);
        }
        for (Layer layer : uiLayersHD) {
            sceneHD.addActor(layer);
        }
        // The old multiplexer still holds the old stages, so a new one is installed before they
        // are disposed.
        Gdx.input.setInputProcessor(new InputMultiplexer(highResolutionStage, hduiStage, lowResolutionStage, backgroundStage, scene, sceneHD));
        oldScene.dispose();
        oldSceneHD.dispose();
    }

    private void updateScreenPosition(float delta) {
        // Arrow keys come first in this chain: R, Z, D and F are checked only when no arrow is
        // held, and LEFT wins over RIGHT.
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
            screenPosition.add(delta * -SPEED, 0);
        } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
            screenPosition.add(delta * SPEED, 0);
        } else if (Gdx.input.isKeyPressed(Input.Keys.R)) {
            // This rebuilds the scene on every frame the key is held.
            restartScene();
        } else if (Gdx.input.isKeyPressed(Input.Keys.Z)) {
            OrthographicCamera cmr = ((OrthographicCamera) scene.getCamera());
            // Z sets a fixed zoom of 0.94 and snaps y to IN_GAME_CAMERA_Y.
            cmr.zoom = 0.94f;
            screenPosition.y = IN_GAME_CAMERA_Y;
            cmr.update();
        } else if (Gdx.input.isKeyPressed(Input.Keys.D)) {
            // D and F turn debug drawing on or off for entities and all its descendants.
            entities.setDebug(true, true);
        } else if (Gdx.input.isKeyPressed(Input.Keys.F)) {
            entities.setDebug(false, true);
        }
        // T and U sit outside the chain, so they also work while an arrow is held. Each held frame
        // changes zoom by 0.025, so 1.0 becomes 0.975 after one frame of T.
        if (Gdx.input.isKeyPressed(Input.Keys.T)) {
            OrthographicCamera cmr = ((OrthographicCamera) scene.getCamera());
            cmr.zoom -= 0.025f;
            screenPosition.y = IN_GAME_CAMERA_Y;
            cmr.update();
        }
        if (Gdx.input.isKeyPressed(Input.Keys.U)) {
            OrthographicCamera cmr = ((OrthographicCamera) scene.getCamera());
            cmr.zoom += 0.025f;
            screenPosition.y = IN_GAME_CAMERA_Y;
            cmr.update();
        }
    }

    @Override
    public void resize(int width, int height) {
        backgroundStage.resize(width, height);
        scene.resize(width, height);
        sceneHD.resize(width, height);
        // UI layers take the stage's size after the stage resizes, not the raw window size.
        uiLayer.resize(scene.getWidth(), scene.getHeight());
        uiHDLayer.resize(sceneHD.getWidth(), sceneHD.getHeight());
        hduiStage.resize(width, height);
        lowResolutionStage.resize(width, height);
        highResolutionStage.resize(width, height);
        for (Layer layer : uiLayers) {
            layer.resize(scene.getWidth(), scene.getHeight());
        }
        for (Layer layer : uiLayersHD) {
            layer.resize(sceneHD.getWidth(), sceneHD.getHeight());
        }
    }

    @Override
    public void dispose() {
        backgroundStage.dispose();
        scene.dispose();
        sceneHD.dispose();
        lowResolutionStage.dispose();
        hduiStage.dispose();
        highResolutionStage.dispose();
        // Also stops watching the folder, so no further change polling happens.
        directoryModificationWatcher.stopWatching();
    }

    void addActor(Actor actor) {
        entities.addActor(actor);
    }

    Camera getCamera() {
        return scene.getCamera();
    }

    /**
     * Resizables go into the shared uiLayer, which restartScene moves to each new scene.
     */
    public void addUI(Layer.Resizable resizable) {
        uiLayer.addResizable(resizable);
    }
    public void addHDUI(Layer.Resizable resizable) {
        uiHDLayer.addResizable(resizable);
    }

    /**
     * The layer is recorded for rebuilds, then shown and sized to the current scene right away.
     */
    void addUI(Layer layer) {
        uiLayers.add(layer);
        scene.addActor(layer);
        layer.show();
        layer.resize(scene.getWidth(), scene.getHeight());
    }

    void addHDUI(Layer layer) {
        uiLayersHD.add(layer);
        sceneHD.addActor(layer);
        layer.show();
        layer.resize(sceneHD.getWidth(), sceneHD.getHeight());
    }

    void addAction(Action action) {
        scene.addAction(action);
    }

    private TestStage createBackgroundStage() {
        // The consumer hides the background stage's root when disable passes true. The tracked
        // player reports the view x, y 0 and facing LEFT to the octopus animations.
        DynamicBackgroundLayer layer = new DynamicBackgroundLayer(folder, backgroundStage::addNearTheShip, b -> backgroundStage.getRoot().setVisible(!b), new PlayerViewActor.Tracked() {
            @Override
            public float getX() {
                return screenPosition.x;
            }

            @Override
            public Direction getDir() {
                return Direction.LEFT;
            }

            @Override
            public float getY() {
                return 0;
            }
        }, skin);
        layer.setTouchable(Touchable.enabled);
        layer.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // InputListener.touchDown returns false by default, so touches on the layer are
                // not claimed.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Entities are inserted at the close bridge anchor, so they draw above the bridge layers
        // and below the foreground walls.
        layer.addActorBehindLayer(BackgroundLayer.Layer.ON_CLOSE_BRIDGE, entities);
        return new TestStage(layer);
    }

}
