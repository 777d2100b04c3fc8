package com.galrovel.hairdash.game.main.entities.player.customization;

/**
 * Runs its callback once, the first time the animation it watches is at or past the given frame.
 * "At or past" lets a callback fire even when a long frame step skips the exact index.
 */
public class FrameReachedObserver {

    private static final FrameReachedObserver NULL_OBSERVER = new FrameReachedObserver(Integer.MAX_VALUE, () -> {
    });

    private final int frame;
    private final Runnable onFrameReached;
    private boolean reached;

    public FrameReachedObserver(int frame, Runnable onFrameReached) {
        this.frame = frame;
        this.onFrameReached = onFrameReached;
    }

    /**
     * Shared observer that never fires.
     */
    public static FrameReachedObserver nullFrameReachedObserver() {
        return NULL_OBSERVER;
    }

    /**
     * Called with the watched animation's current frame index.
     */
    public void notify(int currentFrame) {
        if (reached || currentFrame < frame) {
            return;
        }
        reached = true;
        onFrameReached.run();
    }
}
