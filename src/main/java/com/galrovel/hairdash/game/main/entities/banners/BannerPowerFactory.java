/*
 * Lists the banner powers; ArcaneDataBundle keeps data for four of them.
 */
package com.galrovel.hairdash.game.main.entities.banners;

public class BannerPowerFactory {

    public enum ArcaneEnum {
        BANNER_EMPTY, BONUS_SHIELD, BONUS_SLOW_MOTION, BONUS_KILL_ALL, BONUS_SCORE, BONUS_SWORD
    }
}
