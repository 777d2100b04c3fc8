/*
 * Hosts the armory layout as a resizable overlay and chooses which opening scenario it plays when
 * shown. The constructor wraps the exit callback so that exiting also clears the skins manager's
 * part-unlock observers and removes this overlay, then builds the layout with an already locked
 * Lock and adds it as the only child. show() picks between the unlock, focus and plain scenarios
 * from the parameters' message.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;

import java.util.Map;

public class ArmoryResizable extends NonOpaqueResizable {
    private final ArmoryParameters parameters;
    private final ArmoryLayout layout;

    public ArmoryResizable(ArmoryParameters parameters,
                           BiConsumer<CharacterCustomizationData.PlayerCharacter, Map<CharacterCustomizationData.PlayerCharacter, BaseCustomizationElement[]>> onExitCallback,
                           BiConsumer<CharacterSet, Runnable> tryGemPurchaseCallback,
                           CurrencyButtonController controller,
                           ProfileManager profileManager) {
        // The overlay itself takes no touches; only its children, the layout's actors, receive
        // them.
        this.setTouchable(Touchable.childrenOnly);

        // The added step drops the per-part unlock observers that CategoryDetailsView registers
        // and detaches this overlay from the stage, so exiting leaves no views subscribed to the
        // skins manager.
        BiConsumer<CharacterCustomizationData.PlayerCharacter, Map<CharacterCustomizationData.PlayerCharacter, BaseCustomizationElement[]>> wrapped = Utility.wrap(onExitCallback, (character, map) -> {
            parameters.skinsManager.clearPartUnlockObservers();
            remove();
        });
        this.parameters = parameters;
        Lock lock = new Lock();
        // The layout receives the lock already held rather than taking it itself.
        lock.lock();
        layout = new ArmoryLayout(parameters, lock, wrapped, tryGemPurchaseCallback, controller, profileManager);
        addActor(layout);
    }

    @Override
    public void show() {
        super.show();

        // Order matters: an unlocked part beats a focused category, and with neither, as with
        // NULL_MESSAGE from defaultOpen, the layout opens on the selected character.
        if (parameters.message.unlockedPart != null) layout.unlockScenario();
        else if (parameters.message.focusedCategory != null) layout.focusScenario(null, null);
        else layout.noScenario(parameters.selectedCharacter);
    }
}
