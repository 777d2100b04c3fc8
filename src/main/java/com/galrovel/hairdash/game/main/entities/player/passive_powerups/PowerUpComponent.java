/*
 * Holds one behaviour object per registered power-up ID and routes start, stop, level and
 * round-end calls to it by ID. Each delegate keeps a running flag. Game code passes raw values
 * through a delegate's apply method, or asks it for critical rolls and second-chance triggers.
 * Round-only delegates clear their flag when onRoundEnded is broadcast, while levelled ones grow
 * through increaseLevel and work from their level rather than from the flag. Any lookup of an ID
 * that was never put in the map throws IllegalStateException.
 */
package com.galrovel.hairdash.game.main.entities.player.passive_powerups;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

import java.util.EnumMap;

// todo: probably it's actually better to move these effects in their components, rather than have them here?
public class PowerUpComponent {

    public enum PowerUpType {
        PASSIVE("passivePowerName"), ACTIVE("activePowerName"),
        ONE_ROUND("oneRoundPowerName");

        private final String translationKey;

        PowerUpType(String translationKey) {
            this.translationKey = translationKey;
        }

        /**
         * Looks the key up in the current translation bundle on every call rather than caching the
         * text.
         */
        public String displayableName() {
            return TranslationManager.getTranslationBundle().get(translationKey);
        }
    }

    public enum PowerUpID {
        SCORE_X2(),
        SLOW_MOTION(),
        KILL_ALL(),
        DAZZLER(),
        KNIFE_KILLER(),
        DOUBLE_GOLD_ROUND(),
        DOUBLE_SCORE_ROUND(),
        INFINITE_RANGE_ROUND(),
        CRITICAL_HIT(),
        CRITICAL_GOLD(),
        SECOND_CHANCE(),
        BONUS_RANGE()
    }

    /**
     * Base behaviour is a running flag plus neutral answers, so each subclass overrides only the
     * hooks it changes.
     */
    public static class PowerUpDelegate {
        /**
         * Neutral multiplier returned when no critical roll lands.
         */
        static final int DEFAULT_CRITIC = 1;

        /**
         * Set by start and cleared by stop; isActivated reads it, and so do apply overrides that
         * act only while running.
         */
        boolean running;

        void start() {
            running = true;
        }

        void stop() {
            running = false;
        }

        // if a power up is not doing any tweak to values, then let it just read them
        public int apply(int base) {
            return base;
        }

        public boolean canLevelUp() {
            return false;
        }

        public void increaseLevel() {}

        public int landCriticalGold() {
            return DEFAULT_CRITIC;
        }

        public int landCriticalHit() {
            return DEFAULT_CRITIC;
        }

        void onRoundEnded() {}

        public boolean triggerSecondChance() { return false; }

    }

    /**
     * Filled once in the constructor; KNIFE_KILLER and DAZZLER get no entry, so any start, stop,
     * get or level call with them throws.
     */
    private final EnumMap<PowerUpID, PowerUpDelegate> powerUps = new EnumMap<>(
        PowerUpID.class
    );

    public EnumMap<PowerUpID, PowerUpDelegate> getPowerUps() {
        return powerUps;
    }

    public PowerUpComponent(
        Consumer<Boolean> firstFxToggler,
        Consumer<Boolean> secondFxToggler,
        Consumer<Boolean> thirdFxToggler,
        Consumer<Boolean> fourthFxToggler
    ) {
        // add here passive and one-round powerups
        powerUps.put(PowerUpID.SCORE_X2, doubleScore(fourthFxToggler));
        // Slow motion only toggles the running flag; no value passes through a changed apply.
        powerUps.put(PowerUpID.SLOW_MOTION, new PowerUpDelegate());
        powerUps.put(PowerUpID.KILL_ALL, killAll(secondFxToggler));
        powerUps.put(PowerUpID.DOUBLE_GOLD_ROUND, doubleGoldRound());
        powerUps.put(PowerUpID.DOUBLE_SCORE_ROUND, doubleScoreRound());
        powerUps.put(PowerUpID.INFINITE_RANGE_ROUND, infiniteRangeRound());
        powerUps.put(PowerUpID.CRITICAL_HIT, criticalHitPassive());
        powerUps.put(PowerUpID.CRITICAL_GOLD, criticalGoldPassive());
        powerUps.put(PowerUpID.SECOND_CHANCE, secondChance());
        powerUps.put(PowerUpID.BONUS_RANGE, bonusRange());
    }

    /**
     * Switches the given effect on in start and off in stop, after the flag is updated.
     */
    private PowerUpDelegate killAll(final Consumer<Boolean> redFxToggler) {
        return new PowerUpDelegate() {
            @Override
            void start() {
                super.start();
                redFxToggler.accept(true);
            }
            @Override
            void stop() {
                super.stop();
                redFxToggler.accept(false);
            }
        };
    }

    public void start(PowerUpID id) {
        if (!powerUps.containsKey(id)) {
            notFoundException(id);
            return;
        }
        powerUps.get(id).start();
    }

