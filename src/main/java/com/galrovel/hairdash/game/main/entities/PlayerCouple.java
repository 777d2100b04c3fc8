package com.galrovel.hairdash.game.main.entities;

/**
 * The player's character and the skin it wears. The skin quests only read the rarity of that
 * skin.
 */
public class PlayerCouple {

    /**
     * Rarities of a player skin, from the most common to the rarest.
     */
    public enum SkinRarity {
        NORMAL, RARE, EPIC, LEGENDARY
    }
}
