/*
 * Registers one operation of each kind and records the order in which they run. The expected list
 * shows the one-time leave operation running before the pause or exit one. It runs again only
 * after onResume, so it is skipped on the second of two leaves in a row.
 */
package com.galrovel.hairdash.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnOSOperationsTest {

    @Test
    public void leaveOperationsRunOncePerLeaveBeforeThePauseOrExitOnes() {
        List<String> runs = new ArrayList<>();
        OnOSOperations operations = new OnOSOperations()
                .registerExitOperation(() -> runs.add("exit"))
                .registerPauseOperation(() -> runs.add("pause"))
                .registerLeaveOneTimeOperation(() -> runs.add("leave"));
        operations.onPause();
        operations.onExit();
        operations.onResume();
        operations.onExit();
        assertEquals(Arrays.asList("leave", "pause", "exit", "leave", "exit"), runs);
    }
}
