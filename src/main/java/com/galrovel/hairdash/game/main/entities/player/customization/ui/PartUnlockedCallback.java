/*
 * Stores the eight values that PartUnlockedScreenBuilder.createButtonsCallback needs when it is
 * constructed, and passes them to it unchanged on every run. The callback can therefore be handed
 * to anything that takes a Runnable and fired later, as many times as that caller chooses.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * Runnable that forwards its captured values to PartUnlockedScreenBuilder.createButtonsCallback.
 */
public final class PartUnlockedCallback implements Runnable {
    /**
     * All fields are final and set only by the constructor, so every run passes the same
     * references. Any changes made to the objects they point to between runs are seen by the
     * builder method.
     */
    private final ProfileManager profileManager;
    private final Integer value;
    private final Lock lock;
    private final CharacterSet set;
    private final SkinsManager skinsManager;
    private final CustomButton button;
    private final CustomButton secondButton;
    private final Mutables.MutableRunnable runnable;

    public PartUnlockedCallback(ProfileManager profileManager,
                                Integer value,
                                Lock lock,
                                CharacterSet set,
                                SkinsManager skinsManager,
                                CustomButton button,
                                CustomButton secondButton,
                                Mutables.MutableRunnable runnable) {
        this.profileManager = profileManager;
        this.value = value;
        this.lock = lock;
        this.set = set;
        this.skinsManager = skinsManager;
        this.button = button;
        this.secondButton = secondButton;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Arguments are forwarded by position, so any reordering of the builder method's
        // parameters must be mirrored here.
        PartUnlockedScreenBuilder.createButtonsCallback(profileManager, value, lock,
                set, skinsManager, button, secondButton, runnable);
    }
}
