/*
 * Holds one current UI layer that other code swaps in through addLayer, and scales its frame delta
 * by the speed manager's UI scale. The constructor registers a best-score observer with the score
 * manager and a life-cycle observer through the supplied adder. dispose removes both, so it must
 * run to detach them. The spawner observer is handed to the main stage for each run, and each
 * actor addition brings the tutorial sequencer layer to the front.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.game_life_cycle.BaseGameLifeCycleObserver;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.graphics.Viewports;
import com.galrovel.hairdash.utilities.manager.ScoreManager;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * UIStage holds the current UI layer and keeps the tutorial sequencer layer in front of the other actors.
 */
public class UIStage extends AbstractStage {

    private static final Layer NULL_LAYER = Layer.nullLayer();
    /**
     * Resized alongside the current layer and brought to the front after every addActor.
     */
    private final Layer tutorialSequencerLayer = Layer.nullLayer();
    private final ProfileManager profileManager;
    private final EntitiesSpeedManager speedManager;
    /**
     * Kept so dispose can unregister the life-cycle observer it registered at construction.
     */
    private final Consumer<GameLifeCycleObserver> lifeObserverRemover;
    private Layer currentLayer;

    private final ScoreManager.BestScoreObserver scoreObserver;
    private final SpawnerObserver spawnerObserver;

    private final BaseGameLifeCycleObserver gameLifeCycleObserver;


    UIStage(ProfileManager profileManager,
            EntitiesSpeedManager speedManager,
            Consumer<GameLifeCycleObserver> lifeCycleObserverAdder,
            Consumer<GameLifeCycleObserver> lifeObserverRemover,
            Skin skin,
            Batch batch) {
        super(Viewports.createExtendedViewport(), Utility.requireNonNull(batch));
        this.profileManager = profileManager;
        this.speedManager = speedManager;
        this.lifeObserverRemover = lifeObserverRemover;

        // The null layer lets addLayer, resize, resume and pause work before any real layer
        // arrives.
        currentLayer = NULL_LAYER;

        scoreObserver = newTotalScore -> {
        };
        profileManager.getScoreManager().addNewBestScoreObserver(scoreObserver);

        spawnerObserver = new SpawnerObserver() {

            // Only ever set to true, by notifyPatternEnded. After the first pattern ends,
            // removeFromObservedSpawner answers true on every later call.
            private boolean remove;

            @Override
            public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition,
                    BiConsumer<RoadObjectManager, Actor> bridgePain, boolean fromEditor, int patternResets,
                    Difficulty difficulty) {
                if (remove) {

                }
            }

            @Override
            public void notifyPatternEnded() {
                remove = true;
            }

            @Override
            public boolean removeFromObservedSpawner() {
                return remove;
            }

            @Override
            public void notifySpawnerScenarioEnded() {
            }
        };
        gameLifeCycleObserver = new BaseGameLifeCycleObserver() {

            private boolean alreadyHidden;
            // Becomes false on the first onPostHomeShown and stays false.
            private boolean firstTimeHomeShown = true;

            @Override
            public void onPreRoundLoaded(MainStage.GameMode gameMode) {
                if (gameMode == MainStage.GameMode.TRAINING ||
                        gameMode == MainStage.GameMode.TRAINING) {

                }
            }

            @Override
            public void onInGamePause() {

            }

            @Override
            public void onInGameResume() {
                if (alreadyHidden) {
                }
            }

            @Override
            public void onPreGameOver(Layer oldLayer, boolean isInTutorial, Runnable onEndCallback) {
                // The callback runs at once, so game over proceeds without waiting on this stage.
                onEndCallback.run();
            }

            @Override
            public void onPostHomeShown(Layer layer) {
                if (firstTimeHomeShown) {
                    firstTimeHomeShown = false;
                }
            }

            @Override
            public void onPostOpenHomeLayer() {

            }
        };

        // Registered during construction; removed in dispose.
        lifeCycleObserverAdder.accept(gameLifeCycleObserver);


    }

    SpawnerObserver spawnerObserver() {
        return spawnerObserver;
    }

    @Override
    public void act(float delta) {
        super.act(speedManager.getUIStageSpeedScale() * delta);
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // The tutorial sequencer layer is brought forward after each addition, including layers
        // added through addLayer.
        toFrontActors();
    }

    @Override
    public void dispose() {
        // Both observers are detached before the stage's own resources are released.
        profileManager.getScoreManager().removeNewBestScoreObserver(scoreObserver);
        lifeObserverRemover.accept(gameLifeCycleObserver);
        super.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        float newWidth = getWidth();
        float newHeight = getHeight();
        // Both layers get the new world size read after super.resize has updated the viewport.
        currentLayer.resize(newWidth, newHeight);
        tutorialSequencerLayer.resize(newWidth, newHeight);
    }

    private void toFrontActors() {
        tutorialSequencerLayer.toFront();
    }

    void addLayer(Layer layer) {
        // The previous layer is hidden and detached before the new one goes through the overridden
        // addActor, which keeps the tutorial layer in front.
        currentLayer.setVisible(false);
        currentLayer.remove();
        currentLayer = layer;
        addActor(currentLayer);
    }

    void resume() {
        // Resume and pause reach only the current layer.
        currentLayer.resume();
    }

    void pause() {
        currentLayer.pause();
    }

}
