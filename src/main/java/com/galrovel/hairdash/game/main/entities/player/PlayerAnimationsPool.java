/*
 * Creates one animation per AnimationType up front with the supplied creator and looks them up by
 * type later; it also holds attack timing constants and the weapon state enum.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType;
import com.galrovel.hairdash.utilities.Function;

import java.util.HashMap;
import java.util.Map;

public class PlayerAnimationsPool {
    public static final float ATTACK_FRAME_SLOW_DURATION = 0.35f;
    static final float DELAY_BEFORE_CAN_CANCEL_ATTACK = 0.14f;
    private final Map<AnimationType, CustomDurationAnimation> pool = new HashMap<>();

    PlayerAnimationsPool(Function<AnimationType, CustomDurationAnimation> animationCreator) {
        for (AnimationType type : AnimationType.values()) {
            pool.put(type, animationCreator.apply(type));
        }
    }

    /**
     * Every enum value is filled in at construction, so this returns null only if the creator
     * returned null for that type.
     */
    CustomDurationAnimation getAnimation(AnimationType type) {return pool.get(type);}

    public enum WeaponState {UNARMED, ARMED, GETTING_SWORD}
}
