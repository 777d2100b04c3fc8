package com.galrovel.hairdash.utilities.security;

/**
 * A flag shared by the inputs of one screen: the first accepted input locks it, the others are
 * ignored until it is unlocked.
 */
public class Lock {
    private boolean locked;

    public void lock() {
        locked = true;
    }

    /**
     * Locks it if it is free. Returns true if this call took the lock, false if it was held.
     */
    public boolean take() {
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }
}
