package com.galrovel.hairdash.game.main.entities;

/**
 * A skin the player can wear, as the skin quests see it: only its rarity.
 */
public class PlayerSkin {
    private final PlayerCouple.SkinRarity rarity;

    public PlayerSkin(PlayerCouple.SkinRarity rarity) {
        this.rarity = rarity;
    }

    public PlayerCouple.SkinRarity getRarity() {
        return rarity;
    }
}
