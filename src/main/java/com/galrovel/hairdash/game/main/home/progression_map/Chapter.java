/*
 * Shows one chapter on the progression map as a stack of island, chapter ship, title, completion
 * count and state label. The state label can be swapped. Each of the three animation methods waits
 * for an incoming CompletionBarrierAction before playing and returns a new barrier that the caller
 * chains into the next step. shakeParent is forwarded to the defeated stamp so it can shake the
 * containing map.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.background.ship.Ship;
import com.galrovel.hairdash.game.main.background.ship.ShipFactory;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class Chapter extends Container<Stack> implements LayoutActors{


    /**
     * Assigned in layoutActors; setStateView relies on it, so it must not run before layout.
     */
    private Container<ChapterStateView> stateContainer;
    private final float shipXPad;
    private final Consumer<CompletionBarrierAction> shakeParent;
    private final ChapterTitle title;
    private final Actor ship;
    private final TextureActor island;
    private ChapterStateView stateView;
    private final Actor chapterCompletion;

    Chapter(int chapterNumber, ChapterState chapterState, float shipXPad, Consumer<CompletionBarrierAction> shakeParent){
        this.shipXPad = shipXPad;
        this.shakeParent = shakeParent;
        HDSkin skin = UIS.hdSkin();

        title = new ChapterTitle(chapterNumber);
        ship = createShip(chapterNumber);
        island = Layouts.actor(skin, "Hd/UI/ProgressionMap/fond_ile");
        stateView = ChapterStateView.of(chapterState);
        chapterCompletion = ChapterCompletionView.of(chapterNumber);

        // The completion count starts hidden for chapters past the current one; e.g. with current
        // chapter 2, chapters 3 and up stay hidden until showCompletionAnimation reveals them.
        if( chapterNumber > ServiceProvider.get(WorldManager.class).getCurrentChapter().getId() )
            chapterCompletion.setVisible(false);

        layoutActors();
    }

    /**
     * Validating before scaling fixes the ship's layout at its natural size; transform must be on
     * for the 6x scale to affect drawing.
     */
    private static Actor createShip(int chapterNumber) {
        Ship ship = ShipFactory.createChapterShip(false, chapterNumber);
        ship.setTransform(true);
        ship.validate();
        ship.setScale(6);
        return ship;
    }

    /**
     * The old view is removed from its parent before the replacement goes into the same container,
     * so the stack keeps a single state label.
     */
    void setStateView(ChapterState state){
        stateView.remove();
        stateView = ChapterStateView.of(state);
        stateContainer.setActor(stateView);
        validate();
    }


    @Override
    public void layoutActors() {
        Stack stack = new Stack();
        // Later children draw on top, so the state label is in front; its padBottom of -20 places
        // it below the container's bottom edge, and the whole chapter is fixed at 600 units high.
        stack.add(Layouts.container(island).bottom().padBottom(150));
        stack.add(Layouts.container(Layouts.container(ship)).center().bottom().padBottom(208).padLeft(shipXPad));
        stack.add(Layouts.container(title).bottom().padBottom(70));
        stack.add(Layouts.container(chapterCompletion).bottom().padBottom(37));
        stack.add(stateContainer = Layouts.container(stateView).bottom().padBottom(-20 ));
        height(600);
        setActor(stack);
        validate();
    }


    /**
     * The view swap happens only when the sequence reaches the waitFor step, after the incoming
     * barrier's lock; the barrier handed to the lambda goes to the stamp, and returnedBarrier
     * follows it in the sequence.
     */
    CompletionBarrierAction defeatedStateAnimation(CompletionBarrierAction completionBarrierAction){
        CompletionBarrierAction returnedBarrier = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
            completionBarrierAction.lock(),

            CustomActions.waitFor( action -> {
                setStateView(ChapterState.DEFEATED);
                stateView.slapAction(action, shakeParent);
            }),

            returnedBarrier
        ));
        return returnedBarrier;
    }



    /**
     * Same chain as defeatedStateAnimation, but switches to the playing label and runs its bump
     * entrance.
     */
    CompletionBarrierAction playingStateAnimation(CompletionBarrierAction completionBarrierAction){
        CompletionBarrierAction returnedBarrier = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
            completionBarrierAction.lock(),

            CustomActions.waitFor(action -> {
                setStateView(ChapterState.PLAYING);
                stateView.bumpAction(action);
            }),

            returnedBarrier
        ));
        return returnedBarrier;
    }




    /**
     * The label is made visible but fully transparent at once, so it stays unseen while waiting on
     * the incoming barrier; it then slides with offsets 0 and -50 before the returned barrier.
     */
    public CompletionBarrierAction showCompletionAnimation(CompletionBarrierAction completionBarrierAction) {
        CompletionBarrierAction returnedBarrier = new CompletionBarrierAction(1);
        chapterCompletion.setVisible(true);
        chapterCompletion.getColor().a = 0f;

        chapterCompletion.addAction(Actions.sequence(
                completionBarrierAction.lock(),
                ActionBuilders.slide(chapterCompletion, 0, -50),
                returnedBarrier
        ));

        return returnedBarrier;
    }
}
