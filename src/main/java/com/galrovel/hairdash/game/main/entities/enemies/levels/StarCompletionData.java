package com.galrovel.hairdash.game.main.entities.enemies.levels;

/**
 * Stars earned in a stage out of the stars it offers.
 */
class StarCompletionData {
    private final int stars;
    private final int maxStars;

    StarCompletionData(int stars, int maxStars) {
        this.stars = stars;
        this.maxStars = maxStars;
    }

    int getStars() {
        return stars;
    }

    int getMaxStars() {
        return maxStars;
    }
}
