/*
 * Checks that take succeeds only while the lock is free and holds it, that unlock frees it, and
 * that lock holds it so a later take fails.
 */
package com.galrovel.hairdash.utilities.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LockTest {

    @Test
    public void onlyOneTakerUntilUnlocked() {
        Lock lock = new Lock();
        assertTrue(lock.take());
        assertFalse(lock.take());
        lock.unlock();
        assertTrue(lock.take());
        lock.unlock();
        lock.lock();
        assertTrue(lock.isLocked());
        assertFalse(lock.take());
    }
}
