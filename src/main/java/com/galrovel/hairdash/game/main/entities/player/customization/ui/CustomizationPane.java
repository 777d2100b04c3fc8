/*
 * Builds a pane with a scrollable grid of part-type tab icons and a stack of per-type panes, of
 * which one is visible at a time. The constructor makes one tab and one TypePane per part type
 * except ATTACK_FX, registers each with TypeTabs and allPanes, and focuses the first tab. The tabs
 * sit in a scroll pane with up and down buttons. update and updateSelection only forward to the
 * TypePanes.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

import java.util.EnumMap;
import java.util.Map;

class CustomizationPane extends Stack {

    /**
     * Type-to-pane lookup for update and updateSelection; ATTACK_FX is never added.
     */
    private final EnumMap<CharacterCustomizationData.CharmingParts, TypePane> allPanes = new EnumMap<>(CharacterCustomizationData.CharmingParts.class);

    CustomizationPane(final CharacterCustomizationData.PlayerCharacter character, final ProfileManager profileManager,
                      final Map<CharacterCustomizationData.CharmingParts, BaseCustomizationElement> charParts,
                      final BiConsumer<BaseCustomizationElement, Boolean> partEquipped,
                      final Consumer<BaseCustomizationElement> purchasesListeners,
                      final HDSkin hdSkin, final Skin skin) {
        // A separate lock from the screen's one, shared by all tab buttons so only one tab switch
        // is handled at a time.
        Lock stageLock = new Lock();

        TypeTabs typeTabs = new TypeTabs();
        int i = 0;
        // Sized for every part type, although ATTACK_FX is skipped, so the last slot stays null.
        TabButton[] allButtons = new TabButton[CharacterCustomizationData.CharmingParts.values().length];

        final Stack content = new Stack();

        CharacterCustomizationData.CharmingParts[] values = CharacterCustomizationData.CharmingParts.values();

        final CharacterCustomizationData.CharmingParts exclude = CharacterCustomizationData.CharmingParts.ATTACK_FX;
        //Swap the first and the ninth part so the ninth one comes first
        final CharacterCustomizationData.CharmingParts tmp = values[8];
        values[8] = values[0];
        values[0] = tmp;


        for (final CharacterCustomizationData.CharmingParts type : values) {
            if (type == exclude) {
                continue;
            }

            // Icons are looked up by the type's JSON key; a type with no icon in the skin gets a
            // plain background region instead.
            String path = "UI/Armory/Icons/icon_" + type.getJsonKey();
            if (!skin.has(path, TextureRegion.class)) {
                path = "UI/Transitions/white_background";
            }
            TabButton button = new TabButton(path, skin);
            TypePane typePane = new TypePane(character, type, charParts, partEquipped,
                    profileManager.getSkinsManager(), purchasesListeners, hdSkin, skin);
            allPanes.put(type, typePane);
            typeTabs.addTab(button, typePane, stageLock);
            content.add(typePane);
            // i counts only the tabs actually added, so the buttons fill allButtons from the front
            // without gaps.
            allButtons[i++] = button;
        }


        Actor upButton = Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconUp");
        Actor downButton = Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconDown");
        upButton.setColor(UIS.BEIGE_LABEL_COLOR);
        upButton.getColor().a = 0.8f;
        downButton.setColor(UIS.BEIGE_LABEL_COLOR);
        downButton.getColor().a = 0.8f;

        //Start selected
        typeTabs.focusTab(allButtons[0]);

        ScrollPane scrollPane = UIS.scrollPane(new Stack(UIS.darkBkg(), typeTabs));
        // Overscroll is off horizontally and on vertically.
        scrollPane.setOverscroll(false, true);
        Stack clickDown = new Stack(scrollPane, Layouts.container(upButton).top().padTop(-100), Layouts.container(downButton).bottom().padBottom(-100));
        Table mainTable = new Table();
        mainTable.top();
        mainTable.add(content).top().padTop(50).padRight(100).padBottom(50).row();
        add(mainTable);

        add(Layouts.container(clickDown).right().padRight(10).padTop(150).padBottom(125));

        // Each tap moves the scroll position by 200 units; setScrollY clamps to the scrollable
        // range, so repeated taps stop at either end.
        Layouts.addTouchdownListener(upButton, () -> scrollPane.setScrollY(scrollPane.getScrollY() - 200));
        Layouts.addTouchdownListener(downButton, () -> scrollPane.setScrollY(scrollPane.getScrollY() + 200));
    }

    public void update() {
        for (TypePane value : allPanes.values()) {
            value.update();
        }
    }

    /**
     * Precondition: type must have a pane in allPanes.
     */
    void updateSelection(final CharacterCustomizationData.CharmingParts type, final BaseCustomizationElement element) {
        TypePane typePane = allPanes.get(type);
        typePane.updateSelection(element);
    }

    /**
     * The tabs map lets focusTab(TabButton) find the pane for a button and lets focusTab hide
     * every other pane.
     */
    private static class TypeTabs extends VerticalGroup {

        private final static int MAX_PER_ROW = 7;
        final ObjectMap<TabButton, TypePane> tabs = new ObjectMap<>(13);
        private int currentNbInRow = 0;
        private HorizontalGroup currentGroup = new HorizontalGroup().space(10);

        /**
         * The listener switches focus and then unlocks straight away, so the lock only spans the
         * switch itself; pack resizes the group after each new tab.
         */
        void addTab(final TabButton tabButton, final TypePane typePane, final Lock lock) {
            tabs.put(tabButton, typePane);
            Layouts.addStrictLockTouchdownListener(tabButton, lock, () -> {
                focusTab(tabButton, typePane);
                lock.unlock();
            });
            addActor(tabButton);
            currentNbInRow++;
            if (currentNbInRow >= MAX_PER_ROW) {
                currentGroup = new HorizontalGroup().space(10);
                currentNbInRow = 0;
            }
            pack();
        }

        void focusTab(final TabButton newButton) {
            focusTab(newButton, tabs.get(newButton));
        }

        /**
         * Every button is unselected and every pane hidden before the chosen one is selected and
         * shown, so exactly one pane stays visible.
         */
        void focusTab(final TabButton newButton, final TypePane typePane) {
            for (ObjectMap.Entry<TabButton, TypePane> e : tabs.entries()) {
                e.key.unselect();
                e.value.setVisible(false);
            }
            newButton.select();
            typePane.setVisible(true);
            typePane.focus();
        }
    }

    /**
     * An icon stacked on an orange background; selection shows the background and tints the stack
     * white, while unselection hides it and tints the stack gray.
     */
    private static class TabButton extends Container<Actor> {

        private final static Color SELECTED_COLOR = Color.WHITE;
        private final static Color UNSELECTED_COLOR = ColorUtils.genColor("818181");
        private final Actor orangeBg = UIS.orangeBkg();
        private final Actor icon;

        /**
         * The icon is scaled to twice its size, and every button starts unselected until focusTab
         * picks one.
         */
        private TabButton(final String path, final Skin skin) {
            Actor iconInternal = Layouts.actor(skin, path);
            iconInternal = Layouts.scaleSize(iconInternal, 2);
            icon = new Stack(orangeBg, Layouts.container(iconInternal));
            setActor(icon);
            unselect();
        }

        private void unselect() {
            orangeBg.setVisible(false);
            icon.setColor(UNSELECTED_COLOR);
        }

        private void select() {
            orangeBg.setVisible(true);
            icon.setColor(SELECTED_COLOR);
        }
    }
}
