package com.galrovel.hairdash.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs steps one after the other. A step added as a Consumer receives the runnable that starts the
 * next step and decides when to call it; a plain Runnable step moves on as soon as it returns.
 */
public class RunnableSequence {
    private final List<Consumer<Runnable>> steps = new ArrayList<>();

    public void add(Consumer<Runnable> step) {
        steps.add(Utility.requireNonNull(step));
    }

    public void add(Runnable step) {
        Utility.requireNonNull(step);
        add(next -> {
            step.run();
            next.run();
        });
    }

    /**
     * Runs the first step; nothing runs before this call.
     */
    public void start() {
        runFrom(0);
    }

    private void runFrom(int index) {
        if (index < steps.size()) {
            steps.get(index).accept(() -> runFrom(index + 1));
        }
    }
}
