/*
 * Holds an upgrade material reward's quantity, and getLevel computes the equipment manager's
 * current level plus one each time it is called.
 */
package com.galrovel.hairdash.game.main.entities.player.growth;

import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import lombok.Data;

@Data
public class UpgradeMaterialPartReward {
    private final int quantity;

    public int getLevel() {
        return ServiceProvider.get(EquipmentManager.class).getCurrentLevel()+1;
    }
}
