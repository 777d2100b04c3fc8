/*
 * Tracks the player's timed bonuses (shield, score, slow motion, kill-all and infinite shield) and
 * an infinite-dash flag. Each frame, the caller passes a delta, which is scaled by the speed
 * manager's banner scale and then counts down the four running bonuses. A bonus that reaches zero
 * ends and notifies the observer given at construction. Infinite shield and infinite dash have no
 * countdown here. Slow motion also drives the speed manager's enemy slow motion.
 */
package com.galrovel.hairdash.game.main.entities.bonuses;

import com.galrovel.hairdash.game.main.entities.banners.ArcaneDataBundle;
import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.game.main.entities.bonuses.BonusComponentObserver.BonusLifeObserver;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.Utility;

public class BonusComponent {
    public static final int SCORE_BONUS = 10;
    private final SlowMotionComponent slowMotionComponent;
    private final ScoreComponent scoreComponent;
    private final ShieldComponent shieldComponent;
    private final KillAllComponent killAllComponent;
    private final InfiniteShieldComponent infiniteShieldComponent;
    private final InfiniteDashComponent infiniteDashComponent;
    private final EntitiesSpeedManager speedManager;
    /**
     * Told of every bonus end, even for a bonus that was not running, because end() notifies it
     * unconditionally.
     */
    private final BonusLifeObserver endOfBannerControllerObserver;

    public BonusComponent(EntitiesSpeedManager speedManager, BonusLifeObserver bonusLifeObserver) {
        this.endOfBannerControllerObserver = bonusLifeObserver;
        this.speedManager = Utility.requireNonNull(speedManager);
        this.slowMotionComponent = new SlowMotionComponent(Utility.requireNonNull(this.speedManager));
        this.scoreComponent = new ScoreComponent();
        this.shieldComponent = new ShieldComponent();
        this.killAllComponent = new KillAllComponent();
        this.infiniteShieldComponent = new InfiniteShieldComponent();
        this.infiniteDashComponent = new InfiniteDashComponent();
    }

    public void onInfiniteDashActivated() {
        this.infiniteDashComponent.setActive(true);
    }

    public void stopInfiniteDashActivated() {
        this.infiniteDashComponent.setActive(false);
    }

    public void update(boolean isSlowMotionOn, float delta) {
        // For example, a 0.016 s frame with a banner scale of 0.5 counts down 0.008 s of bonus
        // time.
        delta = delta * speedManager.getBannerScale();

        shieldComponent.update(delta);
        scoreComponent.update(delta);
        slowMotionComponent.update(isSlowMotionOn, delta);
        killAllComponent.update(delta);
    }

    public boolean hit() {
        // Read before the hits, so a shield active at this moment still saves the player even if
        // the hit ends it.
        boolean alive = shieldComponent.isActivated() || infiniteShieldComponent.isActivated();
        // Can have both shield and infinite shield.
        shieldComponent.hit();
        // Ends the infinite shield on every call, so the end observer is notified even when no
        // infinite shield was active. The timed shield instead keeps running and only stops
        // earning points.
        infiniteShieldComponent.hit();
        return alive;
    }

    public int consumeShieldPoints() {
        return shieldComponent.consume();
    }

    public int getScoreModifier() {
        return scoreComponent.getModifier();
    }

    /**
     * Ends the four countdown bonuses and notifies the observer for each, whether or not it was
     * running. Infinite shield and infinite dash are left as they are.
     */
    public void stop() {
        slowMotionComponent.end();
        scoreComponent.end();
        shieldComponent.end();
        killAllComponent.end();
    }

    public boolean hasKillAll() {
        return killAllComponent.isActivated();
    }

    public int rangeInfinite(ArcaneDataBundle infiniteActive) {
        // && binds tighter than ||, and both bind tighter than ?:. So a single running bonus whose
        // arcane is infinite, or an active infinite dash, yields 1,000,000; otherwise the result
        // is 0. A running slow motion whose arcane is not infinite adds nothing.
        return slowMotionComponent.isActivated() && infiniteActive.isInfinite(BannerPowerFactory.ArcaneEnum.BONUS_SLOW_MOTION)
                || shieldComponent.isActivated() && infiniteActive.isInfinite(BannerPowerFactory.ArcaneEnum.BONUS_SHIELD)
                || scoreComponent.isActivated() && infiniteActive.isInfinite(BannerPowerFactory.ArcaneEnum.BONUS_SCORE)
                || killAllComponent.isActivated() && infiniteActive.isInfinite(BannerPowerFactory.ArcaneEnum.BONUS_KILL_ALL)
                || infiniteDashComponent.isActive() ? 1000 * 1000 : 0;
    }

