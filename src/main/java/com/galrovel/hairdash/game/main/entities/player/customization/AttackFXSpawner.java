/*
 * Holds, for each attack animation type, an effect animation and a position offset belonging to
 * one set's attack effect, and hands both to a caller-supplied consumer on request. It is a
 * customization element of part type ATTACK_FX, and its name comes from its set data.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.math.Vector2;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType;
import com.galrovel.hairdash.utilities.BiConsumer;

import java.util.Map;

public class AttackFXSpawner extends BaseCustomizationElement {

    private final Map<AnimationType, CustomDurationAnimation> fxSuppliers;
    private final Map<AnimationType, Vector2> fxOffsets;

    /**
     * Every instance starts out neither owned nor seen, and both maps are kept by reference.
     */
    AttackFXSpawner(Map<AnimationType, CustomDurationAnimation> fxSuppliers, Map<AnimationType, Vector2> fxOffsets, SetData setData, String unlockCondition) {
        super(CharacterCustomizationData.CharmingParts.ATTACK_FX, setData, false, false, unlockCondition);
        this.fxSuppliers = fxSuppliers;
        this.fxOffsets = fxOffsets;
    }

    /**
     * A type missing from either map reaches the consumer as null, under the usual Map contract.
     */
    public void spawnFX(AnimationType attackType, BiConsumer<CustomDurationAnimation, Vector2> fxConsumer) {
        CustomDurationAnimation animation = fxSuppliers.get(attackType);
        fxConsumer.accept(animation, fxOffsets.get(attackType));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AttackFXSpawner)) {
            return false;
        }
        AttackFXSpawner part = (AttackFXSpawner)obj;
        // Equality rests only on the set name, so two spawners whose sets share a name compare
        // equal.
        return part.getName().equals(getName());
    }

    @Override
    String getNameSuffix() {
        return "FX";
    }
}
