/*
 * Builds the screen once, in its constructor. A Container holds the per-character screen, and a
 * CharacterSelector's callback swaps a new screen into it. The selector and the holder sit in a
 * table that fills this actor, with the selector on top. The holder and the shared lock are the
 * state that the callback and the layout share. The callback's order matters: build the screen,
 * put it in the holder, equip it, then release the lock.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Home armory screen: a character selector above the customization screen of the selected
 * character. It opens on the current character; picking another one makes it the current
 * character and reports its outfit through characterEquipped.
 */
public class CustomizationScreen extends NonOpaqueResizable {

    private final Container<CharacterCustomizationScreen> characterScreenHolder;

    public CustomizationScreen(final BaseCustomizationElement attackFX,
                               final BiConsumer<PlayerCharacter, SkinComposite> characterEquipped,
                               final ProfileManager profileManager, final Lock lock) {
        // With childrenOnly, this actor's own empty area never takes hits, so only the selector
        // and the character screen receive touches.
        setTouchable(Touchable.childrenOnly);
        final SkinsManager skinsManager = profileManager.getSkinsManager();
        final HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        final PlayerCharacter currentCharacter = skinsManager.getCurrentCharacter();

        // The first screen uses the attackFX passed in, while each later screen asks skinsManager
        // for the newly picked character's equipped attack FX.
        characterScreenHolder = new Container<>(
                createCharacterScreen(currentCharacter, attackFX, characterEquipped, profileManager));
        characterScreenHolder.fill();

        // The shared lock is taken by a press on another character and released once its screen
        // replaced the previous one.
        CharacterSelector selector = new CharacterSelector(currentCharacter, skinsManager, character -> {
            CharacterCustomizationScreen screen = createCharacterScreen(character,
                    skinsManager.getEquippedAttackFX(character), characterEquipped, profileManager);
            characterScreenHolder.setActor(screen);
            // equipCurrent runs only after a switch, never for the first screen built at
            // construction, which is already the current character.
            screen.equipCurrent();
            lock.unlock();
        }, lock, hdSkin);

        Table root = new Table();
        root.setFillParent(true);
        // The selector is pinned to the top with 40 of padding, and row() ends the row, so the
        // holder below grows into all the remaining space.
        root.add(selector).top().padTop(40).row();
        root.add(characterScreenHolder).grow();
        addActor(root);
    }

    private static CharacterCustomizationScreen createCharacterScreen(PlayerCharacter character, BaseCustomizationElement attackFX,
                                                                      BiConsumer<PlayerCharacter, SkinComposite> characterEquipped,
                                                                      ProfileManager profileManager) {
        // A no-op runnable fills the fourth constructor argument, so that callback does nothing on
        // this screen.
        return new CharacterCustomizationScreen(character, attackFX, characterEquipped, Utility.nullRunnable(), profileManager);
    }
}
