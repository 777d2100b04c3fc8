package com.galrovel.hairdash.game.main.entities.techTree;

import com.galrovel.hairdash.game.main.entities.banners.ArcaneDataBundle;
import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;

/**
 * Visits techs. An ArcaneDataBundle calls updateArcaneBundle once for itself, then
 * updateArcaneTech once per arcane it holds.
 */
public interface TechVisitor {
    void updateArcaneBundle(ArcaneDataBundle arcaneDataBundle);

    void updateArcaneTech(BannerPowerFactory.ArcaneEnum arcane, ArcaneDataBundle.ArcaneData arcaneData);
}
