/*
 * Pairs a live Enemy with the tree Node it was spawned from, an optional gold coin and a removed
 * flag. When the enemy belongs to a synchronized pair, each wrapper points to its partner's
 * wrapper. remove() returns the pair's shared child only once both sides are removed. A single
 * static instance can also be borrowed as a throwaway wrapper, for example for equality lookups by
 * enemy.
 */
package com.galrovel.hairdash.game.main.entities.spawners.tree;

import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.utilities.Utility;

public class Wrapper {
    private static final Wrapper cache = new Wrapper();

    /**
     * Reuses a single shared instance instead of allocating a new wrapper.
     */
    public static Wrapper tmpWrapper(Enemy enemy) {
        // Overwrites the shared instance on every call, so any earlier result changes too. Only
        // inner is set; the other fields keep whatever they held.
        cache.inner = enemy;
        return cache;
    }

    private Enemy inner = null;
    private Enemy goldCoin = null;
    private Node toInvoke = null;

    private boolean isRemoved;
    private Wrapper synchronizeWrapper;

    public void setGoldCoin(Enemy goldCoin) {
        this.goldCoin = goldCoin;
    }

    public void setInner(Enemy inner) {
        this.inner = inner;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public void setSynchronizeWrapper(Wrapper synchronizeWrapper) {
        this.synchronizeWrapper = synchronizeWrapper;
    }

    public void setToInvoke(Node toInvoke) {
        this.toInvoke = toInvoke;
    }

    public Enemy getGoldCoin() {
        return this.goldCoin;
    }

    public Enemy getEnemy() {
        return inner;
    }

    public Node getNodeToInvoke() {
        return toInvoke;
    }

    public boolean hasSynchronizeChild() {
        return toInvoke.isSynchronized();
    }

    public Wrapper getSynchronizeWrapper() {
        return this.synchronizeWrapper;
    }

    public Node getSynchronizePair() {
        return toInvoke.getSynchronizePair();
    }

    @Override
    public String toString() {
        return "Wrapper: " + inner + " isRemoved: " + isRemoved;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the wrapped enemies only and also accepts a bare Enemy, so either a temporary
        // wrapper or an enemy can match a stored wrapper. inner must be non-null here.
        if (obj instanceof Wrapper) {
            return inner.equals(((Wrapper) obj).inner);
        } else if (obj instanceof Enemy) {
            return inner.equals(obj);
        } else {
            return false;
        }
    }

    /**
     * @return the synchronize child node to invoke if necessary
     */
    public Node remove() {
        isRemoved = true;
        // Example with enemies A and B synchronized: removing A first returns null. Removing B
        // afterwards sees that A is removed and returns the shared child, so only the second
        // removal yields the node to invoke.
        if (synchronizeWrapper != null && synchronizeWrapper.isRemoved) {
            return toInvoke.getSynchronizeChild();
        } else {
            return null;
        }
    }

    public void setSynchronized(Wrapper synchronizeWrapper) {
        this.synchronizeWrapper = Utility.requireNonNull(synchronizeWrapper);
    }

    /**
     * Clears every field, including the removed flag and the partner link, so the object can be
     * reused for another enemy.
     */
    public void reset() {
        inner = null;
        goldCoin = null;
        toInvoke = null;
        isRemoved = false;
        synchronizeWrapper = null;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
