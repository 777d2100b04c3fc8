/*
 * Decides whether to show an interstitial ad after rogue game overs, failed levels and completed
 * levels, and runs the given onFinished either directly or from the callback handed to AdService.
 * Each event raises a counter. An ad is requested once a counter reaches its threshold and a
 * minute has passed since the last interstitial, and then both counters reset. All of this is
 * skipped while the current world is below 6.
 */
package com.galrovel.hairdash.utilities.manager;

import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class InterstitialsManager {

    /**
     * An ad becomes due on the third counted game over, or on the first level completion, once the
     * minute has passed.
     */
    private static final int NB_GAME_OVER = 3;
    private static final int NB_LEVEL_COMPLETE = 1;
    public static final int INTERSTITIAL_COOLDOWN_TIME = 60 * 1000;

    private final Supplier<Boolean> interstitialsEnabled;

    /**
     * This starts at construction time, so no interstitial shows in the first minute.
     * lastRVWatchedTime starts at 0, so canShowInterstitial is true from the start.
     */
    private long lastInterstitialWatchedTime = System.currentTimeMillis();
    private long lastRVWatchedTime = 0;

    private int nbGameOvers = 0;
    private int nbLevelCompleted = 0;

    public InterstitialsManager(final Supplier<Integer> currentWorldSupplier) {
        this.interstitialsEnabled = () -> {
            System.out.println("CURRENT WORLD IS " + currentWorldSupplier.get());
            return currentWorldSupplier.get() >= 6;
        };
    }

    public void onWatchedRV() {
        lastRVWatchedTime = System.currentTimeMillis();
    }

    /**
     * Blocks interstitials for a minute after a rewarded video; only onRogueGameOver checks this.
     */
    private boolean canShowInterstitial() {
        return System.currentTimeMillis() - lastRVWatchedTime > INTERSTITIAL_COOLDOWN_TIME;
    }

    public void onRogueGameOver(final boolean hasCompletedLevel, final Runnable onFinished) {
        if (!interstitialsEnabled.get()) {
            onFinished.run();
            return;
        }

        if (hasCompletedLevel) {
            nbLevelCompleted++;
        } else {
            nbGameOvers++;
        }

        // Example: after three rogue deaths, with over a minute since the last interstitial and
        // the last rewarded video, the third call shows the ad. If a time check fails, the counter
        // stays at 3 and the next eligible call shows it.
        if ((hasCompletedLevel ? doesShowAdForLevelComplete() : doesShowAdForGameOver()) && canShowInterstitial()) {
            showAdForGameOver(onFinished);
        } else {
            onFinished.run();
        }
    }

    public void onLevelFailed(final Runnable onFinished) {
        if (!interstitialsEnabled.get()) {
            onFinished.run();
            return;
        }

        nbGameOvers++;
        if (doesShowAdForGameOver()) {
            showAdForGameOver(onFinished);
        } else {
            onFinished.run();
        }
    }

    public void onLevelComplete(final Runnable onFinished) {
        if (!interstitialsEnabled.get()) {
            onFinished.run();
            return;
        }

        nbLevelCompleted++;
        if (doesShowAdForLevelComplete()) {
            showAdForLevelComplete(onFinished);
        } else {
            onFinished.run();
        }
    }

    private void showAdForGameOver(final Runnable onFinished) {
        System.out.println("############  SHOWING AD");
        ServiceProvider.get(AdService.class).showInterstitialVideoWithResizable(() -> {
            lastInterstitialWatchedTime = System.currentTimeMillis();
            onFinished.run();
        });
        // The counters reset as soon as the ad is requested, before its callback runs, while the
        // watched time updates only in that callback.
        reset();
    }

    private void showAdForLevelComplete(final Runnable onFinished) {
        ServiceProvider.get(AdService.class).showInterstitialVideoWithResizable(() -> {
            lastInterstitialWatchedTime = System.currentTimeMillis();
            onFinished.run();
        });
        reset();
    }

    public void reset() {
        nbGameOvers = 0;
        nbLevelCompleted = 0;
    }

    private boolean doesShowAdForGameOver() {
        return nbGameOvers >= NB_GAME_OVER && System.currentTimeMillis() - lastInterstitialWatchedTime >= 60 * 1000;
    }

    private boolean doesShowAdForLevelComplete() {
        return nbLevelCompleted >= NB_LEVEL_COMPLETE && System.currentTimeMillis() - lastInterstitialWatchedTime >= 60 * 1000;
    }
}
