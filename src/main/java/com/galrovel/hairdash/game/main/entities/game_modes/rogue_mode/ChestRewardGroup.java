/*
 * Base for groups that present chest rewards. It holds three callbacks that subclasses can invoke:
 * hiding the level header, signalling completion and reporting an equipped customization element.
 * Each callback starts from a Utility default until its setter replaces it, and show is left for
 * each subclass to define.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;

public abstract class ChestRewardGroup extends Group {

    protected Runnable hideLevelHeader = Utility.nullRunnable();
    protected Runnable onCompletion = Utility.nullRunnable();
    protected Consumer<BaseCustomizationElement> onEquipmentEquipped = Utility.nullConsumer();

    public void setHideLevelHeader(Runnable hideLevelHeader) {
        this.hideLevelHeader = hideLevelHeader;
    }

    public void setOnCompletion(Runnable onCompletion) {
        this.onCompletion = onCompletion;
    }

    public abstract void show();

    public void setOnEquipmentEquipped(Consumer<BaseCustomizationElement> onEquipmentEquipped) {
        this.onEquipmentEquipped = onEquipmentEquipped;
    }

}