    /**
     * notFoundException throws, so the get below is reached only for a registered ID.
     */
    public void stop(PowerUpID id) {
        if (!powerUps.containsKey(id)) {
            notFoundException(id);
        }
        powerUps.get(id).stop();
    }

    public boolean isActivated(PowerUpID id) {
        if (!powerUps.containsKey(id)) notFoundException(id);

        return powerUps.get(id).running;
    }

    /**
     * Only one-round delegates act here: they stop themselves, so their effect ends with the
     * round.
     */
    public void onRoundEnded() {
        for (PowerUpDelegate pu : powerUps.values()) {
            pu.onRoundEnded();
        }
    }

    public void increaseLevel(PowerUpID id) {
        if (!powerUps.containsKey(id)) {
            notFoundException(id);
        }

        powerUps.get(id).increaseLevel();
    }

    private static void notFoundException(PowerUpID id) {
        throw new IllegalStateException("Power up not registered: " + id);
    }

    public PowerUpDelegate get(PowerUpID id) {
        if (!powerUps.containsKey(id)) {
            notFoundException(id);
        }
        return powerUps.get(id);
    }

    // passive boosts

    private PowerUpDelegate doubleScore(final Consumer<Boolean> goldFxToggler) {
        return new PowerUpDelegate() {
            @Override
            void start() {
                super.start();
                goldFxToggler.accept(true);
            }
            @Override
            void stop() {
                super.stop();
                goldFxToggler.accept(false);

            }

            @Override
            public int apply(int base) {
                // Doubles only while running, e.g. 15 becomes 30; otherwise the value passes
                // through unchanged.
                return running ? base * 2 : base;
            }
        };
    }

    private PowerUpDelegate doubleGoldRound() {
        return new OneRoundPowerUpDelegate() {
            @Override
            public int apply(int base) {
                return running ? base * 2 : base;
            }
        };
    }

    private PowerUpDelegate doubleScoreRound() {
        return new OneRoundPowerUpDelegate() {
            @Override
            public int apply(int base) {
                return running ? base * 2 : base;
            }
        };
    }

    private PowerUpDelegate infiniteRangeRound() {
        return new OneRoundPowerUpDelegate() {
            @Override
            public int apply(int base) {
                // While running, any base is replaced by this fixed value instead of being scaled.
                return running ? 1000000 : base;
            }
        };
    }


    private PowerUpDelegate criticalHitPassive() {
        return new LevelledPowerUpDelegate() {
            @Override
            public int landCriticalHit() {
                // Level 0 never crits and ignores the running flag; otherwise random(1, 5) is
                // inclusive, so one roll in five crits.
                if (level == 0 || 1 != MathUtils.random(1, 5)) {
                    return DEFAULT_CRITIC;
                }
                // Multiplier grows with level: level 2 gives 3 instead of the default 1.
                return level + 1;
            }
        };
    }

    private PowerUpDelegate criticalGoldPassive() {
        return new LevelledPowerUpDelegate() {
            @Override
            public int landCriticalGold() {
                // One roll in twenty pays out; misses and level 0 return 0, not DEFAULT_CRITIC.
                if (level == 0 || 1 != MathUtils.random(1, 20)) {
                    return 0;
                }
                return level;
            }
        };
    }

    /**
     * Level acts as a percentage here: each increase adds 5, and canLevelUp stops it at 30.
     */
    private PowerUpDelegate secondChance() {
        final int MAX_CHANCE = 30;

        return new LevelledPowerUpDelegate() {
            @Override
            public void increaseLevel() {
                level += 5;
            }

            @Override
            public boolean canLevelUp() {
                return level < MAX_CHANCE;
            }

            @Override
            public boolean triggerSecondChance() {
                // random(0, 100) is inclusive, so level 10 triggers on values 0 to 9, which is ten
                // of 101 outcomes.
                return MathUtils.random(0, 100) < level;
            }
        };
    }

    private PowerUpDelegate bonusRange() {
        return new LevelledPowerUpDelegate() {
            // Separate counter from the inherited level field; increaseLevel and apply here both
            // use this one.
            private int level = 0;

            @Override
            public void increaseLevel() {
                level += 5;
            }

            @Override
            public int apply(int base) {
                // Adds a flat bonus whatever the running flag is, e.g. two level-ups turn base 100
                // into 110.
                return base + level;
            }

            @Override
            public boolean canLevelUp() {
                return true;
            }
        };
    }


    /**
     * Stops itself at round end, so an effect started during a round lasts until the next
     * onRoundEnded.
     */
    private static class OneRoundPowerUpDelegate extends PowerUpDelegate {
        @Override
        public void onRoundEnded() {
            stop();
        }
    }

    /**
     * Level starts at 0, rises by one per increaseLevel and never blocks further levelling.
     */
    private static class LevelledPowerUpDelegate extends PowerUpDelegate {
        int level;

        @Override
        public void increaseLevel() {
            level++;
        }

        @Override
        public boolean canLevelUp() {
            return true;
        }
    }
}
