/*
 * Mirrors the two purchase flags between this manager and its InAppPurchasesData save record.
 * onLoad copies the saved flags into the fields, and onSave writes the fields back. Lombok's
 * getters and setters change the fields in between. Both methods cast the given data to
 * InAppPurchasesData, so they must only be handed that type.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu;

import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Keeps the permanent purchases the player owns: No Ads (interstitials disabled) and Gems x2
 * (gold multiplier). Saved as InAppPurchasesData.
 */
@Getter
@Setter
public class InAppPurchasesManager implements SaveDataIOObserver {

    private boolean interstitialsDisabled;
    private boolean goldMultiplier;

    @Override
    public void onLoad(SerializableSaveData data) {
        InAppPurchasesData iapData = (InAppPurchasesData) data;
        interstitialsDisabled = iapData.isInterstitialsDisabled();
        goldMultiplier = iapData.isGoldMultiplier();
    }

    @Override
    public void onSave(SerializableSaveData data) {
        InAppPurchasesData iapData = (InAppPurchasesData) data;
        iapData.setInterstitialsDisabled(interstitialsDisabled);
        iapData.setGoldMultiplier(goldMultiplier);
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class InAppPurchasesData extends SerializableSaveData {
        public static final int CURRENT_VERSION = 1;

        private boolean interstitialsDisabled;
        private boolean goldMultiplier;

        @Override
        public void initializeDefaultValues() {
            version = CURRENT_VERSION;
            // A new save starts with neither purchase owned and is stamped with CURRENT_VERSION.
            interstitialsDisabled = false;
            goldMultiplier = false;
        }
    }
}
