/*
 * Feeds life-cycle events to a GameLifeCycleObserverComposite whose children are Mockito mocks. It
 * checks that the composite passes events on, drops children that answer true to
 * removeDuringRestart, and holds a game-over callback until its children release it.
 */
package com.galrovel.hairdash.game.main.game_life_cycle;

import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galrovel.hairdash.game.main.pop_ups.PopUpManager;
import com.galrovel.hairdash.utilities.scene2d.Layer;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The composite as MyGame builds it: the pop-up manager first, then the observers the screens
 * add.
 */
public class GameLifeCycleObserverCompositeTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own composite and
     * child.
     */
    private final GameLifeCycleObserverComposite composite = new GameLifeCycleObserverComposite();
    private final GameLifeCycleObserver child = mock(GameLifeCycleObserver.class);

    @Test
    public void aRestartDropsTheChildrenThatAskForItAfterTellingThem() {
        GameLifeCycleObserver roundOnly = mock(GameLifeCycleObserver.class);
        when(roundOnly.removeDuringRestart()).thenReturn(true);
        composite.addChildren(child);
        composite.addChildren(roundOnly);
        composite.onPostTransitionLayerStarted();
        // roundOnly got the earlier event but is gone before onCycleEnded reaches it, while child
        // still receives it.
        composite.onCycleEnded();
        verify(roundOnly).onPostTransitionLayerStarted();
        verify(roundOnly, never()).onCycleEnded();
        verify(child).onCycleEnded();
        // The composite itself answers false, so a parent composite would keep it.
        assertFalse(composite.removeDuringRestart());
    }

    @Test
    public void aHeldEventGoesOnOnceEveryChildHasReleasedItAndOnlyOnce() {
        composite.addChildren(new PopUpManager(null));
        composite.addChildren(child);
        Runnable gameOver = mock(Runnable.class);
        Layer layer = mock(Layer.class);
        // The child receives a release callback in place of gameOver. gameOver must not run before
        // that callback is called, and the verify below requires exactly one run once both the
        // release and onPostGameOverShown have happened.
        composite.onPreGameOver(layer, false, gameOver);
        ArgumentCaptor<Runnable> release = ArgumentCaptor.forClass(Runnable.class);
        verify(child).onPreGameOver(any(Layer.class), anyBoolean(), release.capture());
        verify(gameOver, never()).run();
        release.getValue().run();
        composite.onPostGameOverShown();
        verify(gameOver).run();

        Runnable round = mock(Runnable.class);
        // With no children there is nothing to wait for, so the round callback runs at once.
        new GameLifeCycleObserverComposite().onPreRoundStarted(layer, round);
        verify(round).run();
    }
}
