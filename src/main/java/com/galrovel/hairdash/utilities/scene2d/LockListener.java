package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * Touch listener gated by a Lock shared between several controls. A touch only goes through if
 * it can take the lock; touchDownLocked then runs with the lock held, and a release over the
 * actor runs buttonClick. The lock stays held afterwards: releasing it is up to the code the
 * touch starts. A listener that only acts on the click gives the lock back when the press is
 * released outside the actor. Touches that find the lock held are ignored.
 */
public class LockListener extends InputListener {

    private final Lock lock;
    private final boolean stopEvent;
    private boolean pressed;
    private boolean waitingForClick;

    public LockListener(Lock lock) {
        this(lock, false);
    }

    /**
     * @param stopEvent whether a touch that took the lock is stopped here, so the listeners of the
     *                  parent actors don't see it
     */
    public LockListener(Lock lock, boolean stopEvent) {
        this.lock = lock;
        this.stopEvent = stopEvent;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressed || !lock.take()) return false;
        pressed = true;
        waitingForClick = false;
        if (stopEvent) event.stop();
        touchDownLocked(event, x, y, pointer, button, lock);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!pressed) return;
        pressed = false;
        Actor actor = event.getListenerActor();
        if (x >= 0 && y >= 0 && x < actor.getWidth() && y < actor.getHeight()) {
            buttonClick(event, x, y, pointer, button);
        } else if (waitingForClick) {
            lock.unlock();
        }
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        if (fromActor != null && fromActor.isDescendantOf(event.getListenerActor())) return;
        enterListener(event);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        if (toActor != null && toActor.isDescendantOf(event.getListenerActor())) return;
        exitListener(event);
    }

    public boolean isLocked() {
        return lock.isLocked();
    }

    /**
     * Runs on a touch down that took the lock, with the lock still held. Without an override the
     * touch waits for its click.
     */
    protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
        waitingForClick = true;
    }

    /**
     * Runs when a touch that took the lock is released over the actor.
     */
    protected void buttonClick(InputEvent event, float x, float y, int pointer, int button) {
    }

    /**
     * Runs when the pointer enters the actor.
     */
    public void enterListener(InputEvent event) {
    }

    /**
     * Runs when the pointer leaves the actor.
     */
    public void exitListener(InputEvent event) {
    }
}
