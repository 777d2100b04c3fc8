package com.galrovel.hairdash.game.main.entities.ads;

/**
 * Receives the outcome of an ad the AdService was asked to show.
 */
public interface VideoAdObserver {
    void onVideoCompleted();

    void onVideoCancelled();

    void onInterstitialCompleted();

    void onInterstitialCancelled();

    void pause();

    void resume();
}
