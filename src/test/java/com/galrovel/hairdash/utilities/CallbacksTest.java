/*
 * Checks the call order of RunnableSequence and Mutables.MutableRunnable by writing into the
 * shared list. JUnit makes a new instance for each test, so the list starts empty in both.
 */
package com.galrovel.hairdash.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbacksTest {
    private final List<String> ran = new ArrayList<>();

    /**
     * As after a run: each popup step calls next when it closes.
     */
    @Test
    public void sequenceStepHoldsTheNextOnesUntilItCallsNext() {
        // A one-element array lets the lambda hand its next callback out to the test.
        Runnable[] close = new Runnable[1];
        RunnableSequence sequence = new RunnableSequence();
        sequence.add(() -> ran.add("unlock"));
        // A step that takes next does not let the sequence go on until next is called. Plain
        // Runnable steps go on by themselves.
        sequence.add(next -> {
            ran.add("popup");
            close[0] = next;
        });
        sequence.add(() -> ran.add("interstitial"));
        // Adding steps runs none of them.
        assertTrue(ran.isEmpty());
        sequence.start();
        assertEquals(List.of("unlock", "popup"), ran);
        // Calling the stored next resumes the sequence with the step after the popup.
        close[0].run();
        assertEquals(List.of("unlock", "popup", "interstitial"), ran);
    }

    @Test
    public void mutableRunnableRunsWhatWasAddedBeforeTheCall() {
        Mutables.MutableRunnable listeners = new Mutables.MutableRunnable();
        listeners.add(() -> {
            ran.add("a");
            // Adds a listener only during the first run, when the list holds just "a".
            if (ran.size() == 1) listeners.add(() -> ran.add("b"));
        });
        listeners.run();
        // A listener added during a run does not run in that same run.
        assertEquals(List.of("a"), ran);
        listeners.run();
        // The second run calls a, then b. The list now has two entries, so no second b is added.
        assertEquals(List.of("a", "a", "b"), ran);
    }
}
