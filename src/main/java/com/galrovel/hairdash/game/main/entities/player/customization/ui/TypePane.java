/*
 * Lays out every item of one part type for one character as a grid of frames, five per row, inside
 * a scroll pane under the part-type title. At most one frame is selected at a time. Touching an
 * owned item reports it and moves the selection to it. Touching an unowned item only reports a
 * locked try-on. The frame for the currently equipped item is preselected silently during
 * construction. focus() later reports it, and updateSelection moves the highlight when equipment
 * changes elsewhere.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import java.util.Map;

/**
 * This class holds all apparel one could equip for a certain type of apparel, i.e hats
 * belt etc
 */
class TypePane extends Table {
    /**
     * The frame currently highlighted, or null when none is. Only select() assigns it.
     */
    private SetPartFrame selected = null;
    private final Array<SetPartFrame> allFrames = new Array<>();

    private final BiConsumer<BaseCustomizationElement, Boolean> onPartSelected;

    TypePane(CharacterCustomizationData.PlayerCharacter playerCharacter,
             CharacterCustomizationData.CharmingParts part,
             Map<CharacterCustomizationData.CharmingParts, BaseCustomizationElement> equipped,
             BiConsumer<BaseCustomizationElement, Boolean> onPartSelected,
             SkinsManager skinsManager,
             Consumer<BaseCustomizationElement> onLockedTryOn,
             HDSkin skin,
             Skin uiSkin) {
        this.onPartSelected = onPartSelected;

        Array<BaseCustomizationElement> elements = skinsManager.getParts(playerCharacter, part);
        Table scrollWrapper = new Table();
        scrollWrapper.defaults().pad(10).top();
        //For some reason our table always centers it middle of the ScrollPane
        scrollWrapper.top();
        int counter = 0;
        for (final BaseCustomizationElement element : elements) {

            // Items whose rarity comes after LEGENDARY in the enum order get no frame.
            if (element.getRarity().ordinal() > CharacterCustomizationData.SetRarity.LEGENDARY.ordinal()) {
                continue;
            }

            SetPartFrame setPartFrame = new SetPartFrame(playerCharacter, element, skinsManager, false, uiSkin, skin, true, false);
            allFrames.add(setPartFrame);
            // Unowned items go to onLockedTryOn and leave the selection unchanged. Owned items are
            // reported with true, then highlighted.
            Layouts.addTouchdownListener(setPartFrame, () -> {
                if (!element.isOwned()) {
                    onLockedTryOn.accept(element);
                    return;
                }

                onPartSelected.accept(element, element.isOwned());
                select(setPartFrame);
            });
            // The equipped item is highlighted without calling onPartSelected. focus() reports it
            // once the pane is opened.
            if (equipped.containsKey(element.getPartType()) && equipped.get(element.getPartType()).equals(element)) {
                select(setPartFrame);
            }

            scrollWrapper.add(setPartFrame);

            // After every fifth frame a new row starts, so the grid is five columns wide.
            counter++;
            if (counter >= 5) {
                scrollWrapper.row();
                counter = 0;
            }
        }
        ScrollPane scrollPane = UIS.scrollPane(scrollWrapper);
        // The title is the part type's name with underscores shown as spaces, so "A_B" becomes "A
        // B".
        add(UIS.semiBoldText60(part.getTypeAsName().replace("_", " "), UIS.GREYED_OUT_LABEL_COLOR)).row();
        add(scrollPane).grow();
    }

    /**
     * Re-checks each frame's locked state, for example after an item has been bought.
     */
    public void update() {
        for (SetPartFrame allFrame : allFrames) {
            allFrame.updateLockedStatus();
        }
    }

    /**
     * Called when opened and already selected elements need to be populated properly
     */
    void focus() {
        if (selected == null) {
            return;
        }

        // The preselected item is reported as owned because only owned items can become selected.
        onPartSelected.accept(selected.getPart(), true);
    }

    //Keeps track of which view is currently selected
    private void select(SetPartFrame setPartFrame) {
        // The previous frame is unhighlighted first, so at most one frame shows as selected.
        if (selected != null) {
            selected.unselect();
        }
        selected = setPartFrame;
        selected.select();
    }

    /**
     * Frames are matched by reference. Frames before the match are unselected as the loop passes
     * them, and select() clears the old highlight. If nothing matches, every frame ends up
     * unselected.
     */
    void updateSelection(BaseCustomizationElement newlyEquipped) {
        for (SetPartFrame frame : allFrames) {
            if (frame.getPart() == newlyEquipped) {
                select(frame);
                return;
            }

            frame.unselect();
        }
    }
}
