package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

/**
 * Callbacks used by the post event screens.
 */
public interface WorldPostEventCallbacks {
    /**
     * Spawn a layer that hide background and disable input.
     */
    Actor createIsolationLayer();

    /**
     * Request the top bar once the title animations complete.
     */
    void requestToBar();

    /**
     * Hide the top bar.
     */
    void hideTopBar();

    /**
     * Play the gem ceremony for the given amount, starting at the given position within the given container.
     */
    CompletionBarrierAction onGemCeremony(Vector2 ceremonyStartPosition, int amount, Group levelContainer);

    /**
     * Play the xp ceremony for the given amount, starting at the given position within the given container.
     */
    CompletionBarrierAction onXPCeremony(Vector2 ceremonyStartPosition, int amount, Group levelContainer);

    /**
     * Callback issued when coins needs to be collected.
     */
    CompletionBarrierAction onCoins(int amount);

    /**
     * Callback issued to increase weapon scroll.
     */
    CompletionBarrierAction onWeaponScroll(int id, int quality);

    /**
     * Receive request for video ad: the first callback runs when the video was watched, the second when it was dismissed.
     */
    void onVideoAdRequested(Runnable watched, Runnable dismissed);

    /**
     * Consume the skin selected for the chapter if needed.
     */
    void consumeSkinIfNeeded();

    /**
     * @return increase the skin collection progress. Return true if skin is ready to be granted to player
     */
    boolean onSkinIncreaseProgress();

    /**
     * @return True if weapon is already available.
     */
    boolean weaponIsAvailable();

    /**
     * Mark the skin for current chapter as claimed.
     */
    void onCompletedSkinClaimed();

    /**
     * Default callbacks for screens that offer no video and no weapon. The isolation layer and top
     * bar actions are supplied as functions.
     */
    abstract class BaseWorldPostEventCallbacks implements WorldPostEventCallbacks {
        Supplier<Actor> createIsolationLayer;
        Runnable requestTopBar;
        Runnable hideTopBar;

        public BaseWorldPostEventCallbacks(Supplier<Actor> createIsolationLayer, Runnable requestTopBar, Runnable hideTopBar) {
            this.createIsolationLayer = createIsolationLayer;
            this.requestTopBar = requestTopBar;
            this.hideTopBar = hideTopBar;
        }

        @Override
        public Actor createIsolationLayer() {
            return createIsolationLayer.get();
        }

        @Override
        public void requestToBar() {
            requestTopBar.run();
        }

        @Override
        public void hideTopBar() {
            this.hideTopBar.run();
        }

        @Override
        public void onVideoAdRequested(Runnable watched, Runnable dismissed) {

        }

        @Override
        public boolean weaponIsAvailable() {
            // With this default, the weapon hint always receives false.
            return false;
        }
    }
}
