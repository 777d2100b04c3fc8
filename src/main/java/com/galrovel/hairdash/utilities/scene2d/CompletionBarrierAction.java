/*
 * Countdown barrier action: each act or hit removes one from number, and reaching zero runs the
 * runnable once and sets done. lock returns an action that stays unfinished until done, so it can
 * hold back later steps in a sequence. The two nested lock classes instead wait until a given
 * actor has no actions left.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.utilities.Utility;

/**
 * CompletionBarrierAction can be used to know when multiple actions are done.
 * After being "hit" number times, its runnable is run and the action is done.
 *
 * It does not have to be hit by the actions you are watching.
 */
public class CompletionBarrierAction extends Action {
    public static final Runnable NULL_RUNNABLE = () -> {
    };
    /**
     * Built already done, so hits and act calls return at once without counting down.
     */
    public static final CompletionBarrierAction NULL_BARRIER = new CompletionBarrierAction(0, NULL_RUNNABLE, true);
    protected int number;
    private Runnable runnable;
    private boolean done;

    public int getNumber() {
        return number;
    }

    public CompletionBarrierAction(int number, Runnable runnable) {
        this(number, runnable, false);
    }

    /**
     * This leaves number at 0 and runnable null. setNumber and setRunnable must be called before
     * the first hit, or that hit throws IllegalStateException.
     */
    public CompletionBarrierAction() {
    }

    private CompletionBarrierAction(int number, Runnable runnable, boolean done) {
        this.number = Utility.requirePositive(number);
        this.runnable = Utility.requireNonNull(runnable);
        this.done = done;
    }

    @Override
    public String toString() {
        return super.toString() + " " + hashCode();
    }

    public CompletionBarrierAction(int number) {
        this(number, () -> {
        });
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = Utility.requireNonNull(runnable);
    }

    public void hit() {
        act(0);
    }

    @Override
    public boolean act(float delta) {
        // Once done, further hits are ignored. For example, with number 2 the second hit runs the
        // runnable, and a third hit does nothing.
        if (done)
            return true;
        number--;
        if (number < 0)
            throw new IllegalStateException("The action number is negative : " + number);
        if (number == 0) {
            runnable.run();
            done = true;
        }
        // Returning true means that, when added to an actor, the barrier finishes after one act,
        // so each addition counts as one hit.
        return true;
    }

    public Action lock() {
        return new Action() {
            @Override
            public boolean act(float delta) {
                // Reads done on every frame, so the lock releases on the first act after the
                // barrier completes.
                return done;
            }
        };
    }

    public boolean done() {
        return done;
    }

    public static class MutableLockAction extends Action {
        private Actor lock;

        public MutableLockAction() {
            // The default placeholder actor has no actions, so the lock finishes at once until
            // setLock supplies a real actor.
            this.lock = new Actor();
        }

        public void setLock(Actor lock) {
            this.lock = Utility.requireNonNull(lock);
        }

        @Override
        public boolean act(float delta) {
            return !lock.hasActions();
        }
    }

    public static class LockAction extends Action {
        private Actor actor;

        public LockAction(Actor actor) {
            this.actor = Utility.requireNonNull(actor);
        }

        /**
         * The actor must be set through setLockActor before the first act.
         */
        public LockAction() {
        }

        void setLockActor(Actor actor) {
            this.actor = Utility.requireNonNull(actor);
        }

        @Override
        public boolean act(float delta) {
            return !actor.hasActions();
        }
    }


}
