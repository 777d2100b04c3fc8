package com.galrovel.hairdash.game.main.game_life_cycle;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Utility;

/**
 * The game's single life-cycle observer: forwards every event to its children (pop-ups, the UI
 * stage, the tutorials of the current round ...). A transition to a new game screen is a restart:
 * the children that ask for it are then dropped.
 */
public class GameLifeCycleObserverComposite extends BaseGameLifeCycleObserver {
    private final Array<GameLifeCycleObserver> children;

    public GameLifeCycleObserverComposite() {
        this(new Array<>());
    }

    private GameLifeCycleObserverComposite(Array<GameLifeCycleObserver> children) {
        super(children);
        this.children = children;
    }

    public void addChildren(GameLifeCycleObserver child) {
        children.add(Utility.requireNonNull(child));
    }

    public void remove(GameLifeCycleObserver child) {
        children.removeValue(child, true);
    }

    /**
     * The composite lives as long as the game, so it is never dropped itself.
     */
    @Override
    public boolean removeDuringRestart() {
        return false;
    }

    /**
     * The children hear the event first, then those whose removeDuringRestart is true are dropped.
     */
    @Override
    public void onPostTransitionLayerStarted() {
        super.onPostTransitionLayerStarted();
        for (GameLifeCycleObserver child : children.toArray(GameLifeCycleObserver.class)) {
            if (child.removeDuringRestart()) {
                children.removeValue(child, true);
            }
        }
    }
}
