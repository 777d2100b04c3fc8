/*
 * Counts consecutive defeats and escalates a compensation bonus tier through the enum, from
 * REGULAR up to LEGENDARY; a victory resets the count and the tier.
 */
package com.galrovel.hairdash.game.main.entities.player.growth;

public class PlayerDefeatCompensationBonusManager {
    private int nbDefeats;
    private int lastBonusLevel = -1;
    private PlayerDefeatCompensationBonusManager.DefeatCompensationBonus bonus = null;
    private PlayerDefeatCompensationBonusManager.DefeatCompensationBonus activatedBonus = null;

    public void onGameOver() {
        if (isBonusActivated())
            consumeActivatedBonus();

        nbDefeats++;

        // The first bonus appears on the second consecutive defeat. After that, lastBonusLevel
        // stays above -1, so every later defeat raises the tier, even after a consume resets
        // nbDefeats.
        if (lastBonusLevel > -1 || nbDefeats == 2)
            createBonus();
    }

    private void createBonus() {
        // Capped at index 3: defeats 2, 3, 4 and 5 give REGULAR, RARE, EPIC and LEGENDARY, and
        // every further defeat stays at LEGENDARY.
        lastBonusLevel = Math.min(lastBonusLevel+1, 3);
        bonus = DefeatCompensationBonus.values()[lastBonusLevel];
    }

    public void onVictory() {
        if (isBonusActivated())
            consumeActivatedBonus();

        lastBonusLevel = -1;
        nbDefeats = 0;
        bonus = null;
        activatedBonus = null;
    }

    public boolean isBonusAvailable() {
        return bonus != null;
    }

    public void consumeActivatedBonus() {
        activatedBonus = null;
        bonus = null;
        nbDefeats = 0;
    }

    public DefeatCompensationBonusView createView() {
        // If no bonus exists yet, one is created here, which also advances lastBonusLevel.
        if (bonus == null)
            createBonus();
        return new DefeatCompensationBonusView(bonus);
    }

    public void onBonusActivated() {
        activatedBonus = bonus;
    }

    public PlayerDefeatCompensationBonusManager.DefeatCompensationBonus getBonus() {
        return bonus;
    }

    public boolean isBonusActivated() {
        return activatedBonus != null;
    }

    /**
     * Each tier's heart and damage amounts; the view shows hearts divided by 4.
     */
    public enum DefeatCompensationBonus {
        REGULAR(4, 0),
        RARE(4, 1),
        EPIC(8, 1),
        LEGENDARY(8, 2);

        private final int nbHearts;
        private final int nbDamage;

        DefeatCompensationBonus(int nbHearts, int nbDamage) {
            this.nbHearts = nbHearts;
            this.nbDamage = nbDamage;
        }

        public int getNbHearts() {
            return nbHearts;
        }

        public int getNbDamage() {
            return nbDamage;
        }
    }
}
