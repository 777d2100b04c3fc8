package com.galrovel.hairdash.game;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Utility;

/**
 * Operations run when the OS takes the app away: exit operations on exit, pause operations on
 * pause. Leave operations run once each time the app is left, by a pause or an exit, whichever
 * comes first; a resume makes the next leave run them again.
 */
public class OnOSOperations {
    private final Array<Runnable> exitOperations = new Array<>();
    private final Array<Runnable> pauseOperations = new Array<>();
    private final Array<Runnable> leaveOperations = new Array<>();
    private boolean left;

    public OnOSOperations registerExitOperation(Runnable operation) {
        exitOperations.add(Utility.requireNonNull(operation));
        return this;
    }

    public OnOSOperations registerPauseOperation(Runnable operation) {
        pauseOperations.add(Utility.requireNonNull(operation));
        return this;
    }

    public OnOSOperations registerLeaveOneTimeOperation(Runnable operation) {
        leaveOperations.add(Utility.requireNonNull(operation));
        return this;
    }

    /**
     * The leave operations run before the exit operations, which may dispose what they use.
     */
    public void onExit() {
        leave();
        run(exitOperations);
    }

    public void onPause() {
        leave();
        run(pauseOperations);
    }

    public void onResume() {
        left = false;
    }

    private void leave() {
        if (left) {
            return;
        }
        left = true;
        run(leaveOperations);
    }

    /**
     * Runs a copy, so an operation may register others without disturbing this run.
     */
    private static void run(Array<Runnable> operations) {
        for (Runnable operation : operations.toArray(Runnable.class)) {
            operation.run();
        }
    }
}