    /**
     * Countdown shared by the bonuses. activate sets a fresh duration, overwriting any time left
     * rather than adding to it, and update subtracts delta until the bonus ends.
     */
    private class TimedComponent {
        boolean isActivated;
        boolean fromBanner;
        float duration;
        private final BonusLifeObserver lifeObserver = createNullTimedComponentObserver();

        void activate(boolean fromBanner, float duration) {
            if (duration <= 0)
                throw new IllegalArgumentException("Can not pass duration <= 0 : " + duration);
            isActivated = true;
            this.fromBanner = fromBanner;
            this.duration = duration;
            lifeObserver.onBonusActivated(fromBanner, duration);
        }

        void end() {
            isActivated = false;
            endOfBannerControllerObserver.onBonusEnded(fromBanner);
            lifeObserver.onBonusEnded(fromBanner);
            // Cleared only after both observers have read the original flag.
            fromBanner = false;
        }

        boolean isActivated() {
            return isActivated;
        }

        /**
         * The countdown ends the bonus once the duration reaches zero.
         */
        void update(float delta) {
            if (!isActivated) {
                return;
            }

            duration -= delta;
            if (duration <= 0) {
                end();
            }
        }

        boolean activatedFromBanner() {
            return isActivated && fromBanner;
        }

        private BonusLifeObserver createNullTimedComponentObserver() {
            return new BonusLifeObserver() {
                @Override
                public void onBonusActivated(boolean fromBanner, float duration) {
                }

                @Override
                public void onBonusEnded(boolean fromBanner) {
                }
            };
        }
    }

    /**
     * Earns points while active and not yet hit, at 15 per second of scaled time, so 2 seconds
     * give 30. The points are paid out by consume once the shield has ended.
     */
    class ShieldComponent extends TimedComponent {
        final HitObserver hitObserver = () -> {
        };
        final ShieldCounterUpdateObserver counterObserver = (points) -> {
        };
        float pointsAccumulation = 0;
        boolean hasBeenHit;

        @Override
        void activate(boolean fromBanner, float duration) {
            if (!isActivated) {
                // Points reset only on a fresh activation. Extending a running shield keeps what
                // it has earned and clears hasBeenHit, so earning resumes.
                pointsAccumulation = 0;
            }
            super.activate(fromBanner, duration);
            hasBeenHit = false;
        }

        @Override
        void update(float delta) {
            super.update(delta);
            // super.update may have just ended the shield, in which case this frame earns nothing.
            if (!isActivated || hasBeenHit) {
                return;
            }
            pointsAccumulation += 15 * delta;
            counterObserver.onUpdated(pointsAccumulation);
        }

        public void hit() {
            hitObserver.onHit();
            hasBeenHit = true;
        }

        int consume() {
            // Pays out only after the shield has ended, truncating the total, so 29.9 gives 29.
            // Returns -1 while the shield is still active or when nothing was earned.
            if (!isActivated && pointsAccumulation != 0) {
                int points = (int) pointsAccumulation;
                pointsAccumulation = 0;
                return points;
            }
            return -1;
        }
    }

    class InfiniteShieldComponent extends TimedComponent {
        final HitObserver hitObserver = () -> {
        };

        public void hit() {
            hitObserver.onHit();
            end();
        }
    }

    /**
     * Counts down only while the game reports slow motion on. When slow motion goes off, enemy
     * slow motion is ended once and the countdown is held. When it comes back, enemy slow motion
     * is triggered again and counting resumes.
     */
    private class SlowMotionComponent extends TimedComponent {
        private final EntitiesSpeedManager speedManager;
        private boolean speedManagerPaused;

        SlowMotionComponent(EntitiesSpeedManager speedManager) {
            this.speedManager = speedManager;
        }

        @Override
        void activate(boolean fromBanner, float duration) {
            super.activate(fromBanner, duration);
            speedManagerPaused = false;
        }

        public void update(boolean isSlowMotionOn, float delta) {
            if (!isActivated) {
                return;
            }
            if (!isSlowMotionOn) {
                if (speedManagerPaused) {
                    return;
                }
                speedManager.endEnemiesSlowMotionForBonus();
                speedManagerPaused = true;
                return;
            }
            if (speedManagerPaused) {
                speedManagerPaused = false;
                speedManager.triggerEnemiesSlowMotionForBonus();
            }
            super.update(delta);
        }

        @Override
        void end() {
            super.end();
            // Runs after the base end, so observers are notified before the speed manager's enemy
            // slow motion is ended.
            speedManager.endEnemiesSlowMotionForBonus();
        }
    }

    class KillAllComponent extends TimedComponent {
    }

    class ScoreComponent extends TimedComponent {

        int getModifier() {
            return isActivated ? SCORE_BONUS : 0;
        }
    }
}
