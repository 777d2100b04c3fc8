package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.PlayerSkin;
import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;

/**
 * Gives quests the current state of the game: the skin worn and the level of each banner.
 */
public interface QuestDataProxy {
    PlayerSkin getCurrentPlayerSkin();

    int getBannerLevel(BannerPowerFactory.ArcaneEnum arcane);
}
