/*
 * Builds the home screen's chapter layer: a bottom tap-to-play strip, the chapter title, a
 * progression panel and a button that opens the progression map. The constructor locks the shared
 * parentLock. The expected order is prepareAnimation to hide the animated parts, then onShow to
 * run the panel's transition, then showTapToPlay, whose sequence unlocks parentLock and fades the
 * tap strip in once the incoming barrier releases. Each animation step takes a
 * CompletionBarrierAction and returns a new one, so callers chain steps by passing one step's
 * result to the next. Opening the map locks parentLock again and hands its unlock to the map.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldChapter;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.game.main.home.progression_map.ProgressionMapMessage;
import com.galrovel.hairdash.game.main.home.progression_map.ProgressionMapResizable;
import com.galrovel.hairdash.game.main.home.progression_panel.HomeProgressionPanel;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HomeLevelResizable  extends NonOpaqueResizable {

    private final LaunchPlayLayer launchPlayLayer;
    private final Lock parentLock;
    private final HomeProgressionPanel homeProgressionPanel;

    private final VillageToggleButton openMapButton;
    private final WorldChapter currentChapter;
    private final ChapterTitle levelTitle;


    /**
     * Layout runs only after every child exists because layoutActors reads openMapButton's
     * preferred height; locking last keeps parentLock held until showTapToPlay's gameReady unlocks
     * it.
     */
    HomeLevelResizable(WorldManager worldManager, Consumer<Integer> launchWorldConsumer, Lock parentLock) {
        this.parentLock = parentLock;
        // childrenOnly lets touches reach the tap strip and map button while this full-screen
        // group itself takes none.
        setTouchable(Touchable.childrenOnly);

        currentChapter = worldManager.getCurrentChapter();

        launchPlayLayer = new LaunchPlayLayer(createLaunchGameListener(worldManager, launchWorldConsumer, parentLock));
        levelTitle = new ChapterTitle(currentChapter.getId());
        // The panel is sized from the current chapter's world count and starts from how many of
        // those worlds are completed.
        homeProgressionPanel = new HomeProgressionPanel(
                currentChapter.getChapterSize(),
                worldManager.getNumberOfCompletedWorldForChapter(currentChapter.getId())
        );

        openMapButton = VillageToggleButton.toMapButton( parentLock, createOpenMapToggle(parentLock));
        addActor(layoutActors());
        parentLock.lock();
    }

    /**
     * The launch layer and panel stay hidden until their own animations reveal them; the map
     * button is shown at once only when the current chapter id is above 1, so for chapter 1 this
     * method leaves it as built.
     */
    void prepareAnimation(){
        launchPlayLayer.setVisible(false);
        homeProgressionPanel.setVisible(false);
        if( currentChapter.getId() > 1) {
            openMapButton.instantShow();
        }
    }

    public void refreshHearts(){

    }

    /**
     * Calls super.show() directly because show() is overridden with an empty body here; the
     * panel's transition receives the game-over message and the given barrier, and the barrier it
     * returns is passed back for chaining.
     */
    CompletionBarrierAction onShow(ControllerMessages controllerMessages, CompletionBarrierAction completionBarrierAction) {
        super.show();
        WorldGameOverMessage gameOverMessage = controllerMessages.worldGameOverMessage();
        Runnable onRevealDefeat = Utility.nullRunnable();
        return homeProgressionPanel.showTransitionAnimation(gameOverMessage, completionBarrierAction, onRevealDefeat );
    }

    /**
     * gameReady runs only when the sequence gets past the incoming barrier's lock step, so the
     * unlock and the strip's fade-in happen at that point; the returned barrier, with a count of
     * 1, is reached right after, letting the caller chain the next step.
     */
    CompletionBarrierAction showTapToPlay(CompletionBarrierAction completionBarrierAction){
        Runnable gameReady = () -> {
            parentLock.unlock();
            launchPlayLayer.fadeInAnimation();
        };

        CompletionBarrierAction returnedBarrier = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                completionBarrierAction.lock(),
                Actions.run(gameReady),
                returnedBarrier
        ));
        return returnedBarrier;
    }


    /**
     * Stack children draw in order, so the tap strip is at the back and the map button on top; the
     * button sits left of centre, padded by notchSize plus 10 to clear the notch and lifted by
     * twice its preferred height, e.g. a 40-unit notch and a 60-unit button give padLeft 50 and
     * padBottom 120.
     */
    private Table layoutActors(){
        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        Table table = new Table();
        table.setFillParent(true);
        table.stack(

                Layouts.container(launchPlayLayer).fill(),
                Layouts.container(homeProgressionPanel).top().padTop(150),
                Layouts.container(levelTitle).top().padTop(20),
                Layouts.container(Layouts.container(openMapButton)).center().left()
                        .padLeft(notchSize + 10)
                        .padBottom(openMapButton.getPrefHeight() * 2)

        ).grow();
        table.validate();
        return table;
    }


    /**
     * A plain show() does nothing here; onShow calls super.show() itself.
     */
    @Override
    public void show() {
    }

    /**
     * The listener is built over parentLock; its touch-down hook launches the world returned by
     * getLastPlayableWorld through the given consumer.
     */
    private static LockListener createLaunchGameListener(WorldManager worldManager, Consumer<Integer> launchWorldConsumer, Lock parentLock) {
        return new LockListener(parentLock, true) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock parentLock) {
                launchWorldConsumer.accept(worldManager.getLastPlayableWorld());
            }
        };
    }


    /**
     * Each press builds a new map with the basic opening message and starts its basic opening
     * scenario.
     */
    private static Runnable createOpenMapToggle(Lock parentLock) {
        return () -> showMapResizable(parentLock, ProgressionMapMessage.basicOpening()).basicOpeningScenario();
    }


    /**
     * Locks parentLock before adding the map to the HighResolutionStage and hands the map
     * parentLock::unlock, so releasing the lock is left to the map.
     */
    public static ProgressionMapResizable showMapResizable(Lock parentLock, ProgressionMapMessage message) {
        parentLock.lock();
        Runnable unlock = parentLock::unlock;
        ProgressionMapResizable progressionMapResizable = new ProgressionMapResizable(message, unlock);
        ServiceProvider.get(HighResolutionStage.class).addResizable(progressionMapResizable);
        return progressionMapResizable;
    }
}
