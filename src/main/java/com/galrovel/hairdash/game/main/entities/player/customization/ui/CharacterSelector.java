/*
 * Builds a table with a faded separator, a translated header and a horizontal row of buttons, one
 * per PlayerCharacter, each showing the character's icon over layered circles with its name below.
 * The buttons are kept in an EnumMap so that selectCharacter can clear every highlight and then
 * highlight one button without notifying anyone. A touch on an unselected button highlights that
 * button and passes its character to onSelect, but it does not clear the other buttons;
 * selectCharacter does that. Characters that SkinsManager reports as locked are faded and cannot
 * be touched.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;

import java.util.EnumMap;
import java.util.Map;

import static com.badlogic.gdx.graphics.Color.BLACK;
import static com.badlogic.gdx.graphics.Color.WHITE;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.SHADOW_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.addStrictLockTouchdownListener;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText50;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText30;

class CharacterSelector extends Table {

    /**
     * Holds an entry for every PlayerCharacter value, filled in the constructor, so
     * selectCharacter finds a button for any non-null character.
     */
    private final Map<PlayerCharacter, CharacterButton> buttons;

    CharacterSelector(PlayerCharacter initialCharacter,
                      SkinsManager skins,
                      Consumer<PlayerCharacter> onSelect,
                      Lock gogoLock,
                      HDSkin uiSkin) {
        buttons = new EnumMap<>(PlayerCharacter.class);

        TextureActor separator = actor(uiSkin, "Hd/UI/Editor/white_pixel").size(350, 2).setAlpha(0.5f);

        CustomLabel header = boldText50(getTranslationBundle().get("charactersHeader"), WHITE).alpha(0.5f);

        HorizontalGroup container = horizontalGroup(20);
        for (PlayerCharacter character : PlayerCharacter.values()) {
            // The lambda captures this iteration's character, so each button reports its own
            // character to onSelect. The initial selection is found by enum identity.
            CharacterButton button = new CharacterButton(character, character == initialCharacter, skins.isCharacterUnlocked(character), () -> onSelect.accept(character), gogoLock, uiSkin);
            container.addActor(button);
            buttons.put(character, button);
        }

        // Finalize the layout.

        add(separator).padBottom(20).row();

        add(header).padBottom(10).row();

        add(container);
    }

    /**
     * Clears every button first, then calls select(false), so this programmatic change never calls
     * onSelect. Locked buttons can still be highlighted this way, because only touch is disabled
     * for them.
     */
    void selectCharacter(PlayerCharacter character) {
        for (CharacterButton button : buttons.values()) {
            button.unselect();
        }

        buttons.get(character).select(false);
    }

    private static class CharacterButton extends VerticalGroup {

        private final Runnable onSelect;
        private final Stack circlesStack;
        private final CustomLabel name;
        /**
         * Read by the touch handler: when true, a press unlocks the shared lock instead of
         * selecting again.
         */
        private boolean selected;


        private CharacterButton(PlayerCharacter character, boolean initialSelectionState, boolean charactersUnlocked,
                                Runnable onSelect, Lock gogoLock, HDSkin skin) {
            this.selected = initialSelectionState;

            this.onSelect = onSelect;

            // Circles.

            TextureActor darkCircle = actor(skin, "Hd/UI/Icons/small_circle").color(BLACK).setAlpha(0.26f);

            TextureActor yellowCircle = actor(skin, "Hd/UI/Icons/small_circle").color(YELLOW_TEXT_COLOR);

            TextureActor blackShadow = actor(skin, "Hd/UI/Icons/small_circle").color(SHADOW_COLOR);

            // Only the shadow and yellow ring go in this stack, so select and unselect can show or
            // hide the highlight ring by setting this stack's alpha to 1 or 0. The negative bottom
            // padding offsets the shadow below the ring.
            circlesStack = new Stack(
                    container(blackShadow).padBottom(-6f),
                    container(yellowCircle));

            TextureActor icon = actor(skin, character.getIconPathHD());
            name = semiBoldText30(character.displayableName(), WHITE);

            // Later actors draw on top: the dark circle at the back, then the highlight ring, then
            // the icon. A lock icon added afterwards sits above all of them.
            Stack avatarStack = new Stack(
                    container(darkCircle),
                    container(circlesStack),
                    container(icon));

            addActor(avatarStack);
            addActor(container(name).padTop(10).padBottom(10));

            // When the button is already selected there is no selection change, so the callback
            // releases gogoLock itself. Otherwise select(true) runs onSelect before the button
            // marks itself selected.
            addStrictLockTouchdownListener(this, gogoLock, () -> {
                if (selected) {
                    // Release the lock when pressing the already selected button.
                    gogoLock.unlock();
                } else {
                    select(true);
                }
            });

            // Applies the initial look without notifying, so building the selector never calls
            // onSelect.
            if (initialSelectionState) {
                select(false);
            } else {
                unselect();
            }

            // The group alpha is set after select or unselect, and those methods only change the
            // ring and the name, so the 0.3 fade stays. Disabling touch means the listener never
            // fires for locked characters. The lock icon is scaled to 0.6 and pinned bottom-right
            // over the avatar.
            if (!charactersUnlocked) {
                TextureActor lockIcon = actor(skin, "Hd/UI/Icons/btnIconLock");
                avatarStack.addActor(container(scaleSize(lockIcon, 0.6f)).bottom().right());
                getColor().a = 0.3f;
                setTouchable(Touchable.disabled);
            }
        }

        /**
         * With notify true, onSelect runs before the state changes. The ring becomes fully opaque,
         * and the name turns yellow at full alpha.
         */
        private void select(boolean notify) {
            if (notify)
                onSelect.run();

            this.selected = true;
            circlesStack.getColor().a = 1f;
            name.setColor(YELLOW_TEXT_COLOR);
            name.alpha(1f);
        }

        /**
         * Hides the ring with alpha 0 and shows the name in white at half alpha. It never
         * notifies.
         */
        private void unselect() {
            this.selected = false;
            circlesStack.getColor().a = 0f;
            name.setColor(WHITE);
            name.alpha(0.5f);
        }

    }

}
