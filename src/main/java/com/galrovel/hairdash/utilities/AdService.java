package com.galrovel.hairdash.utilities;

import com.badlogic.gdx.Gdx;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ads.VideoAdObserver;
import com.galrovel.hairdash.game.main.entities.ads.WaitingAdResizable;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Plays interstitial and rewarded video ads; each platform gives its own implementation. The
 * "WithResizable" calls cover the UI with a WaitingAdResizable while the ad runs and report its
 * outcome once.
 */
public interface AdService {

    void showRewardedVideo(VideoAdObserver observer, AnalyticsManager analyticsManager);

    void showInterstitialAd(VideoAdObserver observer, AnalyticsManager analyticsManager);

    void adErrorToast(String message);

    boolean isInterstitialAdAvailableOrFetch();

    /**
     * True if a rewarded video is ready; may start loading one and, with showAdToasts, tell the
     * player why none can be shown.
     */
    boolean isVideoAdAvailableOrFetch(boolean showAdToasts);

    default boolean isVideoAdAvailableOrFetch() {
        return isVideoAdAvailableOrFetch(true);
    }

    /**
     * The observer is told the current availability, then each time a rewarded video becomes
     * available, until it is removed.
     */
    void registerRewardedAdAvailabilityObserver(AdAvailabilityObserver observer);

    void removeRewardedAdAvailabilityObserver(AdAvailabilityObserver observer);

    /**
     * Shows a rewarded video over a waiting overlay: onRewarded runs if it was watched to the end,
     * onFailed if it could not be shown or was cancelled.
     */
    default void showRewardedVideoWithResizable(Runnable onRewarded, Runnable onFailed) {
        WaitingAdResizable waitingAd = new WaitingAdResizable(onRewarded, onFailed, this, true);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(waitingAd);
        showRewardedVideo(onRenderThread(waitingAd), ServiceProvider.get(AnalyticsManager.class));
    }

    /**
     * Shows an interstitial over a waiting overlay if one is available; onFinished runs once it is
     * over, or at once when there is none.
     */
    default void showInterstitialVideoWithResizable(Runnable onFinished) {
        if (!isInterstitialAdAvailableOrFetch()) {
            onFinished.run();
            return;
        }
        WaitingAdResizable waitingAd = new WaitingAdResizable(onFinished, onFinished, this, false);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(waitingAd);
        showInterstitialAd(onRenderThread(waitingAd), ServiceProvider.get(AnalyticsManager.class));
    }

    /**
     * Ad outcomes may come on the platform's own thread (Android's UI thread); the observer is
     * told on libGDX's render thread, where the game's state and actors live.
     */
    private static VideoAdObserver onRenderThread(VideoAdObserver observer) {
        return new VideoAdObserver() {
            @Override
            public void onVideoCompleted() {
                Gdx.app.postRunnable(observer::onVideoCompleted);
            }

            @Override
            public void onVideoCancelled() {
                Gdx.app.postRunnable(observer::onVideoCancelled);
            }

            @Override
            public void onInterstitialCompleted() {
                Gdx.app.postRunnable(observer::onInterstitialCompleted);
            }

            @Override
            public void onInterstitialCancelled() {
                Gdx.app.postRunnable(observer::onInterstitialCancelled);
            }

            @Override
            public void pause() {
                Gdx.app.postRunnable(observer::pause);
            }

            @Override
            public void resume() {
                Gdx.app.postRunnable(observer::resume);
            }
        };
    }
}
