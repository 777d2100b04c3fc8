package com.galrovel.hairdash.game.main.entities.bonuses;

/**
 * Infinite dash bonus: while active, the player's range is infinite. It has no timer; it runs
 * until it is switched off.
 */
class InfiniteDashComponent {
    private boolean active;

    void setActive(boolean active) {
        this.active = active;
    }

    boolean isActive() {
        return active;
    }
}
