/*
 * Tracks a temporary sword bonus for a PlayerController. activate() installs an energy loader that
 * counts the bonus timer down and turns enemy kills into hit credit and segments. deactivate()
 * swaps back to a do-nothing loader and tells the observer. Until activate runs, and after
 * deactivate, update, attack and again have no effect. Critical hits are separate: landCriticalHit
 * rolls only once increaseCritLevel has raised the multiplier above 1.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.game.quests.Quest.EnemyMessage;
import com.galrovel.hairdash.utilities.Utility;

public class SwordComponent {

    public static final int ONE_CRIT_CHANCE_OUT_OF = 4;
    /**
     * Hard cap on segments per activation, also used as the default value of maxCriticalHit.
     */
    public static final int MAX_SEGMENT = 4;
    /**
     * Shared do-nothing observer, so callbacks can be made without null checks before setObserver.
     */
    private static final SwordComponentObserver NULL_SWORD_COMPONENT_OBSERVER = createNullObserver();
    /**
     * Hit credit needed for the first segment. It doubles with each segment earned: 5, 10, 20, 40.
     */
    private static final int HIT_PER_SEGMENT = 5;
    private final PlayerController player;
    @Override
    public String toString() {
        return "SwordComponent(player=" + this.player + ", observer=" + this.observer + ", loader=" + this.loader + ", totalDuration=" + this.totalDuration + ", maxCriticalHit=" + this.maxCriticalHit + ", infiniteRange=" + this.infiniteRange + ", acquireOnRevive=" + this.acquireOnRevive + ", critMultiplier=" + this.critMultiplier + ")";
    }
    private final float totalDuration;
    private final int maxCriticalHit;
    private final boolean infiniteRange;
    private final boolean acquireOnRevive;
    private SwordComponentObserver observer;
    private EnergyLoader loader;
    private int critMultiplier;

    SwordComponent(PlayerController player) {
        this.player = Utility.requireNonNull(player);
        loader = createNullEnergyLoader();
        observer = NULL_SWORD_COMPONENT_OBSERVER;
        totalDuration = 0f;
        maxCriticalHit = MAX_SEGMENT;
        infiniteRange = false;
        acquireOnRevive = false;
        critMultiplier = 1;
    }

    public void setObserver(SwordComponentObserver observer) {
        this.observer = Utility.requireNonNull(observer);
    }

    void update(float delta) {
        loader.update(delta);
    }

    /**
     * Replacing the loader discards its segments, hit credit and timer, and the next activate
     * starts from zero.
     */
    void deactivate() {
        loader = createNullEnergyLoader();
        observer.onSwordBonusEnded();
    }

    /**
     * Each call builds a fresh loader, so segments, hit credit, threshold and timer all reset.
     */
    void activate() {
        loader = new EnergyLoader() {
            private float hitCounts;
            private float timeRemaining = totalDuration;
            private int segments = 0;
            private int hitPerSegment = HIT_PER_SEGMENT;

            @Override
            public void update(float delta) {
                timeRemaining = Math.max(0, timeRemaining - delta);
                if (timeRemaining <= 0f) {
                    player.removeWeapon();
                    return;
                }
                // Reports 100 * timeRemaining / totalDuration. For example, a duration of 10 with
                // 2.5 left gives 100 / 4 = 25.
                observer.onTimeGaugeUpdated(100f / (totalDuration / timeRemaining));
            }

            @Override
            public void attack(EnemyMessage message) {
                // Once capped, further kills are ignored and the observer is not notified.
                if (segments >= MAX_SEGMENT || segments >= maxCriticalHit) {
                    return;
                }

                // Mages fill the current segment at once, swift enemies count for a quarter of it
                float hits = 0.8f;
                if (message == EnemyMessage.MAGE || message == EnemyMessage.HARD_MAGE) {
                    hits = hitPerSegment - hitCounts;
                }
                if (message == EnemyMessage.SWIFT || message == EnemyMessage.HARD_SWIFT) {
                    hits = hitPerSegment / 4f;
                }
                // Doubles whatever was chosen above. Triple archers match neither branch, so they
                // give 1.6.
                if (message == EnemyMessage.TRIPLE_ARCHER) {
                    hits *= 2;
                }
                hitCounts += hits;
                // Any credit beyond the threshold is lost, because the segment resets hitCounts to
                // 0. For example, 4.8 + 0.8 = 5.6 reaches 5, and the next segment starts from 0
                // needing 10.
                if (hitCounts >= hitPerSegment) {
                    increaseSegmentCount();
                }
                // Runs after any segment increase, so a completed segment is reported as the new
                // count with 0 hits.
                observer.onSegmentHitsIncreased(segments, hitCounts);
            }

            private void increaseSegmentCount() {
                segments++;
                hitCounts = 0f;
                hitPerSegment *= 2;
                observer.onSegmentEarned(segments);
            }

            @Override
            public int segmentCount() {
                return segments;
            }

            @Override
            public void increaseTimer() {
                // Refills the timer to the full duration rather than adding time.
                timeRemaining = totalDuration;
            }
        };
    }

    /**
     * Refreshes the bonus timer. This has no effect while the do-nothing loader is installed.
     */
    void again() {
        loader.increaseTimer();
    }

    void attack(EnemyMessage msg) {
        loader.attack(msg);
    }

    void increaseCritLevel() {
        critMultiplier++;
    }

    /**
     * MathUtils.random(1, 5) is inclusive, so a crit lands 1 time in 5 once critMultiplier exceeds
     * 1. For example, after two increaseCritLevel calls a crit returns 3.
     */
    int landCriticalHit() {
        if (critMultiplier != 1 && 1 == MathUtils.random(1, 5)) {
            observer.onCriticalHit(critMultiplier);
            return critMultiplier;
        } else {
            return 1;
        }
    }

    boolean hasInfiniteRange() {
        return infiniteRange;
    }

    public boolean acquireOnRevive() {
        return acquireOnRevive;
    }

    /**
     * Only announces the bonus to the observer and does not activate the loader.
     */
    public void appear(float bonusTimeDuration) {
        observer.onNewSwordBonus(bonusTimeDuration);
    }

    /**
     * Inactive state: ignores updates and kills and always reports zero segments.
     */
    private EnergyLoader createNullEnergyLoader() {
        return new EnergyLoader() {
            @Override
            public void update(float delta) {}

            @Override
            public void attack(EnemyMessage msg) {}

            @Override
            public int segmentCount() {
                return 0;
            }

            @Override
            public void increaseTimer() {
            }
        };
    }

    private static SwordComponentObserver createNullObserver() {
        return new SwordComponentObserver() {
            @Override
            public void onNewSwordBonus(float bonusTimeDuration) {

            }

            @Override
            public void onSegmentEarned(int segmentCount) {

            }

            @Override
            public void onSwordBonusEnded() {

            }

            @Override
            public void onTimeGaugeUpdated(float percent) {

            }

            @Override
            public void onSegmentHitsIncreased(int segmentsOfEnergy, float hitCounts) {

            }

            @Override
            public void onCriticalHit(int multiplier) {

            }
        };
    }

    /**
     * Implemented only by the counting loader built in activate and the do-nothing loader.
     */
    interface EnergyLoader {

        void update(float delta);

        void attack(EnemyMessage msg);

        int segmentCount();

        void increaseTimer();

    }

    public interface SwordComponentObserver {

        void onNewSwordBonus(float bonusTimeDuration);

        void onSegmentEarned(int segmentCount);

        void onSwordBonusEnded();

        void onTimeGaugeUpdated(float percent);

        void onSegmentHitsIncreased(int segmentCount, float hitCounts);

        void onCriticalHit(int multiplier);
    }

}
