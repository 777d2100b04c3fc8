/*
 * Immutable result of gathering a daily reward. Fields left unset on the builder default to 0 or
 * null, and null part or set means none.
 */
package com.galrovel.hairdash.game.main.daily_login;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
final class DailyLoginRewardMessage {
    private final int gemsWon;
    private final int chestsWon;
    private final BaseCustomizationElement part;
    private final CharacterSet set;

    /**
     * Lombok generates the builder from this constructor.
     */
    @Builder
    DailyLoginRewardMessage(int gemsWon, int chestsWon, BaseCustomizationElement part, CharacterSet set) {
        this.gemsWon = gemsWon;
        this.chestsWon = chestsWon;
        this.part = part;
        this.set = set;
    }
}
