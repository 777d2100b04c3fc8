/*
 * Immutable result of gathering a mission reward; fields the builder leaves unset stay 0 or null.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
class MissionRewardMessage {
    private final int gemsWon;
    private final int chestsWon;
    private final BaseCustomizationElement customizationElement;
}
