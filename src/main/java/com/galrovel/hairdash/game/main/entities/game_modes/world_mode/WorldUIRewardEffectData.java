/*
 * Bundles three callbacks for a reward effect: one supplying an icon position, one taking an
 * integer and a float to update a value, and one reading the current integer value.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.Vector2;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Supplier;
import lombok.Data;

@Data
class WorldUIRewardEffectData {
    private final Supplier<Vector2> iconPosition;
    private final BiConsumer<Integer,Float> updateValue;
    private final Supplier<Integer> currentValue;

    public WorldUIRewardEffectData(Supplier<Vector2> iconPosition, BiConsumer<Integer, Float> updateValue, Supplier<Integer> currentValue){
        this.iconPosition = iconPosition;
        this.updateValue = updateValue;
        this.currentValue = currentValue;
    }
}
