/*
 * Spawns background animations one at a time, chosen at random from the registered factories.
 * startIfRequired starts the first one, and only once. Each animation is built with this
 * sequencer, added to the background layer and started, then reports back through
 * onAnimationFinished. When no animation is left running, a countdown is armed, and update spawns
 * the next animation once it runs out. stop only halts spawns made from update.
 */
package com.galrovel.hairdash.game.main.background;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;

import java.util.ArrayList;

/**
 * Used to spawn background animations randomly.
 */
public class BackgroundAnimationSequencer {

    /**
     * Pause before the next spawn, counted in the same units as the dt passed to update.
     */
    private static final int DELAY_BETWEEN_ANIMATIONS = 1;

    /**
     * Factories that receive this sequencer, so that the animation they build can call
     * onAnimationFinished on it.
     */
    private final ArrayList<Function<BackgroundAnimationSequencer, BackgroundAnimation>> animations;
    private final ArrayList<BackgroundAnimation> animationRunning;

    private final BackgroundLayer backgroundLayer;
    private boolean started;
    private boolean stopGeneration;

    private float countDownToStartAnimation;

    public BackgroundAnimationSequencer(BackgroundLayer backgroundLayer) {
        this.backgroundLayer = backgroundLayer;
        animations = new ArrayList<>();
        animationRunning = new ArrayList<>(DELAY_BETWEEN_ANIMATIONS);
    }

    public void update(float dt) {
        // The countdown is only set by onAnimationFinished, so a value of zero or less means
        // nothing is waiting to start.
        if (countDownToStartAnimation > 0 && !stopGeneration) {
            countDownToStartAnimation = countDownToStartAnimation - dt;
            if (countDownToStartAnimation <= 0) {
                startAnimation();
            }
        }
    }

    public void register(Function<BackgroundAnimationSequencer, BackgroundAnimation> animation) {
        animations.add(Utility.requireNonNull(animation));
    }

    public void startIfRequired() {
        if (started) {
            return;
        }

        started = true;
        startAnimation();
    }

    private void startAnimation() {
        // Both startIfRequired and a finished countdown reach this point, so at least one factory
        // must be registered before either of them.
        if(animations.size()==0){
            throw new IllegalStateException("Please register some animations to spawn.");
        }
        // MathUtils.random(int) includes both ends, so passing size - 1 gives a valid index: with
        // 3 factories it returns 0, 1 or 2.
        int animationIndex = MathUtils.random(animations.size() - 1);
        BackgroundAnimation animation = animations.get(animationIndex).apply(this);
        animation.addToBackground(backgroundLayer);
        animation.start();
        animationRunning.add(animation);
    }

    /**
     * The animation has played its course. It is removed, and once none are running the next one is scheduled.
     *
     * @param animation the animation to finish.
     */
    public void onAnimationFinished(BackgroundAnimation animation) {
        animation.remove();
        animationRunning.remove(animation);
        // The countdown is armed only once the running list is empty, so every running animation
        // must finish before the next spawn.
        if (animationRunning.size() == 0) {
            countDownToStartAnimation = DELAY_BETWEEN_ANIMATIONS;
        }
    }

    public void stop() {
        stopGeneration = true;
    }
}
